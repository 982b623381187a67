// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeRewardAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

/** A load fills with one INativeAdData, which stays valid until this ad is destroyed. */
public class NativeAd extends AdStandIn {
    public static final String TAG = "NativeAd";
    /** Title, image URL and description of the next fill, set by tests only. */
    private static String[] nextFill;

    private final INativeRewardAdListener listener;
    private int destroyed;

    public NativeAd(Context context, String posId, int count, INativeRewardAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public static void setNextFill(String title, String imgUrl, String desc) {
        nextFill = new String[] {title, imgUrl, desc};
    }

    public void loadAd() {
        if (noFill) {
            listener.onAdFailed(new NativeAdError(-1, NO_FILL));
            return;
        }
        String[] fill = nextFill != null ? nextFill
                : new String[] {"title " + posId, "https://localhost/" + posId + ".png", "desc " + posId};
        nextFill = null;
        listener.onAdSuccess(Collections.singletonList(new Data(fill, destroyed)));
    }

    @Override
    public void destroyAd() {
        destroyed++;
    }

    private class Data implements INativeAdData {
        private final String[] fill;
        private final int loadedAfter;

        Data(String[] fill, int loadedAfter) {
            this.fill = fill;
            this.loadedAfter = loadedAfter;
        }

        public String getTitle() {
            return fill[0];
        }

        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(() -> fill[1]);
        }

        public String getDesc() {
            return fill[2];
        }

        public boolean isAdValid() {
            return loadedAfter == destroyed;
        }

        public void onAdShow(View view) {
            Log.i(TAG, "show " + posId);
        }

        public void onAdClick(View view) {
            Log.i(TAG, "click " + posId);
        }
    }
}
