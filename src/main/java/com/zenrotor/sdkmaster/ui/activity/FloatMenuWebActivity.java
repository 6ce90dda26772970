package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import core.base.data.track.LogoutEvent;

/**
 * 用户中心和实名认证网页；页面通过桥接对象 SDKFloatMenu 调用 close、logout、authResult
 */
public class FloatMenuWebActivity extends Activity {
    private WebView webView;
    private boolean forbidBackClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "SDKFloatMenu");
        forbidBackClose = getIntent().getBooleanExtra("forbid_back_close", false);
        webView.loadUrl(getIntent().getStringExtra("url"));
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!forbidBackClose) {
            super.onBackPressed();
        } else if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroy();
    }

    public class Bridge {
        @JavascriptInterface
        public void close() {
            runOnUiThread(FloatMenuWebActivity.this::finish);
        }

        @JavascriptInterface
        public void logout() {
            InnerSdkManager.getInstance().onLogoutEvent();
        }

        /**
         * 实名认证结果，json 为 {"status":2,"real_name":…,"id_card":…,"birthday":…}
         */
        @JavascriptInterface
        public void authResult(final String json) {
            runOnUiThread(() -> InnerSdkManager.getInstance().setAuthInfoAndLogin(
                    new Gson().fromJson(json, InnerAuthInfo.class), new BaseServerCallback<Object>() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            finish();
                        }
                    }));
        }
    }
}
