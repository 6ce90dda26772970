/*
 * Singleton that the game-facing SDK calls for initialization, login, logout, payment, role
 * submission, self-update and analytics reporting. initSdk stores the Activity and listener and
 * reads install-trace parameters, then runs restartSdk → initNative → doStartUp; that path either
 * prompts for an update through mainHandler or sets initSuccess and fires onInitSuccess. Most
 * other entry points rely on that order: showError throws while activity is null and refuses work
 * until initSuccess is true. A login fills currentUser through handleUserLogin or
 * selectAccountLogin, and then handleLoginCallback and doLoginFlow notify the game and show the
 * ToolBar. pay runs startPay → preorder → payPage → optional coupon lookup → MasterActivity, and
 * callbacks to the game are posted to the main looper through runMainThread.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.game.sdk.SdkNativeApi;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.data.LoginState;
import com.game.sdk.data.db.AccountHistory;
import com.game.sdk.so.NativeKeys;
import com.game.sdk.so.SdkNative;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.SdkCache;
import com.zenrotor.gamesdk.SdkStatus;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPayReportListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.ReportPayCallbackInfo;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.google.gson.Gson;
import com.zenrotor.sdkmaster.GROMore.RewardVideoActivity;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.UpInfo;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;
import com.zenrotor.sdkmaster.ui.activity.ToponRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.view.ToolBar;
import com.zenrotor.sdkmaster.utils.DialogSDKUpdateUtil;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import core.base.data.SessionData;
import core.base.data.track.EventTracker;
import core.base.data.track.LogoutEvent;
import core.base.util.common.DialogHelper;
import core.base.util.common.log.ErrorLogStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the toolbar user-center listener so that the floating ToolBar built in showToolBar
 * calls back into onUserCenter on this singleton.
 */
public class InnerSdkManager implements ToolBar.OnToolBarUserCenterListener {
    /**
     * Logout types passed to logout and echoed to OnLogoutListener. EXIT skips the server call,
     * and KICK also reopens the login screen in onLogoutSuccess.
     */
    public static final int LOGOUT_TYPE_NORMAL = 1;
    public static final int LOGOUT_TYPE_KICK = 2;
    public static final int LOGOUT_TYPE_EXIT = 3;

    /**
     * Message codes handled by mainHandler for the self-update flow. MSG_UPDATE_PROMPT carries the
     * download URL in obj, MSG_DOWNLOAD_SIZE carries the total size in arg1, and the others carry
     * no payload.
     */
    public static final int MSG_UPDATE_PROMPT = 1001;
    public static final int MSG_DOWNLOAD_PROGRESS = 1002;
    public static final int MSG_DOWNLOAD_SUCCESS = 1003;
    public static final int MSG_DOWNLOAD_FAIL = 1004;
    public static final int MSG_DOWNLOAD_SIZE = 1005;
    public static final int MSG_UPDATE_TITLE = 1006;
    /**
     * Comma-joined user/password key pair written by setLoginKeys; getLoginKeys falls back to
     * "user,pwd" while this is empty or null.
     */
    String loginKeys;
    private OnInitSdkListener initListener;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    private OnPaymentListener paymentListener;
    private String sdkVersion = "1.0.7";//SDK版本号
    private int sdkMode;
    //更新
    private String updateDialogText;
    /**
     * The update APK is always written to and installed from this fixed path. downloadUpdate
     * creates UPDATE_DIR with a single-level mkdir before writing.
     */
    private static final String UPDATE_DIR = "/sdcard/updateAPK/";
    private static final String UPDATE_APK_PATH = "/sdcard/updateAPK/app_sdjtest.apk";
    /**
     * 公告信息
     */
    private Notice notice;
    /**
     * 是否正在初始化
     */
    private boolean initInProgress = false;
    /**
     * Set true only in onInitSuccess and false in notifyInitError; openMainPanel refuses to open
     * the panel while it is false.
     */
    private boolean initReady = false;
    public String extraParams = "";
    /**
     * Text taken from the startup response's up_info. MSG_UPDATE_PROMPT shows it in the update
     * dialog, or a default line when it is empty.
     */
    String updateContent;

    /**
     * Set by initSdk and also by initAppLog. It is the anchor for every Intent, Toast and
     * lifecycle report here, and showError throws while it is null.
     */
    private Activity activity;//全局的上下文,方便后面多次使用

    private FloatInfo floatInfo;
    private int displayWidth;
    private int displayHeight;
    /**
     * Set by handleUserLogin. selectAccountLogin, doLoginFlow, refreshTipBadges,
     * notifyLoginSuccess and reportPaySuccess read its fields, so they may run only after a login
     * has stored it.
     */
    private User currentUser;

    /**
     * Copied from currentUser.mem_id each time doLoginFlow runs.
     */
    private String memberId;

    /**
     * Main-looper handler that drives the self-update dialog. runMainThread posts through it too,
     * so recycle's removeCallbacksAndMessages(null) drops both pending update messages and queued
     * runnables.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROMPT:
                    // URL placed in obj by doStartUp when the startup response asks for an update.
                    String url = (String) msg.obj;
                    //是否通过公告设置了升级内容
                    if (!TextUtils.isEmpty(updateContent)) {
                        updateDialogText = updateContent;
                    } else {
                        updateDialogText = "修复重要更新，维护游戏稳定！";
                    }
                    // Tapping the download button starts downloadUpdate on a background thread,
                    // which then reports back to this handler through the MSG_DOWNLOAD_* codes.
                    DialogSDKUpdateUtil.showDialog(activity, updateDialogText, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            downloadUpdate(url);
                        }
                    });
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // The percentage is read from the downloadProgress field, which the download
                    // thread writes just before sending, so the dialog shows the latest value
                    // rather than one carried in the message.
                    DialogSDKUpdateUtil.setProgress(downloadProgress);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    // On this path the game is not told that init succeeded; only the failure
                    // branch below falls back to reporting a successful init.
                    installApk(activity);
                    break;
                case MSG_DOWNLOAD_FAIL:
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(activity, "更新失败，下次更新", Toast.LENGTH_SHORT).show();
                    // A failed update is not fatal: initSuccess is set and the success callback
                    // fires so the game can keep running on the installed build.
                    initSuccess = true;
                    onInitSuccess("200", "初始化成功！");
                    break;
                case MSG_DOWNLOAD_SIZE:
                    // The total byte count arrives in arg1 and is only stored and logged here.
                    downloadTotalSize = msg.arg1;
                    Logger.e("down", "all size:" + downloadTotalSize);
                    break;

                case MSG_UPDATE_TITLE:
                    updateDialogText = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * Taken from "ddm=..." install-trace parameters. submitRole copies it into the RoleInfo when
     * it is non-null, and onLogoutSuccess sets it back to null.
     */
    private String ddm;
    /**
     * Set to the install-trace uid only after queryUser returns a user with a username; logout
     * success and empty trace parameters reset it to "".
     */
    private String roleDdm;
    // 当前下载进度
    private int downloadProgress = 0;
    //当前下载总大小
    private int downloadTotalSize = 0;

