/*
 * Makes AdMgr's static calls on a launched AppActivity and checks what the player and the script
 * receive. The checks use the banner container's children, Robolectric's latest dialog and toast,
 * and the messages logged under the bridge's tag and NativeAd's tag. Helpers idle the main looper
 * before reading logs, so that posted work has run, and the newest bridge message is taken as the
 * script call under test.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.AdStandIn;
import com.heytap.msp.mobad.api.ad.NativeAd;

import org.cocos2dx.javascript.util.AdMgr;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The start and the ads, as the game's script calls them through AdMgr. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() throws InterruptedException {
        activity = Launch.appActivity();
        // AdMgr's static fields outlive a test: a banner of an earlier test goes first.
        AdMgr.hidebanner();
    }

    @After
    public void fill() {
        // noFill is static, so if it were left set, every load in the tests that follow would
        // fail.
        AdStandIn.noFill = false;
    }

    private static List<String> logs(String tag) {
        // Runs the work posted to the main looper first, so that messages logged by posted work
        // are counted.
        shadowOf(getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static String lastScript() {
        List<String> scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        // Throws if nothing was logged under the tag.
        return scripts.get(scripts.size() - 1);
    }

    @Test
    public void startSetsTheActivityAndItsViews() {
        assertSame(activity, AppActivity.mActiveity);
        View content = activity.findViewById(android.R.id.content);
        // Comparing root views checks that both static views are attached under the activity's
        // window, not merely created.
        assertSame(content.getRootView(), AppActivity.mBannerContainer.getRootView());
        assertSame(content.getRootView(), AppActivity.MainView.getRootView());
    }

    @Test
    public void bannerSitsAtTheBottomAndIsBuiltAgainAfterHide() {
        AdMgr.showbanner();
        assertEquals(1, AppActivity.mBannerContainer.getChildCount());
        View first = AppActivity.mBannerContainer.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) first.getLayoutParams();
        // getRules() is indexed by verb; TRUE at ALIGN_PARENT_BOTTOM is how the banner's placement
        // at the bottom shows up.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        AdMgr.hidebanner();
        assertEquals(0, AppActivity.mBannerContainer.getChildCount());
        AdMgr.showbanner();
        assertEquals(1, AppActivity.mBannerContainer.getChildCount());
        // A different child shows that hidebanner dropped the old view and that showbanner built a
        // new one rather than attaching the old one again.
        assertNotSame(first, AppActivity.mBannerContainer.getChildAt(0));
    }

    @Test
    public void closingTheInterstitialBringsTheBannerBack() {
        AdMgr.showinterad();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The banner is expected to be gone while the interstitial shows.
        assertEquals(0, AppActivity.mBannerContainer.getChildCount());

        ad.dismiss();
        // Dialog delivers its dismiss listener through a posted message, so the looper must run
        // before the banner count is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, AppActivity.mBannerContainer.getChildCount());
    }

    @Test
    public void closingTheInterstitialVideoLeavesANewOneLoaded() {
        AdMgr.showInteractionVideoAd();
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        shadowOf(getMainLooper()).idle();

        AdMgr.showInteractionVideoAd();
        // A new dialog on the second show means a fresh ad was loaded after the first one closed.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoRewardsTheScript() {
        AdMgr.loadVideo();
        // A single loadVideo is expected to load, play and reward, so the reward call is the
        // newest script call.
        assertEquals("SDKMgr.Instance.RewardAdSuccess()", lastScript());
    }

    @Test
    public void rewardVideoWithoutFillTellsThePlayerAndTheScript() {
        AdStandIn.noFill = true;
        AdMgr.loadVideo();
        // Compared with the exact toast text that AdMgr is expected to show when no ad fills.
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertEquals("SDKMgr.Instance.RewardAdFailed()", lastScript());
    }

    @Test
    public void nativeBannerAdSendsEscapedDataAndReportsShowAndClick() {
        // A quote, backslashes and a CR LF, to check that each one is escaped for the
        // single-quoted strings of the script.
        NativeAd.setNextFill("it's \"new\"", "C:\\ads\\1.png", "line one\r\nline two");
        AdMgr.loadBannerYuanshengAd();
        // In the script text, it's becomes it\'s, C:\ads\1.png becomes C:\\ads\\1.png, and the CR
        // LF becomes the four characters \r\n. Double quotes pass through unchanged.
        assertEquals("SDKMgr.Instance.getYuanshengAdData('it\\'s \"new\"','C:\\\\ads\\\\1.png','line one\\r\\nline two')",
                lastScript());

        AdMgr.showBannerYuansheng();
        AdMgr.clickBannerYuansheng();
        List<String> reports = logs(NativeAd.TAG);
        // Only the last two NativeAd messages are compared, since earlier loads may have logged
        // too. The number is the banner's position id, which the native ad logs as its posId.
        assertEquals(List.of("show 321262", "click 321262"), reports.subList(reports.size() - 2, reports.size()));
    }

    @Test
    public void nativeBannerAdLoadsAgainOnShowAfterDestroy() {
        AdMgr.loadBannerYuanshengAd();
        // Counts the bridge messages before the destroy, so the check below can see that exactly
        // one new script call follows.
        int scripts = logs(Cocos2dxJavascriptJavaBridge.TAG).size();
        AdMgr.destoryBannerYuanshengAd();

        AdMgr.showBannerYuansheng();
        // After destroyAd, the held data is no longer valid. showBannerYuansheng is therefore
        // expected to load again, adding one script call, instead of reporting a show.
        assertEquals(scripts + 1, logs(Cocos2dxJavascriptJavaBridge.TAG).size());
        assertFalse(logs(NativeAd.TAG).contains("show 321262"));
        // No setNextFill was made here, so the default fill, built from the posId, is expected.
        assertEquals("SDKMgr.Instance.getYuanshengAdData('title 321262','https://localhost/321262.png','desc 321262')",
                lastScript());
    }

    @Test
    public void nativeResultAdSendsDataAndReportsShowAndClick() {
        AdMgr.loadResultYuanshengAd();
        assertEquals("SDKMgr.Instance.getYuanshengAdData('title 321263','https://localhost/321263.png','desc 321263')",
                lastScript());

        AdMgr.showResultYuansheng();
        AdMgr.clickResultYuansheng();
        List<String> reports = logs(NativeAd.TAG);
        // The result ad reports with its own position id, different from the banner's.
        assertEquals(List.of("show 321263", "click 321263"), reports.subList(reports.size() - 2, reports.size()));
    }
}
