package quanenia.orangetvegypt.videoad;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the content and the ads, IMA and local, through the one video player. The end of an IMA ad
 * goes to the IMA callbacks; the end of anything else, the content or a local ad, goes to the
 * OnContentCompleteListener.
 */
public class VideoPlayerWithAdPlayback {

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    private final VideoPlayer mVideoPlayer;
    private final ViewGroup mAdUiContainer;
    /**
     * Callbacks registered by IMA through addCallback. They hear play, pause, resume, end and
     * error only while mIsImaAd is set.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);
    private OnContentCompleteListener mOnContentCompleteListener;
    private VideoAdPlayer mVideoAdPlayer;
    private ContentProgressProvider mContentProgressProvider;
    private String mContentVideoUrl;
    private String mAdUrl;
    // An ad, IMA or local, holds the player.
    private boolean mIsAdDisplayed;
    // The ad holding the player was handed over by IMA through the VideoAdPlayer.
    private boolean mIsImaAd;
    /**
     * Set when playAd starts the ad that loadAd stored. A second playAd for the same ad then
     * resumes it instead of reloading it.
     */
    private boolean mIsAdStarted;
    /**
     * Set once playContent runs with a url. Until then progress reports not ready, and
     * resumeContentAfterAdPlayback starts the content.
     */
    private boolean mIsContentStarted;
    /**
     * Set when the content itself ends. It keeps resumeContentAfterAdPlayback from starting
     * finished content again after an ad.
     */
    private boolean mIsContentComplete;
    /**
     * Both positions are in ms from the player.
     */
    private int mSavedContentPosition;
    private int mSavedAdPosition;

    public VideoPlayerWithAdPlayback(VideoPlayer videoPlayer, ViewGroup adUiContainer) {
        mVideoPlayer = videoPlayer;
        mAdUiContainer = adUiContainer;
    }

