/*
 * Receives calls from the game page and turns them into calls on MainActivity, which registers an
 * instance under the name S9SDK. Most methods log the page's JSON string, parse it with org.json
 * into SDK model objects and pass the result to the activity. State is shared with the activity in
 * both directions: the bridge reads initOk and playerOK, clears playerOK, and sets loginPending,
 * which MainActivity.initSuccess reads. WebView runs these methods on its own bridge thread, not
 * the main thread.
 */
package com.zenrotor.huosdkv8;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScript {
    /**
     * Set by the constructor and cleared by destroy, which MainActivity.onDestroy calls; every
     * bridge method goes through it.
     */
    private MainActivity activity;

    /**
     * Public so that MainActivity.initSuccess can read it; when it is true there, the page is
     * reloaded.
     */
    public boolean loginPending;

    public void destroy() {
        activity = null;
    }

    public JavaScript(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * js -> android调用登录接口
     */
    @JavascriptInterface
    public void init() {
        // If the SDK has not finished initialising, loginPending records the request so that
        // initSuccess reloads the page. Login is opened straight away only when initOk is already
        // true.
        if (activity.initOk) {
            activity.openLogin();
            loginPending = false;
        } else {
            loginPending = true;
        }
    }


    /**
     * js -> android 提交游戏角色数据数据，
     * @param data
     * roleID =角色ID,
     * roleName = 角色名字,
     * serverName = 区服名称,
     * roleLevel = 角色等级,
     * serverid = 区服id
     * event = 提交类型 ，
     */
    @JavascriptInterface
    public void submitGameData(String data) {
        Log.i("MainActivity",data);
        // Until SDK init succeeds, the role data is dropped and nothing is queued for later.
        if (activity.initOk) {
            try {
                RoleInfo roleInfo = new RoleInfo();
                // getString and getInt throw JSONException for a missing key, so one absent field
                // drops the whole submission in the catch below.
                JSONObject jsObject = new JSONObject(data);
                roleInfo.setRole_id(jsObject.getString("roleID"));
                roleInfo.setRole_name(jsObject.getString("roleName"));
                roleInfo.setServer_name(jsObject.getString("serverName"));
                roleInfo.setRole_level(jsObject.getInt("roleLevel"));
                roleInfo.setServer_id(jsObject.getString("serverid"));
                roleInfo.setEvent(jsObject.getInt("event"));
                activity.uploadRoleInfo(roleInfo);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * js -> android 调用充值接口
     * @param data
     */
    @JavascriptInterface
    public void pay(String data) {
        Log.i("MainActivity",data);
        try {
            CustomPayParam payParam = new CustomPayParam();
            JSONObject jsObject = new JSONObject(data);
            payParam.setProduct_id(jsObject.getString("productId"));// 商品的标识
            payParam.setProduct_name(jsObject.getString("productName"));// 商品名称
            payParam.setProduct_desc(jsObject.getString("productDesc"));// 商品描述
            payParam.setProduct_price((float) jsObject.getDouble("price"));// 人民币价格
            payParam.setCp_order_id(jsObject.getString("orderID"));// CP方订单号
            payParam.setExt(jsObject.getString("extension"));// CP方自定义数据
            payParam.setCurrency("CNY"); // 货币类型 CNY ; USD

            RoleInfo role = new RoleInfo();
            // The keys here are serverId and roleId, not serverid and roleID as in submitGameData,
            // so the page must use the right casing for each call.
            role.setServer_id(jsObject.getString("serverId"));
            role.setServer_name(jsObject.getString("serverName"));
            role.setRole_id(jsObject.getString("roleId"));
            role.setRole_name(jsObject.getString("roleName"));
            role.setRole_level(jsObject.getInt("roleLevel"));
            role.setRole_vip(jsObject.getInt("vip"));
            // The event code is fixed at 5 for payments and is not read from the JSON.
            role.setEvent(5);
            payParam.setRole(role);

            // Payment is forwarded without an initOk check, and openPay later reports the orderID
            // back to the page through payResult.
            activity.openPay(payParam);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js -> android 调用登录
     */
    @JavascriptInterface
    public void login() {
        activity.openLogin();
    }


    /**
     * js -> android 调用激励视频界面
     * @param data
     */
    @JavascriptInterface
    public void pangolinSDK_video(String data) {
        Log.i("MainActivity",data);
        PangolinSDKVideo toponVideo = new PangolinSDKVideo();
        toponVideo.setExtra(data);
        // playerOK throttles video requests: initTopon_video posts a runnable that sets it true
        // again after 2000 ms, and the next line clears it. A second call 500 ms after the first
        // is dropped and the page gets no reply.
        if (activity.playerOK) {
            activity.initTopon_video(toponVideo);
            activity.playerOK = false;
        }
    }


    /**
     * js -> android 调用分享 界面
     *@param extra
     * */
    @JavascriptInterface
    public void share(String extra) {
        Log.i("MainActivity",extra);
        activity.share(extra);

    }

}
