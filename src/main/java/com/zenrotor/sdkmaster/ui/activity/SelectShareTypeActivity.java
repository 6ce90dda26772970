/*
 * Wraps the "msgText" extra in a plain-text ACTION_SEND intent, opens the system chooser, and
 * finishes at once so no blank screen stays behind the chooser.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 把 msgText 交给系统分享选择器，然后关闭
 */
public class SelectShareTypeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("msgText"));
        startActivity(Intent.createChooser(send, "分享到"));
        finish();
    }
}
