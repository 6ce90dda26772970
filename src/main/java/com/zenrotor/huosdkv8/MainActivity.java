/*
 * Runs the game as a web page in a WebView and connects it to the DdmSDK singleton. onCreate lists
 * the offline assets, sets fullscreen, configures and initialises the SDK, then builds the
 * WebView, exposes the JavaScript bridge as S9SDK and loads gameURL. Page calls arrive through the
 * bridge at openLogin, openPay, uploadRoleInfo, initTopon_video and share. SDK callbacks answer by
 * running page functions such as payResult and loginNotifierS9SDK, or by reloading the page. The
 * initOk and playerOK flags are shared with the bridge, handler carries the init retry and the
 * playerOK reset, and image requests matching files under assets/web are served from the APK.
 */
package com.zenrotor.huosdkv8;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.PermissionUtils;
import com.gzyl.yyxx.R;
import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is itself the SDK's init, login and logout listener, registered in sdkInit, and it
 * receives PermissionUtils results through onGranted and onDenied.
 */
public class MainActivity extends Activity implements OnInitSdkListener, OnLoginListener, OnLogoutListener,
        PermissionUtils.FullCallback {

    // webview
    private WebView webView;
    private WebSettings settings;
    private JavaScript javaScript;
    /**
     * Written by initSuccess and initError; the bridge reads it in init and submitGameData.
     */
    public boolean initOk;
    /**
     * Created in onCreate, so its runnables run on the main thread; onDestroy removes every
     * pending one.
     */
    Handler handler;
    /**
     * True from onCreate. The bridge clears it for each accepted video request, and the delayed
     * runnable in initTopon_video sets it back.
     */
    public boolean playerOK;

    //游戏启动访问URL
    private String gameURL;
    //平台类型
    private String platType;
    //游戏标识
    private String moduleAppID;
    //游戏渠道号
    private String channel;


    public void openLogin() {
        sdkManager.openLogin();
    }

    /**
     * A successful submit does nothing; only a failure shows a toast with the SDK's result text.
     */
    public void uploadRoleInfo(RoleInfo roleInfo) {
        sdkManager.uploadRole(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {

            }

            @Override
            public void submitFail(String result) {
                AppUtils.showShort(MainActivity.this,"提交失败："+result);
            }
        });
    }



    public void openPay(CustomPayParam payParam) {
        // Captured before the async call so that both callbacks can name the order.
        // JSONObject.quote turns it into a JS string literal, so the generated call stays valid
        // for ids with quotes: A"1 is passed as "A\"1".
        final String cpOrderId = payParam.getCp_order_id();
        sdkManager.openPay(payParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                Log.d("paymentSuccess--", paymentCallbackInfo.money + "");
                AppUtils.showShort(MainActivity.this, "充值成功");
                // The second argument is the string 'true' or 'false', not a JS boolean.
                webView.evaluateJavascript("javascript:payResult(" + JSONObject.quote(cpOrderId) + ",'true')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });

            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                AppUtils.showShort(MainActivity.this, paymentErrorMsg.msg);
                webView.evaluateJavascript("javascript:payResult(" + JSONObject.quote(cpOrderId) + ",'false')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
            }
        });
    }


    public void initPangolinSD_video(PangolinSDKVideo extra){
        Log.i("initPangolinSD_video","" + extra.getExtra());
        sdkManager.initPangolinSD_video(extra);
    }

    /**
     * Starts the GroMore video, then, after 2000 ms on the main thread, allows new requests again
     * by setting playerOK; the bridge clears playerOK right after this returns.
     */
    public void initTopon_video(PangolinSDKVideo extra){
        Log.i("initPangolinSD_video","" + extra.getExtra());
        sdkManager.initGroMore_video(extra);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerOK = true;
            }
        },2000);
    }

    public void share(String text){
        Log.i("share","分享界面");
        sdkManager.share(text);
    }




    /**
     * Taken from DdmSDK.getInstance in onCreate, before initConfig needs it, and nulled in
     * onDestroy.
     */
    private DdmSDK sdkManager;

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
        sdkManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
        sdkManager.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (null != sdkManager){
            sdkManager.onDestroy();
        }
        sdkManager = null;
        if (null != javaScript){
            javaScript.destroy();
        }
        javaScript = null;
        // Passing null removes all pending runnables, so a queued sdkInit retry or playerOK reset
        // cannot run on the torn-down activity.
        handler.removeCallbacksAndMessages(null);
        // System.exit ends the whole process after the cleanup above, unless the activity is only
        // being recreated for a configuration change. The order matters: the WebView, SDK and
        // bridge are released first.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }

    }

    @Override
    public void onBackPressed() {

        // Back does not close the activity directly; finish runs only when the exit dialog is
        // confirmed, and that leads on to onDestroy.
        exitAPP("确定要退出游戏吗？");
    }

    private void exitAPP(String text) {
        sdkManager.showExitDialog(this,text, new OnDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
//申请权限回调

    private boolean hasPermissions = false;

    /**
     * Repeats the onCreate setup, so each grant initialises the SDK again, builds a new bridge and
     * reloads gameURL in the same WebView.
     */
    @Override
    public void onGranted(List<String> permissionsGranted) {

        hasPermissions = true;
        initConfig();
        // 初始化sdk
        sdkInit();
        // 初始化webview
        initWebView();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

        hasPermissions = false;
        // Denial reuses the exit dialog; cancelling it keeps the activity running without the
        // permissions.
        exitAPP("游戏须权限，您拒绝了，是否退出");
    }

    /**
     * On API 28 and above, content may extend into the display cutout on the short edges. On API
     * 26 and 27, Window.addExtraFlags is looked up by reflection, and any failure is only printed,
     * which leaves the default layout. The decor view flags then lay content out behind the status
     * bar without hiding it.
     */
    private void setBangFullscreen(){
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
                addExtraFlags.invoke(window,
                        0x00000100|0x00000200|0x00000400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: offlineResources is filled before the WebView can request anything,
        // sdkManager and handler are set before initConfig and sdkInit use them, and playerOK
        // starts true so the first video request is accepted.
        fetchOfflineResources();
        setBangFullscreen();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        sdkManager = DdmSDK.getInstance();
        handler =new Handler();
        playerOK =true;
        initConfig();
        // 初始化sdk
        sdkInit();
        // 初始化webview
        initWebView();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Lists assets/web one level deep. Each top-level name is added, and each name without a dot
     * is treated as a folder whose children are added as folder/child. With bg.png and img/a.png
     * in assets/web, the set becomes bg.png, img and img/a.png; deeper files are not listed.
     */
    private void fetchOfflineResources() {
        AssetManager assetManager = getAssets();
        try {
            String[] resources = assetManager.list("web");
            if (resources != null) {
                Collections.addAll(offlineResources, resources);
                for (String res: resources) {
                    if (!res.contains(".")) {
                        String[] subResources = assetManager.list("web/" + res);
                        if (subResources != null) {
                            for (String sub: subResources) {
                                offlineResources.add(res + "/" + sub);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the launch URL, platform type, app id and channel, then initialises the headline SDK
     * with them; platType stays empty and is later passed to the page on login.
     */
    private void initConfig() {
        gameURL = "https://cdn.example/game/index_quick_pay.html";
        platType = "";
        moduleAppID = "YOUR_HEADLINE_APP_ID";
        channel = "yl";
        sdkManager.initHeadlineSDK(this, moduleAppID, channel);
    }

    /**
     * assets/web 中可离线加载的资源列表
     */
    private final Set<String> offlineResources = new HashSet<>();

    /**
     * 构建WebView
     */
    private void initWebView() {
        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(ContextCompat.getColor(this,
                android.R.color.transparent));
        // This background resource replaces the transparent colour set on the previous line.
        webView.setBackgroundResource(com.game.sdk.R.color.huo_black_0);
        // 设置浏览器相关setting
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 is 8,388,608 bytes of app cache, stored under the app's cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.d("WebViewActivity", "shouldInterceptRequest thread id: " + Thread.currentThread().getId());

                String url = request.getUrl().toString();
                int lastSlashPos = url.lastIndexOf("/");
                String urlDir = url.substring(0, lastSlashPos);
                if(lastSlashPos != -1){
                    String suffix = url.substring(lastSlashPos + 1);
                    int slashPos = urlDir.lastIndexOf("/");
                    String target = url.substring(slashPos + 1);
                    Log.i("suffix = ", suffix + "suffix1 = " + target);
                    // Only png, jpg and json names that carry a query string are trimmed at the
                    // first '?'.
                    if(suffix.contains(".png?") || suffix.contains(".jpg?") || suffix.contains(".json?")){
                        int qMarkPos = target.indexOf("?");
                        target = target.substring(0, qMarkPos);
                    }
                    target = target.replace("module_bg/", "");
                    Log.i("suffix22222 = ", target);
                    // Only listed .png and .jpg targets are served locally; everything else, .json
                    // included, falls through to the network.
                    if(MainActivity.this.offlineResources.contains(target) && (target.endsWith(".png") || target.endsWith(".jpg"))){
                        String mimeType = target.endsWith(".png") ? "image/png" : "image/jpeg";
                        if(target.endsWith(".js")){
                            mimeType = "application/x-javascript";
                        }
                        else if(target.endsWith(".css")){
                            mimeType = "text/css";
                        }
                        try {
                            InputStream inputStream = MainActivity.this.getAssets().open("web/" + target.replace(" ", ""));
                            Log.i("shouldInterceptRequest", "use offline resource for: " + url);
                            // Returning a response replaces the network load for this URL; if the
                            // asset cannot be opened, the catch falls through to the default
                            // below.
                            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("shouldInterceptRequest", "load resource from internet, url: " + url);
                // The default WebViewClient returns null, which tells WebView to fetch the
                // resource itself.
                return super.shouldInterceptRequest(view, request);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            //监听网页加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


        });
        javaScript = new JavaScript(MainActivity.this);
        // Registered before loadUrl so the first page load already sees window.S9SDK; the page
        // calls the bridge's annotated methods through that name.
        webView.addJavascriptInterface(javaScript,"S9SDK");
        webView.loadUrl(gameURL);
    }

    private void sdkInit(){
            sdkManager.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
            // this serves as both the context and the OnInitSdkListener, so initSuccess or
            // initError follows, and each initError schedules this method again.
            sdkManager.initSDK(this, this);
            sdkManager.addLoginListener(this);
            sdkManager.addLogoutListener(this);
    }

    @Override
    public void initSuccess(String code, String msg) {
        initOk = true;
        // A login request the page made before init finished is answered by reloading the page,
        // not by opening login here.
        if (javaScript.loginPending){
            webView.reload();
        }
        Log.i("MainActivity", "初始化成功了  " + msg);
    }


    @Override
    public void initError(String code, String msg) {
        initOk = false;
        Log.i("MainActivity", "初始化失败code=" + code + "==msg=" + msg);
        AppUtils.showLong(this,"初始化失败，请检查网络设置或重启！");
        // Retries three seconds after each failure, and shows a toast each time.
        handler.postDelayed(this::sdkInit, 3000);
    }


    @Override
    public void loginSuccess(final LogincallBack bean) {
        // An empty or null mem_id counts as failure and only shows a toast; the page is told
        // nothing.
        if (!TextUtils.isEmpty(bean.mem_id)) {
            AppUtils.showShort(this, "登录成功！");
            Log.i("bean.mem_id == ",bean.mem_id);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // mem_id and platType are quoted as JS string literals, so mem_id 123 with the
                // empty platType gives loginNotifierS9SDK("123",""). The two branches call
                // different page objects, LoginServerLayer and LoginServer2.
                webView.loadUrl("javascript:LoginServerLayer.prototype.loginNotifierS9SDK(" + JSONObject.quote(bean.mem_id) + "," + JSONObject.quote(platType) + ")");
            } else {
                webView.evaluateJavascript("javascript:LoginServer2.prototype.loginNotifierS9SDK(" + JSONObject.quote(bean.mem_id) + "," + JSONObject.quote(platType) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //此处为 js 返回的结果
                    }
                });
            }

        } else {
            AppUtils.showShort(this, "登录失败，请重新登录！");
        }

    }

    @Override
    public void loginError(LoginErrorMsg msg) {
        // Login errors are only logged; neither the page nor the user is told.
        Log.i("MainActivity", "登录失败 code=" + msg.code + " msg=" + msg.msg);
    }

    @Override
    public void logoutSuccess(int type, String code, String msg) {
        AppUtils.showShort(this, msg);
        webView.reload();
    }

    @Override
    public void logoutError(int type, String code, String msg) {
        Log.i("MainActivity", "登出失败，类型type=" + type + " code=" + code + " msg=" + msg);
        AppUtils.showShort(this, "退出失败！");
    }
}
