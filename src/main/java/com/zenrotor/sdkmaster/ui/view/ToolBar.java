/*
 * Builds a floating bar out of plain views in code and attaches it to the host activity's decor
 * view, so it sits above the game content. Tapping the "SDK" ball toggles the "用户中心" entry;
 * tapping the entry collapses it and then calls the registered listener. Two red dots, one beside
 * the ball and one after the entry, are switched by setWSIMTips and setCpTips. recycle detaches
 * the whole bar.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 游戏页面上的悬浮球：点击展开"用户中心"入口，红点提示未读消息和可用代金券
 */
public class ToolBar {
    public interface OnToolBarUserCenterListener {
        void onUserCenter();
    }

    private final Activity activity;
    private OnToolBarUserCenterListener listener;
    private LinearLayout root;
    private TextView entry;
    private View wsimDot;
    private View cpDot;

    public ToolBar(Activity activity, int type) {
        this.activity = activity;
    }

    public void setOnToolBarUserCenterListener(OnToolBarUserCenterListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds and attaches a fresh set of views and overwrites the fields, so only the
     * latest bar can be reached by recycle and the tip setters.
     */
    public void show() {
        root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        TextView ball = label("SDK", Color.rgb(33, 150, 243));
        wsimDot = dot();
        entry = label("用户中心", Color.rgb(38, 50, 56));
        cpDot = dot();
        entry.setVisibility(View.GONE);
        ball.setOnClickListener(v -> entry.setVisibility(entry.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        entry.setOnClickListener(v -> {
            // Collapsing first means the entry is already hidden by the time the listener opens
            // the user centre.
            collapse();
            if (listener != null) {
                listener.onUserCenter();
            }
        });
        // Child order is ball, unread dot, entry, coupon dot; code that finds a dot by its index
        // depends on this order.
        root.addView(ball);
        root.addView(wsimDot);
        root.addView(entry);
        root.addView(cpDot);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // A raw pixel offset, not scaled for screen density.
        params.topMargin = 200;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(root, params);
    }

    private TextView label(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private View dot() {
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        // A fixed 16 by 16 pixel square, hidden until a tip setter turns it on.
        view.setLayoutParams(new LinearLayout.LayoutParams(16, 16));
        view.setVisibility(View.GONE);
        return view;
    }

    public void collapse() {
        if (entry != null) {
            entry.setVisibility(View.GONE);
        }
    }

    /**
     * The dots exist only after show has run.
     */
    public void setWSIMTips(boolean show) {
        wsimDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCpTips(boolean show) {
        cpDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void recycle() {
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // entry and the dots keep their references after this, so collapse still acts on the
        // detached entry.
        root = null;
    }

}
