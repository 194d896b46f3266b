/*
 * Player statuses; broadcasts carry them as their name() strings.
 */
package com.mivorio.dev706873.app810161;

public final class AudioPlayerState {
    private AudioPlayerState() {
    }

    public enum Status {
        Preparing, Playing, Stopped, Paused
    }
}
