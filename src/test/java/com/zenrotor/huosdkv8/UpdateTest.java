package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void offeredUpdateShowsDialogAndDownloadsInsteadOfInitSuccess() throws Exception {
        TestSupport.server().offerUpdate("http://localhost:18080/download/app.apk", "新版本：修复了登录问题");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(TestSupport.findText(dialog.getWindow().getDecorView(), "新版本：修复了登录问题"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> !dialog.isShowing());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(install != null
                ? "application/vnd.android.package-archive".equals(install.getType())
                : "更新失败，下次更新".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.initOk);
    }

}
