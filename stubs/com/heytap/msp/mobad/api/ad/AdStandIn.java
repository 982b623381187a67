// Stand-in for the ad SDK, which can't be had here: not the SDK, only what AdMgr uses.
package com.heytap.msp.mobad.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * What the stand-in's ads share. A load fills at once, unless a test set noFill; a shown ad is a
 * placeholder of one colour with the word 广告.
 */
public abstract class AdStandIn {
    public static final String NO_FILL = "no fill";
    /** Set by tests only: while true, every load fails with NO_FILL. */
    public static boolean noFill;

    protected final Context context;
    protected final String posId;
    /** True from a filled load until the ad is shown or destroyed. */
    protected boolean ready;

    protected AdStandIn(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    protected View placeholder() {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        return view;
    }

    /** Shows the placeholder in a dialog; the player dismissing it closes the ad. */
    protected void showDialog(Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }

    public void destroyAd() {
        ready = false;
    }
}
