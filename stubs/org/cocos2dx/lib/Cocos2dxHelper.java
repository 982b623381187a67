// Stand-in for the Cocos2d-x engine, which is not part of this project: not the engine's code.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    /** Posts the work to the main thread's Looper, which stands in for the engine's GL thread. */
    public static void runOnGLThread(Runnable runnable) {
        // The engine instead queues this on its GLSurfaceView render thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
