/*
 * Callback pair reporting that a video is prepared and that playback content has finished.
 */
package quanenia.orangetvegypt.interfaces;

public interface OnVideoLoaded {

    void onVideoPrepared();

    void onContentComplete();
}
