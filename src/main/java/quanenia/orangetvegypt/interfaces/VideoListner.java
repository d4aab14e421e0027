/*
 * Single-method callback through which a paused video is reported to a listener.
 */
package quanenia.orangetvegypt.interfaces;

public interface VideoListner {

    void onVideoPause();
}
