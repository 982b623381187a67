// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.params;

/** An image of a native ad. */
public interface INativeAdFile {
    String getUrl();
}