    private static boolean payInProgress;//正在支付的flag

    private int roleSubmitCount = 0;
    /**
     * Replaced on every submitRole call; notifyRoleSubmitFail and notifyRoleSubmitSuccess do
     * nothing while it is null.
     */
    private SubmitRoleInfoCallBack roleSubmitCallback;//角色信息回调

    private ToolBar toolBar;
    private boolean toolBarShown;


    /**
     * Set only by initAppLog, initTurbo and initBaidu. The library calls in lifecycle, login, role
     * and payment reporting check these flags before touching the matching library.
     */
    private boolean appLogEnabled;//字节跳动AppLog初始化标志
    private boolean turboEnabled;//快手
    private boolean baiduEnabled;//百度

    /**
     * Second main-looper handler used only by postToUiHandler; unlike mainHandler, recycle does
     * not clear its queue.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Timestamps for the 300 ms repeat-click guard in startPay and openMainPanel.
     */
    private static long lastPayClickTime;

    private static long lastBreakClickTime;

    private static boolean updateChecked;

    /**
     * hb_time copied from the startup response in doStartUp; public static so other code can read
     * it without the instance.
     */
    public static int heartbeatTime;

    /**
     * Stored by initAppLog. reportPaySuccess compares it with one fixed id that applies a minimum
     * purchase amount before reporting.
     */
    private String appId = "";

    public boolean extraFlag = false;

    /**
     * Toggled through setMenuEnabled; while false, openMainPanel returns without any message.
     */
    boolean menuEnabled = true;//是否允许打开主面板

    public int getSdkMode() {
        return sdkMode;
    }

    public String getRoleDdm() {
        return roleDdm;
    }

    public String getBindUsername() {
        return bindUsername;
    }

    /**
     * Name of the account last passed to handleUserLogin, which may be empty for logins without a
     * username.
     */
    String bindUsername;//当前正在使用的用户名

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, lazily and under
     * class-initialization locking, on the first call.
     */
    public static InnerSdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //持有者模式
    public static class SingletonHolder {
        public static final InnerSdkManager INSTANCE = new InnerSdkManager();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Resets loginInProgress; logout calls it first so that a new login can start.
     */
    public void clearLoginState() {
        System.out.println("ddm_huosu_sdk 用户取消登录");
        loginInProgress = false;
    }

    /**
     * Hops to the main thread before starting the share chooser activity from the stored activity,
     * so initSdk must have run first.
     */
    public void shareText(final String msgText) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SelectShareTypeActivity.class);
                intent.putExtra("msgText", msgText);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Checks init and connectivity, parses the role JSON, stamps the online time, and uploads the
     * role; the outcome reaches the callback registered by submitRole.
     */
    public void submitRoleInfo(String roleInfo) {
        // showError(true) shows a toast and returns false when init failed, and throws if initSdk
        // never stored an activity.
        if (!showError(true)) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        RoleInfo parsedRole = null;
        try {
            // Malformed JSON is swallowed here and handled as a null role below, so the caller
            // gets submitFail instead of an exception.
            parsedRole = gson.fromJson(roleInfo, RoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Gson also returns null for empty input or the literal "null", which is what submitRole
        // produces for a null role.
        if (parsedRole == null) {
            notifyRoleSubmitFail("角色信息不能为空！");
            return;
        }
        // The online time counts from onInitSuccess: if init finished at 10 000 ms and the role is
        // submitted at 70 000 ms, the stored value is 60 000 ms.
        parsedRole.setOnlineTime(System.currentTimeMillis() - onlineStartTime);
        // The serialized role goes into SessionData before the upload, so it is kept even when the
        // server call fails.
        SessionData.roleInfoJson = gson.toJson(parsedRole);
        final RoleInfo finalRole = parsedRole;

        NetworkApi.getInstance().upRole(finalRole).enqueue(new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                notifyRoleSubmitSuccess();

                // Only event codes 2 and 3 trigger the create-role and upgrade-role reports; any
                // other event code is only uploaded.
                if (turboEnabled) {
                    if (finalRole.getEvent() == 2) {
                        TurboAgent.onGameCreateRole(finalRole.getRole_name());
                    } else if (finalRole.getEvent() == 3) {
                        TurboAgent.onGameUpgradeRole(finalRole.getRole_level());
                    }
                }

                if (baiduEnabled) {
                    if (finalRole.getEvent() == 2) {
                        BaiduAction.logAction("CREATE_ROLE");
                    } else if (finalRole.getEvent() == 3) {
                        BaiduAction.logAction("UPGRADE");
                    }
                }
                Log.i("finalRole.getEvent()11", finalRole.getEvent() + "");
            }

            @Override
            public void onError(int code, String msg) {
                notifyRoleSubmitFail(msg);
            }
        });
    }

