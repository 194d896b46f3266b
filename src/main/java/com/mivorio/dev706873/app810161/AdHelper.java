/*
 * Places ads on the app's screens. loadContentAd fills one screen's slot from the network.
 * showInterstitial gives a pending action to one shared Interstitial, made on first use. That
 * Interstitial borrows the caller's activity only while one showAd call runs, and passes the
 * network's failure and dismissal callbacks to its base class. onInterstitialFinished asks for the
 * next ad through that same Interstitial.
 */
package com.mivorio.dev706873.app810161;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * The app's ads: the content ad slot of each screen and the interstitial shown between screens.
 */
public final class AdHelper {
    /**
     * Made on the first showInterstitial call; until then onInterstitialFinished requests nothing.
     */
    private static Interstitial interstitial;

    private AdHelper() {
    }

    /**
     * Fills the slot with the network's ad for the placement, or hides it when there is none.
     */
    public static void loadContentAd(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout == null) {
            return;
        }
        // Cleared first, so a second load on the same slot replaces the ad rather than adding
        // another beside it.
        layout.removeAllViews();
        View ad = AdNetwork.loadContentAd(activity, placement.name());
        if (ad == null) {
            // With no ad the slot leaves the layout, so an empty slot takes no space.
            layout.setVisibility(View.GONE);
            return;
        }
        layout.addView(ad);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * An interstitial is over, shown or not: the next one is requested.
     */
    public static void onInterstitialFinished() {
        if (interstitial != null) {
            interstitial.requestAd();
        }
    }

    static void showInterstitial(Activity activity, Runnable pendingAction) {
        if (interstitial == null) {
            interstitial = new Interstitial();
        }
        // The activity is needed only while showAd tries to show the ad; it is not kept past that.
        interstitial.activity = activity;
        interstitial.showAd(pendingAction);
        interstitial.activity = null;
    }

    /**
     * The app's interstitial, on the ad network.
     */
    static final class Interstitial extends InterstitialHelperBase implements AdNetwork.InterstitialListener {
        private Activity activity;

        @Override
        protected int getState() {
            return AdSettings.interstitialState;
        }

        @Override
        protected boolean canShowAd() {
            return interstitialEnabled && activity != null && !activity.isFinishing();
        }

        @Override
        protected boolean showIn(Activity activity) {
            return AdNetwork.showInterstitial(activity, this);
        }

        @Override
        protected void requestAd() {
            AdNetwork.requestInterstitial();
        }

        @Override
        protected boolean isLoaded() {
            return AdNetwork.isInterstitialLoaded();
        }

        @Override
        protected boolean tryShowAd() {
            // canShowAd is checked first, so isLoaded and showIn are never reached without a live
            // activity; a call made after showInterstitial has cleared activity shows nothing.
            return canShowAd() && isLoaded() && showIn(activity);
        }

        @Override
        public void onInterstitialFailed() {
            onAdFailed();
        }

        @Override
        public void onInterstitialDismissed() {
            onAdDismissed();
        }
    }
}
