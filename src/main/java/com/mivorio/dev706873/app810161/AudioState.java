/*
 * Int codes, not an enum, for interstitial timing; AdSettings.interstitialState holds one, and
 * AdsTest shows what each code does.
 */
package com.mivorio.dev706873.app810161;

/**
 * When an interstitial runs the action that waits on it (InterstitialHelperBase.getState()).
 */
public final class AudioState {
    public static final int RUN_BEFORE = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_FAILURE = 2;
    public static final int RUN_ON_FAILURE_OR_DISMISS = 3;

    private AudioState() {
    }
}
