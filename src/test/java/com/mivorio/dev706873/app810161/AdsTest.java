/*
 * Checks the ad wiring under Robolectric by driving AdNetwork's setters and callbacks. It covers
 * when a tapped grid cell opens the viewer under each interstitial timing, whether the content
 * slot shows, and which audio broadcasts leave InterstitialHelperBase's static audio fields alone.
 */
package com.mivorio.dev706873.app810161;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * AdNetwork and AdSettings hold static state that outlives a test, so each test ends with no
     * ad and the default timing.
     */
    @After
    public void noAds() {
        AdNetwork.setContentAd(null);
        AdNetwork.setInterstitialLoaded(false);
        AdSettings.interstitialState = AudioState.RUN_ON_FAILURE_OR_DISMISS;
    }

    @Test
    public void tapOpensTheViewerOnceAtThePointTheInterstitialStateChooses() {
        Gallery155339 grid = TestSupport.startGrid();
        // No ad: the viewer opens at once.
        assertOpens(grid, AudioState.RUN_ON_FAILURE, false, true);

        // RUN_BEFORE opens the viewer before the ad, and a later dismissal opens nothing more.
        assertOpens(grid, AudioState.RUN_BEFORE, true, true);
        AdNetwork.dismissInterstitial();
        assertNull(shadowOf(grid).getNextStartedActivity());

        // RUN_AFTER_SHOW opens the viewer once the ad is shown; a later failure starts nothing.
        assertOpens(grid, AudioState.RUN_AFTER_SHOW, true, true);
        AdNetwork.failInterstitial();
        assertNull(shadowOf(grid).getNextStartedActivity());

        // RUN_ON_FAILURE waits: a dismissal doesn't open the viewer, and only a failure does.
        assertOpens(grid, AudioState.RUN_ON_FAILURE, true, false);
        AdNetwork.dismissInterstitial();
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertOpens(grid, AudioState.RUN_ON_FAILURE, true, false);
        AdNetwork.failInterstitial();
        assertNotNull(shadowOf(grid).getNextStartedActivity());

        // RUN_ON_FAILURE_OR_DISMISS waits for either; once the dismissal has run the action, a
        // later failure has nothing left to start.
        assertOpens(grid, AudioState.RUN_ON_FAILURE_OR_DISMISS, true, false);
        // Counted before the dismissal, so the check below sees exactly one new request.
        int requests = AdNetwork.getInterstitialRequests();
        AdNetwork.dismissInterstitial();
        assertNotNull(shadowOf(grid).getNextStartedActivity());
        // AdHelper hears that the interstitial is over and asks for the next one.
        assertEquals(requests + 1, AdNetwork.getInterstitialRequests());
        AdNetwork.failInterstitial();
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void contentAdSlotIsHiddenWithoutAnAdAndHoldsTheNetworksAd() {
        assertEquals(View.GONE, adSlot(TestSupport.startGrid()).getVisibility());
        assertEquals(View.GONE, adSlot(TestSupport.startViewer(0).get()).getVisibility());

        // Screen 0 is the grid and screen 1 is the viewer; each must show the very ad view the
        // network returns.
        for (int screen = 0; screen < 2; screen++) {
            View ad = new TextView(RuntimeEnvironment.getApplication());
            AdNetwork.setContentAd(ad);
            Activity activity = screen == 0 ? TestSupport.startGrid() : TestSupport.startViewer(0).get();
            LinearLayout slot = adSlot(activity);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertSame(ad, slot.getChildAt(0));
        }
    }

    @Test
    public void audioReceiverLeavesStateAloneForPreparingPlayingAndStopped() {
        // Seeds the shared static fields that the assertions check afterwards.
        InterstitialHelperBase.audioPending = true;
        InterstitialHelperBase.lastAudioItem = null;
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        for (AudioPlayerState.Status status : new AudioPlayerState.Status[]{
                AudioPlayerState.Status.Preparing, AudioPlayerState.Status.Playing, AudioPlayerState.Status.Stopped}) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", status.name()));
        }
        // A broadcast under another action is not read at all.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "not a status"));
        assertTrue(InterstitialHelperBase.audioPending);
        assertNull(InterstitialHelperBase.lastAudioItem);
    }

    /** Taps the first cell, with an ad loaded or not, and checks whether the viewer opened at once. */
    private static void assertOpens(Gallery155339 grid, int state, boolean adLoaded, boolean atOnce) {
        AdSettings.interstitialState = state;
        AdNetwork.setInterstitialLoaded(adLoaded);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(atOnce, started != null);
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    private static LinearLayout adSlot(Activity activity) {
        return activity.findViewById(R.id.contentAdLayout);
    }
}
