/*
 * Checks install-trace parameters set on ShareTrace: a "ddm" value is attached to role uploads,
 * and a "uid" value on a later start restores the matching account into local history.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.sdk.data.db.AccountHistory;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.shoot.sharetracesdk.ShareTrace;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InstallTraceTest {

    @Test
    public void ddmTagsRoleUploadsAndUidRestoresThatAccount() throws Exception {
        ShareTrace.setParamsData("ddm=agent7");
        MainActivity activity = TestSupport.startGame();
        TestSupport.await(TestSupport.login(activity, "tracer", "pw-tracer")::isFinishing);
        // The page callback carries the member id as its first quoted argument, so a callback
        // ending in ("42","") splits to "42" at index 1.
        String memId = shadowOf(TestSupport.webView(activity)).getLastEvaluatedJavascript().split("\"")[1];
        SdkServer server = TestSupport.server();
        TestSupport.bridge(activity).submitGameData(BridgeTest.ROLE_JSON);
        TestSupport.await(() -> server.roles.containsKey("tracer"));
        String role = server.roles.get("tracer").get(0);
        assertTrue(role, role.contains("\"ddm\":\"agent7\""));

        // Removing the account locally shows that only the uid parameter on the second start
        // brings it back.
        AccountHistory history = AccountHistory.getInstance(activity);
        history.delete("tracer");
        ShareTrace.setParamsData("uid=" + memId);
        TestSupport.startGame();
        TestSupport.await(() -> history.contains("tracer"));
        // After the restore, getRoleDdm holds the member id rather than "agent7".
        assertEquals(memId, InnerSdkManager.getInstance().getRoleDdm());
    }
}
