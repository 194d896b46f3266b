/*
 * Static fields hold the ad state that tests set. showInterstitial succeeds once per
 * setInterstitialLoaded(true) and keeps the listener until dismissInterstitial or failInterstitial
 * calls it once.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network, which is not rebuilt here. It has no ad to give unless a test's own
 * call hands one in: a content ad view, or a loaded interstitial that the test then dismisses or
 * lets fail.
 */
public final class AdNetwork {
    private static View contentAd;
    private static boolean interstitialLoaded;
    private static InterstitialListener shownListener;
    private static int interstitialRequests;

    private AdNetwork() {
    }

    public interface InterstitialListener {
        void onInterstitialFailed();

        void onInterstitialDismissed();
    }

    /** A test's call: content ad requests get this view from now on (null: no ad). */
    public static void setContentAd(View ad) {
        contentAd = ad;
    }

    /** A test's call: whether an interstitial is loaded and ready to show. */
    public static void setInterstitialLoaded(boolean loaded) {
        interstitialLoaded = loaded;
    }

    /** A test's call: the shown interstitial is dismissed. */
    public static void dismissInterstitial() {
        InterstitialListener listener = shownListener;
        shownListener = null;
        if (listener != null) {
            listener.onInterstitialDismissed();
        }
    }

    /** A test's call: the shown interstitial fails. */
    public static void failInterstitial() {
        InterstitialListener listener = shownListener;
        shownListener = null;
        if (listener != null) {
            listener.onInterstitialFailed();
        }
    }

    public static int getInterstitialRequests() {
        return interstitialRequests;
    }

    public static View loadContentAd(Context context, String placement) {
        return contentAd;
    }

    public static void requestInterstitial() {
        interstitialRequests++;
    }

    public static boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    public static boolean showInterstitial(Activity activity, InterstitialListener listener) {
        if (!interstitialLoaded) {
            return false;
        }
        interstitialLoaded = false;
        shownListener = listener;
        return true;
    }
}
