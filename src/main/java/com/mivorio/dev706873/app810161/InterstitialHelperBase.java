/*
 * Base for interstitial ad helpers: showAd stores an action, and the subclass's getState() decides
 * whether it runs before showing, right after showing, or when the ad fails or is dismissed.
 * runPendingAction clears the action after running it, so it runs at most once per showAd. Each of
 * these paths reports to AdHelper.onInterstitialFinished. Static fields hold audio-related state
 * that the nested receiver updates.
 */
package com.mivorio.dev706873.app810161;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
boolean interstitialEnabled = true;
    private Runnable pendingAction;
    static boolean audioPending;
    static AudioItem lastAudioItem;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    protected abstract int getState();
    protected abstract boolean canShowAd();
    protected final void onAdFailed() {
        if (getState() == AudioState.RUN_ON_FAILURE || getState() == AudioState.RUN_ON_FAILURE_OR_DISMISS) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }
    protected void onAdClosed() {
    }
    protected final void onAdDismissed() {
        if (getState() == AudioState.RUN_ON_FAILURE_OR_DISMISS) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }
    protected abstract boolean showIn(Activity activity);
    protected abstract void requestAd();
    protected abstract boolean isLoaded();
    public final boolean showAd(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getState() == AudioState.RUN_BEFORE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        boolean shown = tryShowAd();
        // If the ad could not be shown, the action runs now, since no failure or dismiss callback
        // will follow to run it.
        if (!shown || getState() == AudioState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return shown;
    }
    protected abstract boolean tryShowAd();
    public static class AudioServiceReceiver extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
if (intent != null && "".equals(intent.getAction())) {
String command = intent.getStringExtra("");
switch (AudioPlayerState.Status.valueOf(command)) {
case Preparing:
case Playing:
case Stopped:
break;
case Paused:
// Only the first Paused broadcast after audioPending is set stores the item from the intent into
// lastAudioItem.
if (audioPending) {
lastAudioItem = intent.getParcelableExtra("");
audioPending = false;
}
break;
default:
break;
}}}}}
