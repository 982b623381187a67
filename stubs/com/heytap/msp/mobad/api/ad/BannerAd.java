// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends AdStandIn {
    private IBannerAdListener listener;
    private View adView;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        if (adView == null) {
            adView = placeholder();
        }
        return adView;
    }

    public void loadAd() {
        if (noFill) {
            listener.onAdFailed(NO_FILL);
            return;
        }
        listener.onAdReady();
        listener.onAdShow();
    }

    /** Takes the banner's view out of its parent. */
    @Override
    public void destroyAd() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
