/*
 * Tests the update offer at start-up. The server offers an APK with a note, and the activity shows
 * it in a dialog. Accepting it downloads the file to /sdcard/updateAPK and starts the package
 * installer on it. That path takes the place of init, so initOk stays false.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void offeredUpdateShowsDialogAndDownloadsInsteadOfInitSuccess() throws Exception {
        new File("/sdcard").mkdir(); // the phone's storage root, which the host may lack
        TestSupport.server().offerUpdate("http://localhost:18080/download/app.apk", "新版本：修复了登录问题");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The note is searched for through the dialog's whole view tree rather than read as the
        // dialog message.
        assertNotNull(TestSupport.findText(dialog.getWindow().getDecorView(), "新版本：修复了登录问题"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> !dialog.isShowing());
        // The installer is started from the application context, so the intent is in the
        // application's queue and not the activity's.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/updateAPK/app_sdjtest.apk", install.getDataString());
        // The file on disk must match, byte for byte, what the server served last.
        assertArrayEquals(TestSupport.server().lastDownload,
                Files.readAllBytes(new File("/sdcard/updateAPK/app_sdjtest.apk").toPath()));
        // Showing the update offer means init success is never reported on this path.
        assertFalse(activity.initOk);
    }

}
