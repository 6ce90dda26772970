/*
 * Keeps at most one confirm dialog open, stored statically; show releases any earlier one first.
 */
package core.base.util.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenrotor.gamesdk.listener.OnDialogListener;

/**
 * SDK 的确认对话框
 */
public class DialogHelper {
    private static AlertDialog dialog;

    public static void show(Activity activity, String msg, final OnDialogListener listener) {
        release();
        // Not cancelable, so the dialog closes only through a button, and each button reports to
        // the listener.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (d, which) -> listener.onConfirm())
                .setNegativeButton("取消", (d, which) -> listener.onCancel())
                .show();
    }

    public static void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