    /**
     * Resets the state and builds the IMA player, the progress provider and the player callback.
     * Each call registers one more player callback.
     */
    public void init() {
        mIsAdDisplayed = false;
        mIsImaAd = false;
        mIsContentStarted = false;
        mIsContentComplete = false;
        mSavedContentPosition = 0;
        mSavedAdPosition = 0;

        mVideoAdPlayer = new VideoAdPlayer() {
            @Override
            public void loadAd(String url) {
                mAdUrl = url;
                // The new ad has not started, so the next playAd loads it rather than resuming.
                mIsAdStarted = false;
            }

            @Override
            public void playAd() {
                // The same IMA ad is already loaded and started, so this acts as a resume and
                // keeps the ad's position.
                if (mIsImaAd && mIsAdStarted) {
                    mVideoPlayer.play();
                    return;
                }
                // Only the first ad of a break saves the content position. A second ad in a row
                // must not overwrite it with the first ad's position.
                if (!mIsAdDisplayed) {
                    mSavedContentPosition = mVideoPlayer.getCurrentPosition();
                }
                mIsAdDisplayed = true;
                mIsImaAd = true;
                mIsAdStarted = true;
                mVideoPlayer.stopPlayback();
                mVideoPlayer.setVideoPath(mAdUrl);
                mVideoPlayer.play();
            }

            @Override
            public void pauseAd() {
                // Local ads share the player, so IMA may only pause or resume an ad it started.
                if (mIsImaAd) {
                    mVideoPlayer.pause();
                }
            }

            @Override
            public void resumeAd() {
                if (mIsImaAd) {
                    mVideoPlayer.play();
                }
            }

            @Override
            public void stopAd() {
                if (mIsImaAd) {
                    // The flag is cleared before the stop, so a player event raised by the stop is
                    // not passed to IMA.
                    mIsImaAd = false;
                    mVideoPlayer.stopPlayback();
                }
            }

            @Override
            public void addCallback(VideoAdPlayerCallback callback) {
                mAdCallbacks.add(callback);
            }
        };

        mContentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // IMA reads this to time its ads. It reports not ready while an ad holds the
                // player, before the content starts, or while the duration is 0 or less.
                if (mIsAdDisplayed || !mIsContentStarted || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(), mVideoPlayer.getDuration());
            }
        };

        // The player's listener setters throw; its events come through callbacks only.
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                if (mIsImaAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPlay();
                    }
                }
            }

            @Override
            public void onPause() {
                if (mIsImaAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPause();
                    }
                }
            }

            @Override
            public void onResume() {
                if (mIsImaAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onResume();
                    }
                }
            }

            @Override
            public void onCompleted() {
                // The end of an IMA ad goes only to IMA. Clearing the flag first means later
                // events belong to the content or a local ad.
                if (mIsImaAd) {
                    mIsImaAd = false;
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                    return;
                }
                // The end of a local ad also reaches the listener, but it does not mark the
                // content complete.
                if (!mIsAdDisplayed) {
                    mIsContentComplete = true;
                }
                if (mOnContentCompleteListener != null) {
                    mOnContentCompleteListener.onContentComplete();
                }
            }

            @Override
            public void onError() {
                // Errors outside IMA ads are not reported anywhere here.
                if (mIsImaAd) {
                    mIsImaAd = false;
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError();
                    }
                }
            }
        });
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        mOnContentCompleteListener = listener;
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }

    /**
     * Position in ms of whatever the player holds.
     */
    public int getCurrentPosition() {
        return mVideoPlayer.getCurrentPosition();
    }

    public boolean isAdDisplayed() {
        return mIsAdDisplayed;
    }

    public void setAdDisplayed(boolean adDisplayed) {
        mIsAdDisplayed = adDisplayed;
    }

    public boolean getVideoPlayerStartPlaying() {
        return mIsContentStarted;
    }

    /**
     * Saves the position of the ad while one is displayed, else of the content.
     */
    public void savePosition() {
        if (mIsAdDisplayed) {
            mSavedAdPosition = mVideoPlayer.getCurrentPosition();
        } else {
            mSavedContentPosition = mVideoPlayer.getCurrentPosition();
        }
    }

    /**
     * Saves the content position before a local mid roll takes the player; the mid roll then counts
     * as a displayed ad, so pausing meanwhile does not overwrite the content position.
     */
    public void savePositionMidroll() {
        mSavedContentPosition = mVideoPlayer.getCurrentPosition();
        mIsAdDisplayed = true;
    }

    /**
     * Uses the same flag as savePosition to pick the position, so the flag must not change between
     * the two calls.
     */
    public void restorePosition() {
        if (mIsAdDisplayed) {
            mVideoPlayer.seekTo(mSavedAdPosition);
        } else {
            mVideoPlayer.seekTo(mSavedContentPosition);
        }
    }

    /**
     * Stores the content url only: a local ad may be playing. playVideo plays it.
     */
    public void setContentVideoPath(String contentVideoUrl) {
        mContentVideoUrl = contentVideoUrl;
    }

    public String getContentVideoPath() {
        return mContentVideoUrl;
    }

    public void playVideo() {
        // Plays the content from the start and drops any ad state.
        mIsAdDisplayed = false;
        mIsImaAd = false;
        playContent(0);
    }

    public void pauseContentForAdPlayback() {
        // Saves the position only if no ad already holds the player, for the same reason as in
        // playAd.
        if (!mIsAdDisplayed) {
            mSavedContentPosition = mVideoPlayer.getCurrentPosition();
        }
        mIsAdDisplayed = true;
        mVideoPlayer.stopPlayback();
    }

    /**
     * Gives the player back to the content at its saved position. Content that is still playing
     * (the ad never took the player) is left alone; content that never started, as when the ad
     * request failed, starts here. Content that has ended stays ended.
     */
    public void resumeContentAfterAdPlayback() {
        // Read before the flag is cleared, because it tells whether the content was stopped for
        // the ad.
        boolean adHeldPlayer = mIsAdDisplayed;
        mIsAdDisplayed = false;
        mIsImaAd = false;
        if ((adHeldPlayer || !mIsContentStarted) && !mIsContentComplete) {
            playContent(mSavedContentPosition);
        }
    }

    /**
     * Plays the content again from its saved position once a local or mid roll ad is over.
     */
    public void restartVideoAfterMidRoll() {
        mIsAdDisplayed = false;
        mIsImaAd = false;
        // Unlike resumeContentAfterAdPlayback, this plays even when the content has ended.
        playContent(mSavedContentPosition);
    }

    private void playContent(int position) {
        // With no url nothing plays and mIsContentStarted stays false, so a later resume still
        // starts the content.
        if (mContentVideoUrl == null || mContentVideoUrl.isEmpty()) {
            return;
        }
        mIsContentStarted = true;
        mIsContentComplete = false;
        mVideoPlayer.stopPlayback();
        mVideoPlayer.setVideoPath(mContentVideoUrl);
        // 0 means from the start, and the new path needs no seek.
        if (position > 0) {
            mVideoPlayer.seekTo(position);
        }
        mVideoPlayer.play();
    }
}
