/*
 * Starts AppActivity through Robolectric's whole create-to-resume lifecycle and then holds the
 * caller until the device-id work begun in onCreate has stored its result. Tests launch through
 * this class, so that no lookup is still running while they assert or when the next test starts.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.cocos2dx.javascript.util.PreUtil;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, for tests and the README's example. */
public class Launch {

    /**
     * Launches AppActivity with READ_PHONE_STATE granted, and waits, idling the main looper, for
     * the device-id lookup it starts to store new_device_id, so that the lookup ends in the test.
     */
    public static AppActivity appActivity() throws InterruptedException {
        // Granted before setup, because onCreate starts the device-id work, and generateUUID gives
        // null without this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitNewDeviceId();
        return activity;
    }

    /** Idles the main looper, where the binder's connection is delivered, until new_device_id is stored. */
    public static void awaitNewDeviceId() throws InterruptedException {
        // At most 4000 rounds of 5 ms, which is about 20 seconds. After that it returns without
        // failing, even if nothing was stored.
        for (int i = 0; i < 4000 && "".equals(PreUtil.getPref("new_device_id", "")); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
