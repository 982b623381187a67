/*
 * Starts the app: it builds a root FrameLayout that holds a plain View for the game and a
 * RelativeLayout for the banner, and puts the activity and both views in static fields. Then it
 * has AdMgr set up each kind of ad, and has DeviceInfo start the device-id lookup.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.cocos2dx.javascript.util.AdMgr;
import org.cocos2dx.javascript.util.DeviceInfo;

/**
 * The app's start. It holds the activity and views that AdMgr reaches statically, and makes the
 * calls that the game's script can't make because they take an Activity or a Context.
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate and null until then. PreUtil reads preferences through it, so any preference
     * call made before onCreate throws a NullPointerException.
     */
    public static Activity mActiveity;
    // The banner sits at its bottom, over the game's view.
    public static RelativeLayout mBannerContainer;
    // The game's view, on which native ad shows and clicks are reported.
    public static View MainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActiveity = this;
        MainView = new View(this);
        mBannerContainer = new RelativeLayout(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(MainView);
        // Added after MainView, so the FrameLayout draws the banner container on top of the game's
        // view.
        root.addView(mBannerContainer);
        setContentView(root);

        AdMgr.init(this);
        AdMgr.initInterstAd(this);
        AdMgr.initInterstVideoAd(this);
        AdMgr.initrewardad(this);
        DeviceInfo.generateNewDeviceId(this);
    }
}
