// Stand-in for the GroMore rewarded-video screen (an ad service, not rebuilt here): a plain
// placeholder that says a rewarded video plays, with a "关闭" button that finishes with RESULT_OK
// and hands the "extra" back.
package com.zenrotor.sdkmaster.GROMore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RewardVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String extra = getIntent().getStringExtra("extra");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setText("激励视频播放中");
        layout.addView(text);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("extra", extra));
            finish();
        });
        layout.addView(close);
        setContentView(layout);
    }
}
