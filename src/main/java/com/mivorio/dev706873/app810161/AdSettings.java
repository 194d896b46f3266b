/*
 * Holds the app-wide ad settings: the interstitial timing that Interstitial.getState returns, and
 * the placements whose names go to the network.
 */
package com.mivorio.dev706873.app810161;

public final class AdSettings {
    /**
     * When the interstitial runs the action that waits on it, one of AudioState's: the next
     * screen opens once the ad fails or is dismissed.
     */
    public static int interstitialState = AudioState.RUN_ON_FAILURE_OR_DISMISS;

    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
