/*
 * Runs the game activity against the test SdkServer and drives its JavaScript bridge. The tests
 * cover role upload with and without a login, rewarded-video launches with their two-second repeat
 * guard, and sharing. Each test starts a fresh game through TestSupport and waits with await or
 * idleFor, because results arrive through posted or background work.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.sdkmaster.GROMore.RewardVideoActivity;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;
import com.zenrotor.sdkmaster.ui.activity.ToponRewardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Role data in the game's camelCase form; the tests expect it to reach the server as role_id
     * and role_level.
     */
    static final String ROLE_JSON = "{\"roleID\":\"r7\",\"roleName\":\"勇者\",\"serverName\":\"一区\","
            + "\"roleLevel\":12,\"serverid\":\"s1\",\"event\":3}";

    /**
     * Logs in first, then submits role data; the server record for "roler" must hold the role as
     * snake_case JSON, so roleID "r7" becomes "role_id":"r7".
     */
    @Test
    public void roleUploadAfterLoginReachesTheServer() throws Exception {
        MainActivity activity = TestSupport.startGame();
        TestSupport.await(TestSupport.login(activity, "roler", "pw-roler")::isFinishing);
        SdkServer server = TestSupport.server();

        TestSupport.bridge(activity).submitGameData(ROLE_JSON);
        TestSupport.await(() -> server.roles.containsKey("roler"));
        String role = server.roles.get("roler").get(0);
        assertTrue(role, role.contains("\"role_id\":\"r7\"") && role.contains("\"role_level\":12"));
    }

    @Test
    public void roleUploadWithoutSessionOrRoleFailsAndBadJsonUploadsNothing() throws Exception {
        MainActivity activity = TestSupport.startGame();
        // A null role is rejected before any session check, with its own toast.
        activity.uploadRoleInfo(null);
        TestSupport.await(() -> ShadowToast.showedToast("提交失败：角色信息不能为空！"));

        // Ends the session so that later submissions have no login.
        InnerSdkManager.getInstance().logoutAndReset();
        TestSupport.idleFor(100);

        // Incomplete role JSON is dropped quietly; the fixed sleep plus idle give any background
        // work time to post a toast, and no login toast may appear.
        TestSupport.bridge(activity).submitGameData("{\"roleID\":\"r8\"}");
        Thread.sleep(300);
        TestSupport.idleFor(100);
        assertFalse(ShadowToast.showedToast("提交失败：请先登录"));

        // Complete role JSON gets as far as the session check and fails there.
        TestSupport.bridge(activity).submitGameData(ROLE_JSON);
        TestSupport.await(() -> ShadowToast.showedToast("提交失败：请先登录"));
    }

    @Test
    public void rewardedVideoOpensWithExtraAndRepeatsWithinTwoSecondsAreIgnored() throws Exception {
        MainActivity activity = TestSupport.startGame();
        ShadowActivity shadow = shadowOf(activity);
        JavaScript bridge = TestSupport.bridge(activity);

        // Two calls in a row: only the first starts the video screen, with request code 100 and
        // its own extra.
        bridge.pangolinSDK_video("gold=10");
        bridge.pangolinSDK_video("gold=20");
        TestSupport.idleFor(10);
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        assertEquals(RewardVideoActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(100, video.requestCode);
        assertEquals("gold=10", video.intent.getStringExtra("extra"));
        assertNull(shadow.getNextStartedActivityForResult());

        // Once two seconds have passed the guard no longer applies, so the third call starts a new
        // screen.
        TestSupport.idleFor(2000);
        bridge.pangolinSDK_video("gold=30");
        TestSupport.idleFor(10);
        assertEquals("gold=30", shadow.getNextStartedActivityForResult().intent.getStringExtra("extra"));

        // Building the video screen from the recorded intent and pressing "关闭" must set RESULT_OK.
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, video.intent).setup().get();
        TestSupport.findText(screen.getWindow().getDecorView(), "关闭").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        PangolinSDKVideo csj = new PangolinSDKVideo();
        csj.setExtra("csj");
        // The same PangolinSDKVideo opens both the Csj screen and, through openToponVideo, the
        // Topon screen with request code 101.
        activity.initPangolinSD_video(csj);
        InnerSdkManager.getInstance().openToponVideo(csj);
        TestSupport.idleFor(10);
        ShadowActivity.IntentForResult topon = shadow.getNextStartedActivityForResult();
        assertEquals(101, topon.requestCode);
        assertEquals(ToponRewardVideoActivity.class.getName(), topon.intent.getComponent().getClassName());
        assertEquals("csj", TestSupport.nextStarted(CsjRewardVideoActivity.class).getStringExtra("extra"));
    }

    @Test
    public void shareOpensTheChooserWithTheText() throws Exception {
        MainActivity activity = TestSupport.startGame();
        TestSupport.bridge(activity).share("一起来玩吧");
        TestSupport.idleFor(10);

        // The bridge starts SelectShareTypeActivity; that screen is built here to check the
        // chooser it launches and that it finishes itself.
        Intent select = TestSupport.nextStarted(SelectShareTypeActivity.class);
        SelectShareTypeActivity screen = Robolectric.buildActivity(SelectShareTypeActivity.class, select).setup().get();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一起来玩吧", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }

}