    /**
     * 检查是否已调用initSdk，以及初始化是否成功
     */
    private boolean showError(boolean errorToast) {
        // Guards the public API: a missing activity is treated as a call made before initSdk and
        // throws, while errorToast false skips the initSuccess check altogether.
        if (activity == null) {
            throw new RuntimeException("请在调用initSdk方法后调用此方法！");
        } else {
            if (errorToast && !initSuccess) {
                Toast.makeText(activity, "初始化失败，请重新打开应用", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Confirms a payment with the server after the pay page returns. context must be an Activity,
     * because it is cast and finished on every outcome, including errors.
     */
    public void verifyPayResult(Context context, String cpOrder, float price, String failMsg) {
        InnerSdkManager.getInstance().queryOrder(cpOrder, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String msg) {
                Log.d("zenrotor2", "===============查询支付结果===data=" + data + "==msg==" + msg);
                if (data != null) {
                    // Only status "2" counts as paid; cp status "2" only picks which text goes to
                    // paymentSuccess. Any other status, or a null body, reports failMsg with code
                    // -1.
                    if ("2".equals(data.getStatus())) {
                        if ("2".equals(data.getCpStatus())) {
                            InnerSdkManager.getInstance().reportPaySuccess("支付成功", price, data, cpOrder);
                        } else {
                            InnerSdkManager.getInstance().reportPaySuccess("支付成功，等待处理", price, data, cpOrder);
                        }

                    } else {
                        InnerSdkManager.getInstance().notifyPayError(-1, failMsg, price);
                    }
                } else {
                    InnerSdkManager.getInstance().notifyPayError(-1, failMsg, price);
                }
                ((Activity) context).finish();
            }

            @Override
            protected void onError(int code, String msg) {
                // On a network error the server's message is reported instead of the caller's
                // failMsg.
                InnerSdkManager.getInstance().notifyPayError(-1, msg, price);
                ((Activity) context).finish();
            }
        });
    }

    public void setRoleDdm(String roleDdm) {
        this.roleDdm = roleDdm;
    }

    public void onEvent(String event) {

    }

    public void onIdle() {
    }

    /**
     * Opens the master login panel, but only when it is enabled, init has finished, and the call
     * is not a rapid repeat.
     */
    public void openMainPanel() {

        if (!menuEnabled) {
            return;
        }

        if (!initReady) {
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }

        runMainThread(new Runnable() {
            @Override
            public void run() {

                // A call within 300 ms of the previous one is refused and also moves the
                // timestamp. For taps at 0, 200 and 400 ms, the taps at 200 and 400 ms are both
                // refused, because each refused tap restarts the window.
                if (System.currentTimeMillis() - lastBreakClickTime <= 300L) {
                    lastBreakClickTime = System.currentTimeMillis();
                    Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                    return;
                }
                lastBreakClickTime = System.currentTimeMillis();

                Intent intent = new Intent(activity, MasterActivity.class);
                intent.setAction("com.xdw.hs.login");
                intent.putExtra("com.xdw.hs.logout", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // When the host activity was itself started with the login action, nothing is
                // launched, so a second login screen is not stacked on it.
                if (activity.getIntent() != null && "com.xdw.hs.login".equals(activity.getIntent().getAction())) {
                    return;
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Posts an empty runnable; the caller does not wait, so its only effect is queueing behind
     * work already on mainHandler.
     */
    public void syncMainThread() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Opens the float-menu web page at the URL from NetworkApi and passes forbid_back_close so the
     * page handles the back key itself.
     */
    @Override
    public void onUserCenter() {//点击用户中心

        Log.e("ZZZ", "inner-----点击用户中心！！！");

        String floatApi = NetworkApi.getInstance().getFloatApi();
        Intent intent = new Intent(activity, FloatMenuWebActivity.class);
        intent.putExtra("url", floatApi);
        intent.putExtra("forbid_back_close", true);
        activity.startActivity(intent);

    }

    /**
     * Clears SdkCache and runs native init again with the speedy switch off. initSdk calls it
     * last, and calling it again reinitializes from scratch.
     */
    public void restartSdk() {

        SdkCache.getInstance().clear();
        initNative(false);
    }

    /**
     * Uploads on a plain background thread and clears the stored log only after the server reports
     * success, so a failed upload keeps the logs for a later try.
     */
    private static void uploadErrorLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String file = ErrorLogStore.getInstance().getLogFile();
                if (TextUtils.isEmpty(file)) {
                    return;
                }
                NetworkApi.getInstance().uploadErrorLog(file).enqueue(new LogServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        ErrorLogStore.getInstance().clear();
                    }
                });
            }
        }).start();

    }

    /**
     * Queries the unread count first and starts the coupon query only after that succeeds. Each
     * msg is parsed as a count, and any count above 0 lights the matching badge.
     */
    public void refreshTipBadges() {
        String uuid = currentUser.uuid;
        getInstance().getUnread(uuid, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // toolBar is checked inside the callbacks because a logout can clear it while the
                // requests are still in flight.
                if (toolBar != null) {
                    if (Integer.parseInt(msg) > 0) {
                        toolBar.setWSIMTips(true);
                    } else {
                        toolBar.setWSIMTips(false);
                    }
                }

                getInstance().getUncoupon(uuid, new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        if (toolBar != null) {
                            if (Integer.parseInt(msg) > 0) {
                                toolBar.setCpTips(true);
                            } else {
                                toolBar.setCpTips(false);
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {

                    }
                });

            }

            @Override
            protected void onError(int code, String msg) {

            }
        });
    }

    /**
     * Clears queued handler work, the toolbar and dialogs, then ends the process with
     * System.exit(0), so nothing after this call runs.
     */
    public void recycle() {
        mainHandler.removeCallbacksAndMessages(null);
        clearToolBar();
        DialogHelper.release();
        System.exit(0);
    }

    /**
     * Always posts, even when called on the main thread, so the runnable runs after the current
     * message, and runnables run in the order they were posted.
     */
    public void runMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs the logout, clears the toolbar and broadcasts LogoutEvent on EventBus from the main
     * thread. The toolbar clear and the broadcast happen even when logoutAndReset returns early.
     */
    public void onLogoutEvent() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                logoutAndReset();
                clearToolBar();
                EventBus.getDefault().post(new LogoutEvent());
            }
        });
    }

    /**
     * Recycles and drops the toolbar; once toolBar is null, further calls do nothing.
     */
    public void clearToolBar() {
        if (activity != null && toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
    }

    /**
     * Starts LOGOUT tracking and marks the session inactive before the server logout. logout
     * finishes the tracking when the server responds.
     */
    public void logoutAndReset() {
        if (!showError(true)) {
            return;
        }
        EventTracker.getInstance().start(EventTracker.LOGOUT, null);
        SdkStatus.sessionActive = false;

        logout(LOGOUT_TYPE_NORMAL);
    }

    public String getLoginKeys() {
        if (!TextUtils.isEmpty(loginKeys)) {
            return loginKeys;
        }
        return "user,pwd";
    }

    public Notice getNotice() {
        return notice;
    }

    public OnInitSdkListener getInitListener() {
        return initListener;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDdm() {
        return ddm;
    }


    /**
     * Needs activity to be set, so it may be used only after initSdk or initAppLog.
     */
    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    public FloatInfo getFloatInfo() {
        return floatInfo;
    }


    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    public void setBindUsername(String bindUsername) {
        this.bindUsername = bindUsername;
    }

    /**
     * Posts the failure to the game's role callback on the main thread and does nothing when
     * submitRole has not registered one.
     */
    public void notifyRoleSubmitFail(final String msg) {

        if (roleSubmitCallback != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleSubmitCallback.submitFail(msg);
                }
            });
        }
    }

    public void notifyRoleSubmitSuccess() {

        if (roleSubmitCallback != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleSubmitCallback.submitSuccess();
                }
            });
        }
    }

    /**
     * Recycles any existing toolbar before creating a new one, so only one is shown. The badge
     * refresh that follows reads currentUser, so this requires a logged-in user.
     */
    public void showToolBar() {
        if (activity != null) {
            if (toolBar != null) {
                toolBar.recycle();
                toolBar = null;
            }
            toolBar = new ToolBar(activity, 1);
            toolBar.setOnToolBarUserCenterListener(this);
            toolBar.show();

            //刷新用户中心的提示
            refreshTipBadges();
        }
    }

    /**
     * Second init stage after native init. It stores session values from the startup response,
     * then picks between a restart, an update prompt and init success.
     */
    private void doStartUp(final boolean isSpeedySwitchOn) {
        final int sdkId = SdkNative.getSdkId(activity);

        NetworkApi.getInstance().startUp(sdkId).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
            @Override
            public void onSuccess(ZenroTorStartUp info, String msg) {

                if (info != null) {

                    // Heartbeat and tokens are stored before any branch, so they are set even when
                    // the update or restart path is taken.
                    heartbeatTime = info.getHb_time();

                    SessionData.userToken = info.getUser_token();
                    SessionData.oauthList = info.getOauth_list();

                    UpInfo update = info.getUp_info();

                    // Toggle 2 with the speedy switch off resets native data and restarts with the
                    // switch on. In the second pass the switch is on, so toggle 2 is ignored:
                    // doStartUp(false) → initNative(true) → doStartUp(true) → normal flow.
                    if (2 == info.getToggle()) {
                        if (!isSpeedySwitchOn) {

                            SdkNative.reset(activity);
                            initNative(true);
                            return;
                        }

                    }

                    //判断是否需要更新
                    if (update != null && 1 == update.getUp_status()) {
                        //一定要判断有url的情况
                        if (!TextUtils.isEmpty(update.getUrl())) {

                            setUpdateContent(update.getContent());
                            Message updateMsg = mainHandler.obtainMessage();
                            updateMsg.what = MSG_UPDATE_PROMPT;
                            updateMsg.obj = update.getUrl();
                            mainHandler.sendMessage(updateMsg);

                        }
                    } else {
                        //不更新
                        boolean isUpload = ErrorLogStore.getInstance().needUpload();
                        ErrorLogStore.getInstance().prepare();
                        if (isUpload) {
                            uploadErrorLogs();
                        }
                        // initSuccess is set before onInitSuccess posts the game callback, so API
                        // calls made from inside initSuccess pass showError.
                        initSuccess = true;
                        onInitSuccess("200", "初始化成功！");
                    }
                } else {
                    notifyInitError("-1", "初始化失败");
                }
            }

            @Override
            public void onError(int code, String msg) {

                notifyInitError(code + "", msg);
            }
        });
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }


    /**
     * Launched for result with request code 101, while openRewardVideo uses 100, so the host can
     * tell the two video types apart; openCsjVideo uses startActivity and gets no result.
     */
    public void openToponVideo(final PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ToponRewardVideoActivity.class);
                intent.putExtra("extra", video.getExtra());
                activity.startActivityForResult(intent, 101);
            }
        });
    }

    public void openCsjVideo(final PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CsjRewardVideoActivity.class);
                intent.putExtra("extra", video.getExtra());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Thin wrapper: the callback receives the server's QueryOrder on the caller's enqueue thread.
     */
    public void queryOrder(String orderId, BaseServerCallback<QueryOrder> callback) {
        NetworkApi.getInstance().queryOrder(orderId).enqueue(callback);
    }

    /**
     * Starts INIT tracking and native init in mode 2 with the given speedy flag. Success continues
     * to doStartUp with the same flag, and failure goes to notifyInitError.
     */
    private void initNative(final boolean isSpeedySwitchOn) {

        EventTracker.getInstance().start(EventTracker.INIT, null);

        SdkNativeApi.init(activity.getApplicationContext(), 2, isSpeedySwitchOn, new SdkNativeApi.InitCallback() {
            @Override
            public void onSuccess(String data, String info) {

                doStartUp(isSpeedySwitchOn);
            }

            @Override
            public void onFailure(int error, String msg) {
                notifyInitError(error + "", msg);
            }
        });
    }

    /**
     * Joins the two keys with a comma: ("account", "pass") gives "account,pass", which
     * getLoginKeys returns instead of its default.
     */
    public void setLoginKeys(String userKey, String psdKey) {
        loginKeys = userKey + "," + psdKey;
    }

    /**
     * Final login stage: builds the LogincallBack from currentUser, notifies the game, finishes
     * LOGIN tracking and shows the toolbar.
     */
    private void doLoginFlow(final BaseServerCallback callback) {

        LogincallBack loginCall = new LogincallBack(currentUser.mem_id, currentUser.uid, currentUser.cp_user_token);
        //同步更新ddm
        loginCall.ddm = getInstance().getDdm();

        memberId = currentUser.mem_id;
        // Authentication counts as passed only for status 2. With no auth_info, authInfo keeps
        // whatever defaults LogincallBack gives it.
        if (currentUser.auth_info != null) {
            if (currentUser.auth_info.getStatus() == 2) {
                loginCall.authInfo.isAuthentication = true;
            } else {
                loginCall.authInfo.isAuthentication = false;
            }
            loginCall.authInfo.realname = currentUser.auth_info.getRealName();
            loginCall.authInfo.idNumber = currentUser.auth_info.getId_card();
            loginCall.authInfo.birthday = currentUser.auth_info.getBirthday();
        }

        notifyLoginSuccess(loginCall);

        // Finishes LOGIN tracking with the member id and token as JSON and hands the login
        // callback to EventTracker to be completed there.
        EventTracker.getInstance().finishWithCallback(EventTracker.LOGIN, true,
                new Gson().toJson(new Mem(currentUser.mem_id, currentUser.user_token)), callback);
        // The 500 ms delay puts the toolbar after the loginSuccess runnable that
        // notifyLoginSuccess has already posted, so the game hears of the login first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showToolBar();
            }
        }, 500);
    }

    public void sendSms(Sms sms, BaseServerCallback callback) {

        NetworkApi.getInstance().send(sms).enqueue(callback);
    }


    private void getUnread(String memberId, BaseServerCallback callback) {
        NetworkApi.getInstance().get_unread(memberId).enqueue(callback);
    }

    /**
     * 安装下载后的apk
     */
    public static void installApk(Context context) {
        try {
            File file = new File(UPDATE_APK_PATH);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("application/vnd.android.package-archive");
            intent.setData(Uri.fromFile(file));
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUser(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }

    /**
     * Everything here, including clearing ddm and the AppLog user id, is skipped when no logout
     * listener is set. A KICK logout also reopens the login screen with the logout extra set to
     * true.
     */
    public void onLogoutSuccess(final int type, final String code, final String msg) {
        if (logoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    clearToolBar();
                    ddm = null;

                    AppLog.setUserUniqueID(null);
                    logoutListener.logoutSuccess(type, code, msg);

                    if (type == LOGOUT_TYPE_KICK) {
                        Intent intent = new Intent(activity, MasterActivity.class);
                        intent.setAction("com.xdw.hs.login");
                        intent.putExtra("com.xdw.hs.logout", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        clearToolBar();
                    }
                }
            });
        }
    }

    /**
     * 下载apk
     */
    public void downloadUpdate(final String url) {
        // Downloads on a background thread with 5 s connect and read timeouts; a non-200 response
        // or any exception sends MSG_DOWNLOAD_FAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL downloadUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        File updateDir = new File(UPDATE_DIR);
                        if (!updateDir.exists()) {
                            updateDir.mkdir();
                        }
                        File apkFile = new File(UPDATE_APK_PATH);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = is.read(buffer);
                            count += len;
                            // Progress is a whole percentage of Content-Length sent after every
                            // 1024-byte read: 1 024 000 of 2 048 000 bytes gives 50.
                            float f = (float) count / length;
                            downloadProgress = (int) (f * 100);
                            mainHandler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                            if (len > 0) {
                                fos.write(buffer, 0, len);
                            } else {
                                break;
                            }
                        }
                        mainHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);

                        fos.close();
                        is.close();
                    } else {
                        mainHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                    }
                } catch (Exception e) {
                    mainHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setFloatInfo(FloatInfo floatInfo) {
        this.floatInfo = floatInfo;
    }


    /**
     * Runs on the main thread and also stores activity and appId, so it may come before initSdk,
     * whose own assignment later replaces activity.
     */
    public void initAppLog(final Activity activity, final String appID, final String channel) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.this.activity = activity;
                InnerSdkManager.this.appId = appID;

                InitConfig config = new InitConfig(appID, channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);
                AppLog.init(InnerSdkManager.this.activity, config);


                // 头条渠道和版本
                String hume_channel = HumeSDK.getChannel(activity);
                String hume_version = HumeSDK.getVersion();


                // With a non-empty channel, the agent becomes a fixed prefix plus gameId plus
                // channel: gameId "1234" and channel "ch01" give the prefix followed by
                // "1234ch01"; an empty native game id falls back to "6000".
                if (!hume_channel.isEmpty()) {
                    String gameId = SdkNative.getValue(activity, NativeKeys.GAME_ID);

                    SdkNativeConstant.channel = hume_channel;

                    if (gameId.isEmpty()) {
                        gameId = "6000";
                    }

                    SdkNativeConstant.agent = "toutiao_" + gameId + hume_channel;

                    Log.i("game_id game_id = ", gameId);
                    Log.i("SdkNativeHS_AGENT = ", SdkNativeConstant.agent);
                }
                Log.i("hume_channel = ", hume_channel);
                Log.i("hume_version = ", hume_version);

                // The flag is set last, after AppLog.init, so AppLog calls gated on it only run
                // once init has completed.
                appLogEnabled = true;
            }
        });
    }

    /**
     * Unlike the other init methods, this initializes BaiduAction on the calling thread and sets
     * the flag at once; the posted runnable is empty.
     */
    public void initBaidu(Context context, long accountId, String stageId) {
        BaiduAction.setPrintLog(true);
        BaiduAction.init(context, accountId, stageId);
        BaiduAction.setActivateInterval(context, 7);
        BaiduAction.setPrivacyStatus(1);

        baiduEnabled = true;

        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * TurboAgent is initialized on the main thread, and its OAID is supplied on demand through
     * HuoApplication.getOaid whenever the library asks for it.
     */
    public void initTurbo(final Activity activity, final String appId, final String appName, final String appChannel) {

        runMainThread(new Runnable() {
            @Override
            public void run() {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(appChannel)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                return HuoApplication.getOaid();
                            }
                        })
                        .setEnableDebug(true)
                        .build());
                Log.i("TurboAgent initsdk", HuoApplication.getOaid());
                turboEnabled = true;
            }
        });

    }

    /**
     * Forwards the host pause to each enabled analytics library, using the stored activity.
     */
    public void onActivityPause() {
        if (appLogEnabled) {
            AppLog.onPause(activity);
        }

        if (turboEnabled) {
            TurboAgent.onPagePause(activity);
        }

    }

    /**
     * Collapses the floating toolbar and forwards the resume to each enabled analytics library.
     */
    public void onActivityResume() {
        if (toolBar != null) {
            toolBar.collapse();
        }

        if (appLogEnabled) {
            AppLog.onResume(activity);
        }
        if (turboEnabled) {
            TurboAgent.onPageResume(activity);
        }

    }

    /**
     * Launched for result with request code 100 from the stored activity on the main thread.
     */
    public void openRewardVideo(final PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, RewardVideoActivity.class);
                intent.putExtra("extra", video.getExtra());
                activity.startActivityForResult(intent, 100);
            }
        });
    }

    //设置appLog头参数
    public void setAppLogHeaders(HashMap<String, Object> customHeader) {
        if (appLogEnabled) {
            AppLog.setHeaderInfo(customHeader);
        }

    }

    /**
     * Entry point: stores the activity and listener, starts install-trace lookup, collects phone
     * info and begins native init without waiting for the trace result.
     */
    public void initSdk(Activity activity, OnInitSdkListener listener) {
        Log.i("print", "InnerSdkManager initsdk");

        // A second call while init is running is ignored. onInitSuccess and notifyInitError reset
        // the flag, so a failed init can be retried.
        if (initInProgress) {
            System.out.println("ddm_huosu_sdk 已在初始化防止重复调用");
            return;
        }
        initInProgress = true;

        this.activity = activity;
        initListener = listener;

        if (turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    TurboAgent.onAppActive();
                }
            });
        }

        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {

            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {

                    Log.d("ZenroTor_Trace", "=======paramsData=======" + appData.toString());
                    // Split on "=": "ddm=abc" sets ddm to "abc", and "uid=42" looks up user 42.
                    // For "ddm=a=b" the split yields three parts and only "a" is used.
                    final String paramsData = appData.getParamsData();//"ddm=xxxxxx"
                    String[] paramsDatas = null;
                    if (!TextUtils.isEmpty(paramsData)) {
                        paramsDatas = paramsData.split("=");
                        if (paramsDatas.length > 1) {
                            if (paramsDatas[0].equals("ddm")) {
                                InnerSdkManager.getInstance().setDdm(paramsDatas[1]);
                            } else if (paramsDatas[0].equals("uid")) {
                                final String uid = paramsDatas[1];
                                Log.d("ZenroTor_Trace", "=======paramsData=======uid" + uid);

                                // Only a user with a username is kept. It becomes roleDdm and is
                                // saved to account history, and an existing entry is deleted and
                                // saved again with the fresh password and token.
                                NetworkApi.getInstance().queryUser(uid).enqueue(new BaseServerCallback<User>() {
                                    @Override
                                    public void onSuccess(User data, String msg) {

                                        if (data != null && !TextUtils.isEmpty(data.username)) {
                                            InnerSdkManager.getInstance().setRoleDdm(uid);
                                            if (AccountHistory.getInstance(Utils.getApp()).contains(data.username)) {
                                                AccountHistory.getInstance(Utils.getApp()).delete(data.username);
                                                AccountHistory.getInstance(Utils.getApp()).save(data.username, data.password, data.fast_login_token);
                                            } else {
                                                AccountHistory.getInstance(Utils.getApp()).save(data.username, data.password, data.fast_login_token);

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // Empty parameters clear both ddm and roleDdm to "", while a null appData
                        // or a trace error leaves them unchanged.
                        InnerSdkManager.getInstance().setDdm("");
                        InnerSdkManager.getInstance().setRoleDdm("");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d("zenrotor", "Get install trace info error. code=" + code + ",msg=" + message);

            }
        });


        //获取手机信息
        PhoneInfoMap.getInstance().getPhoneInfo();

        //初始化SDKNative
        restartSdk();
    }

    public void postToUiHandler(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void setMenuEnabled(boolean enabled){
        this.menuEnabled = enabled;
    }

    public void setSdkMode(int sdkMode) {
        this.sdkMode = sdkMode;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /**
     * Stores the listener before posting so that errors raised inside startPay reach it. The
     * parameters pass through JSON, the same form other callers give startPay directly.
     */
    public void pay(final CustomPayParam customPayParam, OnPaymentListener listener) {
        paymentListener = listener;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                startPay(activity, gson.toJson(customPayParam));
            }
        });
    }

    public void startPay(final Activity activity, String payJson) {

        // Same 300 ms repeat guard as openMainPanel: a refused call also moves the timestamp.
        if (System.currentTimeMillis() - lastPayClickTime <= 300L) {
            lastPayClickTime = System.currentTimeMillis();
            Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }
        lastPayClickTime = System.currentTimeMillis();

        payInProgress = true;

        Gson gson = new Gson();
        CustomPayParam payParam = null;
        try {
            payParam = gson.fromJson(payJson, CustomPayParam.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // checkPayParams shows its own toast and fills defaults in place. On failure the price is
        // reported as 0, because payParam may be null here.
        if (!checkPayParams(payParam)) {

            notifyPayError(-1, "参数错误：" + payJson, 0);
            return;
        }
        // The init check comes after parameter validation, so bad parameters are reported first
        // even when init failed.
        if (!showError(true)) {

            notifyPayError(-1, "支付调用失败", payParam.getProduct_price());
            return;
        }

        final Order order = new Order();
        order.setCp_order_id(payParam.getCp_order_id()); //游戏订单id
        order.setCurrency(payParam.getCurrency());//货币
        order.setProduct_price(payParam.getProduct_price());//商品价格
        order.setProduct_id(payParam.getProduct_id()); //商品id
        order.setProduct_name(payParam.getProduct_name()); //商品名称
        order.setProduct_desc(payParam.getProduct_desc()); //商品描述
        order.setExt(payParam.getExt()); //透传参数
        EventTracker.getInstance().start(EventTracker.PAY, payJson);//记录支付信息


        // Preorders with the role from the parameters; success chains into preorderAndPay with the
        // server order id and token, and failure reports the preorder price.
        NetworkApi.getInstance().preorder(order, payParam.getRole()).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data, String msg) {
                preorderAndPay(data.getOrder_id(), data.getPay_token(), order.getProduct_price());
            }

            @Override
            public void onError(int code, String msg) {

                LogUtils.e("preorder fail" + " code=" + code + " msg=" + msg);
                notifyPayError(code, msg, order.getProduct_price());
            }
        });


    }


    /**
     * 查询券详情，找到与cpId对应的券后打开支付页面
     */
    private void queryJuanAndPay(final int cpId, final PayPageResultBean data) {

        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            public void onSuccess(JuanList list, String msg) {

                for (JuanDetails details : list.getList()) {
                    if (cpId == details.getId()) {

                        String juanName = details.getTitle();
                        float price = details.getPrice();
                        startPayPage(activity, data.getProduct_name(), data, juanName, price, cpId);
                        return;
                    }
                }
                notifyPayError(-1, "优惠券不存在", data.getAmount());
            }

            @Override
            protected void onError(int code, String msg) {
                notifyPayError(code, msg, data.getAmount());
            }
        });
    }


    /**
     * Fetches pay page data for the order. cp_id 0 means no coupon, and the page opens with title
     * "sdk", price 0 and coupon id 0.
     */
    private void preorderAndPay(final String orderId, String payToken, final float price) {
        NetworkApi.getInstance().payPage(orderId, payToken).enqueue(new BaseServerCallback<PayPageResultBean>() {
            @Override
            public void onSuccess(PayPageResultBean data, String msg) {

                int cp_id = data.getCp_id();
                if (cp_id != 0) {
                    queryJuanAndPay(cp_id, data);

                } else {
                    startPayPage(activity, data.getProduct_name(), data, "sdk", 0, 0);
                }
            }

            @Override
            protected void onError(int code, String msg) {

                LogUtils.e("preorder fail" + " code=" + code + " msg=" + msg);
                notifyPayError(code, msg, price);
            }
        });
    }

    /**
     * Passes the page data and coupon fields as extras. Nothing is launched when the stored
     * activity was itself started with the pay action; the check reads the field, not the context
     * argument.
     */
    private void startPayPage(Context context, String productName, PayPageResultBean data,
                              String juanName, float juanPrice, int cpId) {

        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("product_name", productName);
        intent.putExtra("title", juanName);
        intent.putExtra("price", juanPrice);
        intent.putExtra("cp_id", cpId);
        intent.setAction("com.xdw.hs.pay");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (activity.getIntent() != null && "com.xdw.hs.pay".equals(activity.getIntent().getAction())) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Starts LOGIN tracking; the given callback must later finish it, through doLoginFlow or
     * notifyLoginError.
     */
    public void loginWithMem(final Mem mem, BaseServerCallback loginCallback) {

        EventTracker.getInstance().start(EventTracker.LOGIN, null);
        NetworkApi.getInstance().login(mem).enqueue(loginCallback);
    }

    /**
     * Token is written to LoginState and SessionData first, so later requests in the login flow
     * carry it. Account history is written only for a non-empty username, and an existing entry is
     * deleted and saved again.
     */
    public void handleUserLogin(String username, String password, String loginToken, User user,
                                BaseServerCallback loginCallback) {
        currentUser = user;
        LoginState.setToken(user.user_token);
        SessionData.userToken = user.user_token;
        if (!TextUtils.isEmpty(username)) {
            if (!AccountHistory.getInstance(Utils.getApp()).contains(username)) {
                AccountHistory.getInstance(Utils.getApp()).save(username, password, loginToken);
            } else {
                AccountHistory.getInstance(Utils.getApp()).delete(username);
                AccountHistory.getInstance(Utils.getApp()).save(username, password, loginToken);
            }
        }
        setBindUsername(username);
        setFloatInfo(user.float_point);
        setNotice(user.notice);
        //处理登录成功后操作
        handleLoginCallback(loginCallback);
    }

    /**
     * Switches to another member id and token by mutating currentUser in place and keeping its
     * other fields, so a prior handleUserLogin is required.
     */
    public void selectAccountLogin(String mem_id, String user_token, BaseServerCallback callBack) {
        LogUtils.d("selectAccountLogin_before_mem_id", currentUser.mem_id);
        //修改用户信息
        currentUser.mem_id = mem_id;
        currentUser.user_token = user_token;
        LogUtils.d("selectAccountLogin_after_mem_id", mem_id);
        LoginState.setToken(currentUser.user_token);
        SessionData.userToken = currentUser.user_token;
        //处理登录成功后操作
        handleLoginCallback(callBack);
    }

    /**
     * With auth_info present, a non-empty url and a status other than 2, this opens the
     * verification page and reports success with nulls instead of logging in. The game's
     * loginSuccess does not fire on that path; setAuthInfoAndLogin completes it.
     */
    private void handleLoginCallback(BaseServerCallback loginCallback) {
        if (currentUser.auth_info != null) {
            if (!TextUtils.isEmpty(currentUser.url)) {
                if (currentUser.auth_info.getStatus() != 2) {
                    Intent intent = new Intent(activity, FloatMenuWebActivity.class);
                    intent.putExtra("url", currentUser.url);
                    intent.putExtra("forbid_back_close", true);
                    activity.startActivity(intent);
                    loginCallback.onSuccess(null, null);
                    return;
                }
            }
        }
        doLoginFlow(loginCallback);
    }


    /**
     * Replaces the auth info and runs doLoginFlow directly, without the verification-page check in
     * handleLoginCallback.
     */
    public void setAuthInfoAndLogin(InnerAuthInfo authInfo, BaseServerCallback loginCallback) {
        currentUser.auth_info = authInfo;
        doLoginFlow(loginCallback);
    }

    /*
     * 校验下单参数
     * */
    private boolean checkPayParams(CustomPayParam payParam) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!LoginState.isLoggedIn()) {
            Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam == null) {
            Toast.makeText(activity, "参数错误！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam.getCp_order_id() == null) {
            Toast.makeText(activity, "订单号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam.getProduct_price() == 0) {
            Toast.makeText(activity, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            float price = payParam.getProduct_price();
            if ((price * 100 - (int) (price * 100)) > 0) {
                LogUtils.d("checkPayParams", "价格不合理，多于两位小数,已经去掉");
                payParam.setProduct_price(price);
            }
        }

        if (payParam.getProduct_id() == null) {
            Toast.makeText(activity, "商品id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam.getProduct_name() == null) {
            Toast.makeText(activity, "商品名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(payParam.getCurrency())) {
            payParam.setCurrency("CNY");
        }

        if (TextUtils.isEmpty(payParam.getProduct_desc())) {

            payParam.setProduct_desc(payParam.getProduct_name()); //商品名称
        }

        if (payParam.getExt() == null) {

            payParam.setExt(" "); //透传参数
        }

        return true;
    }

    /**
     * Stores the callback before posting. ddm is copied into the role only when both are non-null;
     * a null role serializes to "null", which submitRoleInfo turns into a submitFail.
     */
    public void submitRole(final RoleInfo role, SubmitRoleInfoCallBack callback) {

        roleSubmitCallback = callback;

        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                //ddm不为空则把预读的ddm给到roleInfo中
                if (getDdm() != null && role != null) {
                    role.setDdm(getDdm());
                    submitRoleInfo(gson.toJson(role));
                } else {
                    submitRoleInfo(gson.toJson(role));
                }
            }
        });


    }

    /*
     * 校验角色参数
     * */
    private boolean checkRoleInfo(RoleInfo role) {

        if (role == null) {
            Toast.makeText(activity, "角色信息不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getServer_id() == null) {
            Toast.makeText(activity, "游戏服务器id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getServer_name() == null) {
            Toast.makeText(activity, "游戏服务器名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getRole_id() == null) {
            Toast.makeText(activity, "玩家角色id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getRole_name() == null) {
            Toast.makeText(activity, "玩家角色名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getRole_level() < 0) {
            Toast.makeText(activity, "玩家角色等级不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * Clears both flags so initSdk can run again, then posts the error to the listener stored by
     * initSdk.
     */
    public void notifyInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                initInProgress = false;
                initReady = false;
                initListener.initError(code, msg);
            }
        });
    }

    /**
     * Records the online-time start that submitRoleInfo subtracts, and marks init ready before the
     * game's initSuccess runs.
     */
    public void onInitSuccess(final String mCode, final String mMsg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                onlineStartTime = System.currentTimeMillis();
                initInProgress = false;
                initReady = true;
                initListener.initSuccess(mCode, mMsg);
            }
        });
    }

    private void getUncoupon(String member_id, BaseServerCallback callback) {
        NetworkApi.getInstance().get_uncoupon(member_id).enqueue(callback);
    }

    /**
     * Private so that instances come only from SingletonHolder.
     */
    private InnerSdkManager() {

    }

    /**
     * EXIT clears LoginState locally and reports success without any server call. Other types
     * clear local state only after the server confirms, so a server error leaves the user logged
     * in locally.
     */
    public void logout(final int type) {
        clearLoginState();

        if (type == LOGOUT_TYPE_EXIT) {
            LoginState.clear();
            onLogoutSuccess(type, "200", "退出成功");
            return;
        }

        NetworkApi.getInstance().logout().enqueue(new BaseServerCallback<Notice>() {
            @Override
            public void onSuccess(Notice data, String msg) {
                LoginState.clear();
                clearToolBar();
                InnerSdkManager.getInstance().setRoleDdm("");
                onLogoutSuccess(type, "200", "退出成功");
                EventTracker.getInstance().finish(EventTracker.LOGOUT, true, null);
            }

            @Override
            public void onError(int code, String msg) {
                notifyLogoutError(type, code + "", msg);
                EventTracker.getInstance().finish(EventTracker.LOGOUT, false, "code=" + code + "_msg=" + msg);
            }
        });
    }

    /**
     * The toolbar is cleared even though the logout failed; the error goes to the listener with
     * the original logout type.
     */
    public void notifyLogoutError(final int type, final String code, final String msg) {
        if (logoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    clearToolBar();
                    logoutListener.logoutError(type, code, msg);
                }
            });
        }
    }


    /**
     * Set true in doStartUp and when the update download fails; showError(true) refuses API calls
     * while it is false.
     */
    boolean initSuccess = false;

    /**
     * 单位: ms
     */
    private long onlineStartTime = 0;

    /**
     * Clears loginInProgress at once; the analytics reports, the game callback and the
     * anti-addiction check run later on the main thread.
     */
    public void notifyLoginSuccess(final LogincallBack loginInfo) {
        loginInProgress = false;

        runMainThread(new Runnable() {
            @Override
            public void run() {


                // Each enabled library receives a register event on every successful login, not
                // only on the first one.
                if (appLogEnabled) {
                    //字节appLog id 修改为本地mem_id
                    AppLog.setUserUniqueID(loginInfo.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }
                if (turboEnabled) {
                    TurboAgent.onRegister();
                }
                Log.i("1111111111111", "denglu");
                if (baiduEnabled) {
                    Log.i("baidushangbao", "denglu");
                    BaiduAction.logAction("REGISTER");
                }
                //登录成功后置true
                SdkStatus.loggedIn = true;
                loginListener.loginSuccess(loginInfo);

                //上报用户反作弊信息状态
                HttpClientUtils.getInstance().getAntiStatus(InnerSdkManager.getInstance().currentUser.uuid, InnerSdkManager.getInstance().activity);
            }
        });
    }

    /**
     * Builds the anti-addiction intent at once but starts it 500 ms later through mainHandler,
     * using the given context.
     */
    public void openAntiPage(final Context context, final String uid) {
        final Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("uid", uid);
        intent.setAction("com.xdw.hs.anti");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                context.startActivity(intent);
            }
        }, 500);

        Log.d("mActivity", "mActivity.getIntent()" + activity.getIntent());

    }

    /**
     * Session flag and LOGIN tracking are updated at once on the calling thread; the listener and,
     * when forDialog is true, a relaunch of the login screen in logout mode run on the main
     * thread.
     */
    public void notifyLoginError(boolean forDialog, final int code, final String msg) {

        SdkStatus.sessionActive = false;

        EventTracker.getInstance().finish(EventTracker.LOGIN, false, "code=" + code + "msg=" + msg);

        runMainThread(new Runnable() {
            @Override
            public void run() {
                loginListener.loginError(new LoginErrorMsg(code, msg));
                if (forDialog) {
                    Intent intent = new Intent(activity, MasterActivity.class);
                    intent.setAction("com.xdw.hs.login");
                    intent.putExtra("com.xdw.hs.logout", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    clearToolBar();
                }
            }
        });
    }

    public void loginBySms(Sms sms, BaseServerCallback callback) {
        EventTracker.getInstance().start(EventTracker.LOGIN, null);
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }

    public void showDialog(Activity activity, String msg, OnDialogListener dialogCallback) {

        DialogHelper.show(activity, msg, dialogCallback);
    }


    //处理支付成功后的相关回调
    public void reportPaySuccess(String productName, float productPrice, QueryOrder data, String cpOrderId) {

        if (appLogEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    String product_name = data.getProductName();
                    String productId = data.getProductId();
                    String payway = data.getPayway();
                    float realAmount = data.getRealAmount();
                    HttpClientUtils.getInstance().getReportRule(currentUser.uuid, SdkNativeConstant.gameId, new OnPayReportListener() {
                        @Override
                        public void payReportSuccess(ReportPayCallbackInfo reportPayCallbackInfo) {
                            if (reportPayCallbackInfo.is_pay_report == 1) {
                                // The server rule scales the real amount by a percentage and
                                // truncates: realAmount 30.0 at rate 80 gives 24. For the one
                                // appId checked below, results under 98 are not reported.
                                float ratio = reportPayCallbackInfo.pay_report_rate / 100F;
                                int reportAmount = (int) (realAmount * ratio);
                                if (appId.equals("342213")) {
                                    if (reportAmount >= 98) {
                                        GameReportHelper.onEventPurchase("gift", product_name, productId, 1, payway, "¥", true, reportAmount);
                                    }
                                } else {
                                    GameReportHelper.onEventPurchase("gift", product_name, productId, 1, payway, "¥", true, reportAmount);
                                }
                            }
                        }
                    });
                }
            });
        }

        if (turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // TurboAgent gets the caller's price truncated to int, so 6.5 is reported as
                    // 6, while the BaiduAction report below uses the server's real amount.
                    TurboAgent.onPay((int) productPrice);
                }
            });
        }
        if (baiduEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject json = new JSONObject();
                    int purchase_money = (int) data.getRealAmount();
                    try {
                        json.put("purchase_money", purchase_money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BaiduAction.logAction("PURCHASE", json);
                }
            });
        }

        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentSuccess(new PaymentCallbackInfo(productName, productPrice));
                }
            });
        }
    }

    /**
     * Does nothing without a payment listener; otherwise the code, message and price reach
     * paymentError on the main thread.
     */
    public void notifyPayError(final int code, final String msg, final float price) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentError(new PaymentErrorMsg(code, msg, price));
                }
            });
        }
    }

    public void setDisplaySize(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    /**
     * Cleared by clearLoginState and notifyLoginSuccess.
     */
    private boolean loginInProgress = false;

    /**
     * Report is sent with empty callbacks, so its result and any error are dropped.
     */
    public void reportTtEvent(String type, String amount, String event, float amount2) {

        NetworkApi.getInstance().ttReport(type, amount, event, amount2).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(Object data, String msg) {
            }
        });

    }
}
