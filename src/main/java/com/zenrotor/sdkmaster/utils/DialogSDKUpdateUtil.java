/*
 * Shows one non-cancelable update dialog at a time and holds it and its progress bar in static
 * fields. Download code can then push progress through setProgress and close the dialog with
 * dismissDialog. The "更新" button reveals the bar and calls the listener's down method.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 强制更新对话框：点击"更新"后开始下载并显示进度
 */
public class DialogSDKUpdateUtil {
    private static AlertDialog dialog;
    private static ProgressBar progressBar;

    public interface OnDownListener {
        void down();
    }

    public static void showDialog(Activity activity, String text, final OnDownListener listener) {
        dismissDialog();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        TextView content = new TextView(activity);
        content.setText(text);
        layout.addView(content);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(ProgressBar.GONE);
        layout.addView(progressBar);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("更新", null)
                .show();
        // Setting the button's listener after show keeps the dialog open on tap, whereas a
        // listener passed to setPositiveButton would dismiss it before any progress could be
        // shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Disabled so that a second tap cannot start another download.
            v.setEnabled(false);
            progressBar.setVisibility(ProgressBar.VISIBLE);
            listener.down();
        });
    }

    /**
     * Values run out of 100; calls after dismissDialog are ignored because the bar reference is
     * then null.
     */
    public static void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a stale dialog is never reused.
        dialog = null;
        progressBar = null;
    }
}
