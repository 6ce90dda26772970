/*
 * Robolectric tests of AppUtils reading SDK settings from assets, plus a store-and-read round trip
 * on c.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tencent.qapmsdk.athena.trackrecord.b.a.a.c;
import com.tencent.qapmsdk.athena.trackrecord.b.a.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Expects the twelve values from config.properties in exactly this order, empty entries
     * included.
     */
    @Test
    public void sdkInfoComesInItsFixedOrder() throws Exception {
        assertArrayEquals(new String[]{"http://localhost:18080/", "", "1", "0", "", "1", "游戏", "yl", "6001",
                "0", "", ""}, AppUtils.getSDKInfo(context, "config.properties"));
    }

    /**
     * A missing properties file gives null and a toast, and a missing asset is reported as absent.
     */
    @Test
    public void missingConfigGivesNullAndToast() throws Exception {
        assertFalse(AppUtils.isAssetsFileExist(context, "logo.png"));
        assertNull(AppUtils.getSDKInfo(context, "missing.properties"));
        assertEquals("配置文件不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Before anything is stored, a(view) returns null; after a(view, record) it returns that same
     * object.
     */
    @Test
    public void trackRecordIsKeptOnTheViewsTag() {
        View view = new View(context);
        c store = new c();
        assertNull(store.a(view));
        b record = new b();
        store.a(view, record);
        assertSame(record, store.a(view));
    }
}
