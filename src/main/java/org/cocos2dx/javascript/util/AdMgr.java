/*
 * Runs the game's ads through static fields: a banner, an interstitial, an interstitial video, a
 * reward video and two native ad slots. Each ad is built by an init method or lazily by its
 * load/show method. Results go back to the Cocos JavaScript side by posting
 * Cocos2dxJavascriptJavaBridge.evalString calls to SDKMgr.Instance through
 * Cocos2dxHelper.runOnGLThread. Calls must come in order: init(Context) runs before any native
 * load, initrewardad before loadVideo, initInterstAd before showinterad, and initInterstVideoAd
 * before showInteractionVideoAd. For the reward video, a load plays the video on success, and the
 * game learns the outcome from onReward or from one of the failure callbacks.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeRewardAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdMgr {
    /**
     * The show methods call these ad objects straight away, so the matching init method must
     * already have filled each field.
     */
    private static InterstitialAd mInterstitialAd;
    private static BannerAd mBannerAd;

    private static InterstitialVideoAd mInterstitialVideoAd;

    private static RewardVideoAd mRewardVideoAd;

    /**
     * Set by init. Both NativeAd constructors read it, so init must run before either native slot
     * loads.
     */
    private static Context mContext;

    /**
     * Banner native slot: the loader, and the first ad item from its most recent successful load.
     * Show and click reports go against that item.
     */
    private static NativeAd mBannerNativeAd;
    private static INativeAdData mBannerNativeAdData;

    /**
     * Result-page native slot, paired the same way as the banner slot but with its own loader and
     * item.
     */
    private static NativeAd mResultNativeAd;
    private static INativeAdData mResultNativeAdData;
    public static void init(Context context){
        mContext = context;
    }

    /**
     * Builds the banner on first use, or after hidebanner has cleared it, and attaches its view to
     * AppActivity's banner container. It then asks the SDK to load. On an existing banner, calling
     * this again just reloads it in place.
     */
    public static void showbanner() {
        Log.d("qcp","showBanner22");
        if (mBannerAd == null) {
            initbanner(AppActivity.mActiveity, AppActivity.mBannerContainer);
        }
        mBannerAd.loadAd();
    }

    /**
     * Clearing the field after destroy makes the next showbanner build a new BannerAd and attach
     * its view again.
     */
    public static void hidebanner() {
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        mBannerAd = null;
    }

    /**
     * Builds a new interstitial and starts loading it at once; showinterad displays it later. The
     * listener only logs, except on close.
     */
    public static void initInterstAd(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity, "321260");
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdShow() {
                Log.d("qcp","onAdShow:");
            }

            @Override
            public void onAdFailed(String msg) {
                Log.d("qcp","onAdFailed1:" + msg );
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.d("qcp","onAdFailed2:" + msg );
            }

            @Override
            public void onAdClose() {
                Log.d("qcp","onAdClose:");
                // On close the interstitial is destroyed and not reloaded here, so the next one
                // comes from another initInterstAd call. The banner is then reloaded, or built if
                // it was hidden.
                mInterstitialAd.destroyAd();
                showbanner();
            }

            @Override
            public void onAdClick() {
                Log.d("qcp","onAdClick:");
            }

            @Override
            public void onAdReady() {
                Log.d("qcp","initInterstAd onAdReady:");
            }
        });
        // 加载插屏广告
        mInterstitialAd.loadAd();
    }

    /**
     * Shows whatever initInterstAd loaded, so that method must have run first.
     */
    public static void showinterad() {
        mInterstitialAd.showAd();
    }

    /**
     * Builds the banner. If the SDK returns a view, it adds that view at full width and pinned to
     * the bottom. Loading is left to showbanner.
     */
    public static void initbanner(Activity activity,ViewGroup bannerContainer) {
        mBannerAd = new BannerAd(activity, "321259");
        // 设置事件监听器
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdShow() {
                Log.d("qcp","banner onAdShow:");
            }

            @Override
            public void onAdFailed(String msg) {
                Log.d("qcp","onAdFaied:" + msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.d("qcp","onAdFaied1:" + msg);
            }

            @Override
            public void onAdClose() {
                Log.d("qcp","onAdClose:");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdReady() {
                Log.d("qcp","banner onAdReady:");
            }
        });

        View adView = mBannerAd.getAdView();

        if (adView != null) {
            // 获取展示广告View 对象， 自行添加到合适的容器中
            RelativeLayout.LayoutParams adLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Emptying the container first keeps a single banner view when initbanner runs again
            // after hidebanner.
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView, adLP);
        }
    }

    /**
     * Builds and loads an interstitial video. On close it destroys the video and calls this method
     * again, so a new one is loading for the next showInteractionVideoAd.
     */
    public static void initInterstVideoAd(Activity activity) {
        //交互视频
        mInterstitialVideoAd = new InterstitialVideoAd(activity, "321260", new IInterstitialVideoAdListener() {
            @Override
            public void onAdShow() {
                Log.d("qcp","onAdShow");
            }

            @Override
            public void onVideoPlayComplete() {
                Log.d("qcp","onVideoPlayComplete");
            }

            @Override
            public void onAdFailed(String msg) {
                Log.d("qcp","onAdFailed:" + msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.d("qcp","onAdFailed:" + msg);
            }

            @Override
            public void onAdReady() {
                Log.d("qcp","initInterstVideoAdReady");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                Log.d("qcp","onAdClose");
                mInterstitialVideoAd.destroyAd();
                // The rebuild from the close callback uses AppActivity.mActiveity, not the
                // activity first passed in.
                initInterstVideoAd(AppActivity.mActiveity);
            }
        });
        mInterstitialVideoAd.loadAd();
    }

    /**
     * initInterstVideoAd must have run at least once.
     */
    public static void showInteractionVideoAd(){
        mInterstitialVideoAd.showAd();
    }


    /**
     * Starts a reward video fetch with a 3000 ms timeout. The listener set in initrewardad calls
     * playVideo from onAdSuccess, so a load is in effect a request to show.
     */
    public static void loadVideo() {
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000L)
                .build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    /**
     * Does nothing if the SDK does not report the video as ready. It is reached from onAdSuccess
     * after a load.
     */
    public static void playVideo() {
        if(mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        }
    }

    /**
     * The field keeps the destroyed object, so initrewardad must run again before the next
     * loadVideo.
     */
    public static void destroyVideo() {
        mRewardVideoAd.destroyAd();
    }
    /**
     * Only builds the reward video; loadVideo starts the fetch. onReward sends RewardAdSuccess()
     * to JS. onVideoPlayError and both onAdFailed overloads send RewardAdFailed().
     */
    public static void initrewardad(Activity activity) {
        mRewardVideoAd = new RewardVideoAd(activity, "321264", new IRewardVideoAdListener() {
            @Override
            public void onReward(Object... objects) {
                Log.d("qcp","onReward:");
                // JS calls are posted with runOnGLThread, so evalString runs on the Cocos GL
                // thread and not on whichever thread the SDK calls back on.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qcp","onVideoError2");
                      Cocos2dxJavascriptJavaBridge.evalString("SDKMgr.Instance.RewardAdSuccess()");
                    }
                });
            }

            @Override
            public void onVideoPlayStart() {
                Log.d("qcp","onVideoPlayStart:");
            }

            @Override
            public void onVideoPlayError(String msg) {
                Log.d("qcp","initrewardad onVideoPlayError:" + msg);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qcp","onVideoError2");
                       Cocos2dxJavascriptJavaBridge.evalString("SDKMgr.Instance.RewardAdFailed()");
                    }
                });
            }

            @Override
            public void onVideoPlayComplete() {
                Log.d("qcp","initrewardad onVideoPlayComplete:");
            }

            @Override
            public void onVideoPlayClose(long l) {
                // Closing the player tells JS nothing, so the game's result comes only from
                // onReward or the failure callbacks.
                Log.d("qcp","onVideoPlayClose:");
            }

            @Override
            public void onLandingPageOpen() {
                Log.d("qcp","onLandingPageOpen:");
            }

            @Override
            public void onLandingPageClose() {
                Log.d("qcp","onLandingPageClose:");
            }

            @Override
            public void onAdSuccess() {
                Log.d("qcp","initrewardad onAdSuccess:");
                    playVideo();
            }

            @Override
            public void onAdFailed(String msg) {
                Log.d("qcp","initrewardad onAdFailed1:" + msg);
                // The message-only overload also shows a long toast to the player before it
                // notifies JS. The (code, msg) overload only notifies JS.
                Toast.makeText(AppActivity.mActiveity,"暂无广告",Toast.LENGTH_LONG).show();
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qcp","onVideoError");
                       Cocos2dxJavascriptJavaBridge.evalString("SDKMgr.Instance.RewardAdFailed()");
                    }
                });
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.d("qcp","initrewardad onAdFailed2:" + msg);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qcp","onVideoError2");
                       Cocos2dxJavascriptJavaBridge.evalString("SDKMgr.Instance.RewardAdFailed()");
                    }
                });
            }

            @Override
            public void onAdClick(long l) {
                Log.d("qcp","onAdClick:");
            }
        });
    }

    // 转义传入JS脚本的字符串，避免引号、换行等破坏脚本
    private static String escapeJs(String s) {
        // A null value is returned as null. String concatenation then writes it as the text null
        // inside the quotes.
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, Tom's becomes Tom\'s, and a real newline becomes the two
        // characters \n.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    //原生广告
    public static void initBannerYuansheng() {
        Log.d("qcp","initBannerYuansheng");
        // Only builds the loader from mContext; loadBannerYuanshengAd starts the fetch. On success
        // the listener keeps the first item and passes its title, first image URL and description
        // to SDKMgr.Instance.getYuanshengAdData as three single-quoted JS strings.
        mBannerNativeAd = new NativeAd(mContext, "321262", 1, new INativeRewardAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // A null or empty list is ignored, which leaves any earlier item in
                // mBannerNativeAdData.
                if (list == null || list.size() <= 0) {
                    return;
                } else {
                    Log.d("qcp",  "加载原生广告成功");
                    mBannerNativeAdData = list.get(0);
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when this runs on the GL thread, not when it was
                            // posted. Each value goes through escapeJs, so a title like Tom's
                            // gives getYuanshengAdData('Tom\'s',...) and the quotes stay balanced.
                            Cocos2dxJavascriptJavaBridge.evalString("SDKMgr.Instance.getYuanshengAdData('"+ escapeJs(mBannerNativeAdData.getTitle()) + "','" + escapeJs(mBannerNativeAdData.getImgFiles().get(0).getUrl()) + "','" + escapeJs(mBannerNativeAdData.getDesc()) + "')");
                        }
                    });
                }

            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.d("qcp", "yuansheng nativeAdError:" + nativeAdError.toString());
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.d("qcp", "调用原生广告统计方法出错,错误码：" + error.toString());
            }

            @Override
            public void onReward(Object... objects) {
                Log.d("qcp", "yuansheng onReward:");
            }

            @Override
            public void onRewardFail(Object... objects) {
                Log.d("qcp", "yuansheng onRewardFail:");
            }

            @Override
            public void onInstallCompleted(String s) {
                Log.d("qcp", "yuansheng onInstallCompleted:");
            }
        });
    }
    //显示原生banner上报
    public static void showBannerYuansheng(){
        // Reports an impression on AppActivity.MainView only when an item is held and the SDK
        // still reports it as valid. Otherwise it starts a new load, whose success sends fresh
        // data to JS but reports no impression.
        if (mBannerNativeAdData != null && mBannerNativeAdData.isAdValid()) {
            Log.d("qcp", "showBannerYuansheng mBannerNativeAdData != null");
            mBannerNativeAdData.onAdShow(AppActivity.MainView);
        } else {
            Log.d("qcp", "showBannerYuansheng mBannerNativeAdData == null");
            loadBannerYuanshengAd();
        }
    }
    //点击原生banner上报
    public static void clickBannerYuansheng(){
        // Reports a click on the item from the last successful load.
        mBannerNativeAdData.onAdClick(AppActivity.MainView);
    }
    //销毁原生banner
    public static void destoryBannerYuanshengAd(){
        // The field stays set after destroy, so loadBannerYuanshengAd calls loadAd on this same
        // object instead of building a new one.
        mBannerNativeAd.destroyAd();
    }
    //刷新原生banner
    public static void showBannerYuanshengAd(){
        // A refresh is a plain reload through loadBannerYuanshengAd.
        loadBannerYuanshengAd();
    }
    //加载原生banner
    public static void loadBannerYuanshengAd(){
        if(mBannerNativeAd == null) {
            initBannerYuansheng();
        }
        // This check runs loadAd both after a new build and when an existing loader is reused.
        if(mBannerNativeAd != null){
            mBannerNativeAd.loadAd();
            Log.d("qcp","initBannerYuansheng loadAd");
        }
    }

    //原生广告
    public static void initResultYuansheng() {
        Log.d("qcp","initBannerYuansheng");
        // Same setup as the banner native slot but with its own loader and item fields. It reports
        // to the same JS function, getYuanshengAdData.
        mResultNativeAd = new NativeAd(mContext, "321263", 1, new INativeRewardAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // A null or empty list is ignored, which leaves any earlier item in
                // mResultNativeAdData.
                if (list == null || list.size() <= 0) {
                    return;
                } else {
                    Log.d("qcp",  "加载原生广告成功");
                    mResultNativeAdData = list.get(0);
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("SDKMgr.Instance.getYuanshengAdData('"+ escapeJs(mResultNativeAdData.getTitle()) + "','" + escapeJs(mResultNativeAdData.getImgFiles().get(0).getUrl()) + "','" + escapeJs(mResultNativeAdData.getDesc()) + "')");
                        }
                    });
                }

            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.d("qcp", "yuansheng nativeAdError:" + nativeAdError.toString());
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.d("qcp", "调用原生广告统计方法出错,错误码：" + error.toString());
            }

            @Override
            public void onReward(Object... objects) {
                Log.d("qcp", "yuansheng onReward:");
            }

            @Override
            public void onRewardFail(Object... objects) {
                Log.d("qcp", "yuansheng onRewardFail:");
            }

            @Override
            public void onInstallCompleted(String s) {
                Log.d("qcp", "yuansheng onInstallCompleted:");
            }
        });
    }
    //显示原生结果页广告上报
    public static void showResultYuansheng(){
        // Same rule as showBannerYuansheng, applied to the result-page item: an impression if it
        // is held and valid, otherwise a new load.
        if (mResultNativeAdData != null && mResultNativeAdData.isAdValid()) {
            Log.d("qcp", "showResultYuansheng mResultNativeAdData != null");
            mResultNativeAdData.onAdShow(AppActivity.MainView);
        } else {
            Log.d("qcp", "showResultYuansheng mResultNativeAdData == null");
            loadResultYuanshengAd();
        }
    }
    //点击原生结果页广告上报
    public static void clickResultYuansheng(){
        // Reports a click on the result-page item from the last successful load.
        mResultNativeAdData.onAdClick(AppActivity.MainView);
    }
    //销毁原生结果页广告
    public static void destoryResultYuanshengAd(){
        // The field stays set after destroy, so the next loadResultYuanshengAd reuses this object.
        mResultNativeAd.destroyAd();
    }
    //刷新原生结果页广告
    public static void showResultYuanshengAd(){
        // A refresh is a plain reload through loadResultYuanshengAd.
        loadResultYuanshengAd();
    }
    //加载原生结果页广告
    public static void loadResultYuanshengAd(){
        // Builds the loader lazily; the check below then loads it whether it is new or reused.
        if(mResultNativeAd == null) {
            initResultYuansheng();
        }
        if(mResultNativeAd != null){
            mResultNativeAd.loadAd();
            Log.d("qcp","initBannerYuansheng loadAd");
        }
    }
}
