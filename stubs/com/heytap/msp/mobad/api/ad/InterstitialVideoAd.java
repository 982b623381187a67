// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/** An interstitial whose video has played by the time it shows. */
public class InterstitialVideoAd extends InterstitialAd {
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId);
        setAdListener(listener);
        this.listener = listener;
    }

    @Override
    public void showAd() {
        if (ready) {
            super.showAd();
            listener.onVideoPlayComplete();
        }
    }
}
