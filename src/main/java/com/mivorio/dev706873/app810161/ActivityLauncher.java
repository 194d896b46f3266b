/*
 * Opens a screen through the interstitial: the startActivity call is wrapped in a Runnable that
 * AdHelper gives the interstitial as its pending action, so the screen opens when the
 * interstitial's timing allows.
 */
package com.mivorio.dev706873.app810161;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the next screen as the interstitial's pending action, so that it runs at the point
     * the interstitial's state chooses, or at once when no ad is shown.
     */
    public static void start(final Activity activity, final Intent intent) {
        AdHelper.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
