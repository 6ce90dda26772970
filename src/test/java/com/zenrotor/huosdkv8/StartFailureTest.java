package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFailureTest {

    @Test
    public void serverDownReportsInitErrorAndRetriesUntilItAnswers() throws Exception {
        TestSupport.stopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.await(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("初始化失败，请检查网络设置或重启！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.initOk);

        TestSupport.server();
        TestSupport.await(() -> activity.initOk);
    }
}
