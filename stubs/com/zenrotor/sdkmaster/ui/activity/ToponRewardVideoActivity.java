// Stand-in for the TopOn rewarded-video screen (an ad service, not rebuilt here): the plain
// placeholder of RewardVideoActivity.
package com.zenrotor.sdkmaster.ui.activity;

import com.zenrotor.sdkmaster.GROMore.RewardVideoActivity;

public class ToponRewardVideoActivity extends RewardVideoActivity {
}
