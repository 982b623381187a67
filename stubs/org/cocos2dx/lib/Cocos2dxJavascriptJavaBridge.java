// Stand-in for the Cocos2d-x engine's Java-to-script bridge, which is not part of this project:
// not the engine's code. There is no script engine here; what reaches the script goes to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    /** Writes the script it is given to the log under TAG. */
    public static void evalString(String script) {
        // Unlike the engine, which runs the script, nothing is executed here.
        Log.i(TAG, script);
    }
}
