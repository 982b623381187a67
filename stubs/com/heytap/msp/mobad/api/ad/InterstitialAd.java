// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends AdStandIn {
    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (noFill) {
            listener.onAdFailed(NO_FILL);
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        showDialog(listener::onAdClose);
        listener.onAdShow();
    }
}
