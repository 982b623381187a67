// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends AdStandIn {
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (noFill) {
            listener.onAdFailed(NO_FILL);
            return;
        }
        ready = true;
        listener.onAdSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the whole video at once and rewards the player. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(0L);
    }
}
