package com.meta.android.mpg.mix.entity;

/**
 * The server's real-name state of the signed-in user.
 */
public class RealNameCheckResult {
    private String type;
    private String message;
    private PlayingInfo playingInfo;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public PlayingInfo getPlayingInfo() {
        return playingInfo;
    }

    /** How long a child may still play today. */
    public static class PlayingInfo {
        public long remainingSeconds;
    }
}
