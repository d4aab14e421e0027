/*
 * Abstracts a video player: playback control, position, duration and source calls, plus callbacks
 * notified on play, pause, resume, completion and error.
 */
package quanenia.orangetvegypt.videoad;

/**
 * A wrapper interface for a video player.
 */
public interface VideoPlayer {
    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onCompleted();

        void onError();
    }

    void play();

    void pause();

    int getCurrentPosition();
    int getDuration();

    void seekTo(int position);

    void addPlayerCallback(PlayerCallback callback);

    void setVideoPath(String url);

    void stopPlayback();
}
