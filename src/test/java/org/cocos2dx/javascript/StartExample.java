/*
 * Runs one session's ad calls in a game's order on a launched AppActivity, with Robolectric's log
 * sent to standard output so that each ad event and script call can be read. It asserts nothing.
 * It fails only if a call throws, for example if getLatestDialog() returns null because no dialog
 * was shown.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.javascript.util.AdMgr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: launches AppActivity under Robolectric, then makes the game script's calls
 * in a game's order, printing the log. Not a test: run it with mvn -B test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws InterruptedException {
        // Set before the launch, so that the launch's own log lines print too.
        ShadowLog.stream = System.out;
        Launch.appActivity();
        AdMgr.showbanner();
        AdMgr.showinterad();
        ShadowDialog.getLatestDialog().dismiss();
        // Runs the posted dismiss work, so the banner is back before the next ad.
        shadowOf(getMainLooper()).idle();
        AdMgr.showInteractionVideoAd();
        ShadowDialog.getLatestDialog().dismiss();
        AdMgr.loadVideo();
        AdMgr.loadBannerYuanshengAd();
        // Runs posted work before the native ad is shown and clicked.
        shadowOf(getMainLooper()).idle();
        AdMgr.showBannerYuansheng();
        AdMgr.clickBannerYuansheng();
        AdMgr.loadResultYuanshengAd();
        shadowOf(getMainLooper()).idle();
        AdMgr.showResultYuansheng();
        AdMgr.clickResultYuansheng();
        AdMgr.hidebanner();
        shadowOf(getMainLooper()).idle();
    }
}
