// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();

    List<INativeAdFile> getImgFiles();

    String getDesc();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
