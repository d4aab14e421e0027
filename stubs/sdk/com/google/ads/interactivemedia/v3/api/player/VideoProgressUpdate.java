// A plain stand-in for the IMA ads SDK, which no registry here serves.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * A position and a duration in ms.
 */
public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    /**
     * Milliseconds here, unlike the IMA SDK's getCurrentTime, which returns float seconds.
     */
    public long getCurrentTime() {
        return currentTimeMs;
    }

    public long getDuration() {
        return durationMs;
    }
}
