/*
 * Covers start-up when init cannot finish normally. With no server listening, init fails with a
 * toast once per attempt and retries on a timer until the server answers. With an update whose
 * download fails, a toast is shown and init still completes.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFailureTest {

    @Test
    public void serverDownReportsInitErrorAndRetriesUntilItAnswers() throws Exception {
        // With the server stopped nothing answers on its port, so the first init attempt fails.
        TestSupport.stopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("初始化失败，请检查网络设置或重启！", ShadowToast.getTextOfLatestToast());
        // After a further 300 ms there is still just one toast, so one failed attempt is reported
        // only once.
        Thread.sleep(300);
        TestSupport.idleFor(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.initOk);

        // idleFor moves the looper clock 3000 ms, which lets the next retry run and fail with a
        // second toast; after the server is started again, another 3000 ms leads to a retry that
        // succeeds.
        TestSupport.idleFor(3000);
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        TestSupport.server();
        TestSupport.idleFor(3000);
        TestSupport.await(() -> activity.initOk);
    }

    @Test
    public void failedUpdateDownloadStillFinishesInit() throws Exception {
        // The download URL points where no server listens, so pressing the update button leads to
        // the failure toast.
        TestSupport.server().offerUpdate("http://localhost:1/app.apk", "新版本");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "更新失败，下次更新".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> activity.initOk);
    }
}
