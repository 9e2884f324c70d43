// Stand-in for GroMore's com.bytedance.msdk.api.reward.RewardItem: a reward a full-screen video
// grants; only named here.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
