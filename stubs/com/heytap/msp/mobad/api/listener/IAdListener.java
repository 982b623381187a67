// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.listener;

/** What the banner, interstitial and interstitial video listeners share. */
public interface IAdListener {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClose();

    void onAdClick();

    void onAdReady();
}
