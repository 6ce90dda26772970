/*
 * Hosts three SDK screens in one activity, chosen by the intent action: pay, anti-addiction, or
 * login for any other action, including none. The login screen sends account or SMS credentials to
 * InnerSdkManager and closes only after a LoginCallback success has been passed on through
 * handleUserLogin. The pay screen shows order details from intent extras and hands the order id
 * and amount to verifyPayResult. A back press reports the outcome for whichever screen is open, so
 * the action read in onCreate and the amount read in initPay are kept in fields for it.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.R;
import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;

/**
 * SDK 的登录、支付和防沉迷页面，按 intent 的 action 区分
 */
public class MasterActivity extends Activity {
    public static final String ACTION_LOGIN = "com.xdw.hs.login";
    public static final String ACTION_PAY = "com.xdw.hs.pay";
    public static final String ACTION_ANTI = "com.xdw.hs.anti";

    /**
     * Read once in onCreate and checked again in onBackPressed to decide which cancellation to
     * report.
     */
    private String action;
    /**
     * Set only by initPay; on the login and anti screens it stays 0.
     */
    private float price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A landscape game gets sensor landscape; any other reported orientation falls back to
        // sensor portrait.
        setRequestedOrientation(DdmSDK.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        action = getIntent().getAction();
        if (ACTION_PAY.equals(action)) {
            initPay();
        } else if (ACTION_ANTI.equals(action)) {
            setContentView(R.layout.sdk_anti);
            // The exit button only calls recycle on the manager; this activity does not finish
            // itself here.
            findViewById(R.id.btn_anti_exit).setOnClickListener(v -> InnerSdkManager.getInstance().recycle());
        } else {
            initLogin();
        }
    }

    private void initLogin() {
        setContentView(R.layout.sdk_login);
        final InnerSdkManager sdk = InnerSdkManager.getInstance();
        final EditText account = findViewById(R.id.et_account);
        final EditText password = findViewById(R.id.et_password);
        final EditText phone = findViewById(R.id.et_phone);
        final EditText code = findViewById(R.id.et_code);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // The account is trimmed but the password is taken as typed, so leading or trailing
            // spaces count as part of it.
            String name = account.getText().toString().trim();
            String pwd = password.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                toast("请输入账号和密码");
                return;
            }
            // Username and password travel with the callback so that a successful login can pass
            // them on to handleUserLogin.
            sdk.loginWithMem(new Mem(name, pwd), new LoginCallback(name, pwd));
        });
        findViewById(R.id.btn_send_code).setOnClickListener(v ->
                sdk.sendSms(new Sms(phone.getText().toString().trim(), null), new BaseServerCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        toast("验证码已发送");
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        toast(msg);
                    }
                }));
        findViewById(R.id.btn_sms_login).setOnClickListener(v -> {
            String mobile = phone.getText().toString().trim();
            // SMS login has no password, so null is passed for it and the phone number takes the
            // place of the username.
            sdk.loginBySms(new Sms(mobile, code.getText().toString().trim()), new LoginCallback(mobile, null));
        });
    }

    private void initPay() {
        setContentView(R.layout.sdk_pay);
        // The "data" extra must be present; its amount fills both the shown price and the price
        // field used on cancellation.
        final PayPageResultBean data = (PayPageResultBean) getIntent().getSerializableExtra("data");
        price = data.getAmount();
        ((TextView) findViewById(R.id.tv_product)).setText(getIntent().getStringExtra("product_name"));
        ((TextView) findViewById(R.id.tv_amount)).setText("¥" + data.getAmount());
        TextView coupon = findViewById(R.id.tv_coupon);
        // The coupon line appears only when a nonzero cp_id extra is sent; title "A" with price 5
        // would read "A -¥5.0".
        if (getIntent().getIntExtra("cp_id", 0) != 0) {
            coupon.setText(getIntent().getStringExtra("title") + " -¥" + getIntent().getFloatExtra("price", 0));
        } else {
            coupon.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_pay).setOnClickListener(v -> {
            // The button is disabled before the call so repeated taps cannot start a second
            // verification; nothing in this class enables it again.
            v.setEnabled(false);
            InnerSdkManager.getInstance().verifyPayResult(this, data.getOrder_id(), price, "支付失败");
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving the pay screen reports code -1 with the stored amount, leaving login clears the
        // login state, and the anti page reports nothing; all three then finish.
        if (ACTION_PAY.equals(action)) {
            InnerSdkManager.getInstance().notifyPayError(-1, "支付已取消", price);
        } else if (!ACTION_ANTI.equals(action)) {
            InnerSdkManager.getInstance().clearLoginState();
        }
        finish();
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 账号或短信登录的结果：成功后保存账号并完成登录流程，之后关闭页面
     */
    private class LoginCallback extends BaseServerCallback<User> {
        /**
         * Null for SMS logins.
         */
        private final String username;
        private final String password;

        LoginCallback(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void onSuccess(User user, String msg) {
            // The token comes from the server's User; the page closes only when handleUserLogin
            // reports success through this inner callback.
            InnerSdkManager.getInstance().handleUserLogin(username, password, user.fast_login_token, user,
                    new BaseServerCallback<Object>() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            finish();
                        }
                    });
        }

        @Override
        protected void onError(int code, String msg) {
            // On failure the page stays open for another try, and the code and message are also
            // forwarded through notifyLoginError with false as its first argument.
            toast(msg);
            InnerSdkManager.getInstance().notifyLoginError(false, code, msg);
        }
    }
}
