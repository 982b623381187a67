// Stand-in for androidx.core's ActivityCompat: androidx.core:core is served only as an AAR, and
// Maven puts no AAR on a class path. It hands on to the framework.
package androidx.core.app;

import android.content.Context;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
