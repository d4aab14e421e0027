/*
 * Coordinates one content video with IMA ad requests and with ad clips played directly on the same
 * player as pre, mid and post rolls. Mid and post rolls are triggered by runnables that poll the
 * player position on two Handlers. Each tag goes through requestAds, whose results come back to
 * onAdsManagerLoaded, onAdEvent and onAdError. A local clip is played by swapping the player's
 * path and showing a skip button whose countdown starts once the clip is prepared. The shared
 * isPlayingMidroll flag tells onContentComplete that the clip that just ended was an ad, so
 * content is restored instead of IMA being told. pause stops the polling runnables and resume
 * posts them again.
 */
package quanenia.orangetvegypt.videoad;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.GoogleADRoll;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.interfaces.OnVideoLoaded;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * UI and video controller for app
 * Control playback of the content video and of the pre, mid and post roll ads (IMA and local)
 * */
public class VideoPlayerController implements AdErrorEvent.AdErrorListener
        , AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, VideoPlayerWithAdPlayback.OnContentCompleteListener {
    /**
     * Singleton IMA factory, fetched again by every requestAds.
     */
    private ImaSdkFactory mSdkFactory;
    /**
     * Replaced by every requestAds, so contentComplete in onContentComplete always goes to the
     * loader of the latest request.
     */
    private AdsLoader mAdsLoader;
    /**
     * Set in onAdsManagerLoaded and destroyed and nulled on ALL_ADS_COMPLETED or pauseADS, so
     * every use checks it for null first.
     */
    private AdsManager mAdsManager;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    /**
     * Once non-null, showPreAdsLocalLoader queues its clip behind IMA instead of playing it at
     * once.
     */
    private String mDefaultAdTagUrl;
    private AdDisplayContainer mAdDisplayContainer;
    private Context mContext;
    private String TAG = VideoPlayerController.class.getSimpleName();
    // for mid roll local ad
    private String mMidAdLocalTagUrl;
    /**
     * The caller's list is kept by reference, so removing fired rolls below also shrinks the
     * caller's list.
     */
    ArrayList<GoogleADRoll> googleADRollArrayList;
    /**
     * Position in milliseconds of the first roll. Only the local checker uses it.
     */
    private int mDurationMidAdTagUrl;
    /**
     * Both mid checkers require this flag, and resume restarts one only while it is set.
     */
    private boolean hasMidRoll = false;
    private boolean isLocalMidRoll = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * controller. Both mid checkers run on it.
     */
    Handler handlerMidAd = new Handler();
    Runnable mStatusMidAdChecker = new Runnable() {
        @Override
        public void run() {
            // An empty list ends polling and clears hasMidRoll, so resume does not start this
            // checker again once every roll has fired.
            if (mContext == null || googleADRollArrayList == null || googleADRollArrayList.size() <= 0) {
                handlerMidAd.removeCallbacks(mStatusMidAdChecker);
                hasMidRoll = false;
                return;
            }
            for (int i = 0; i < googleADRollArrayList.size(); i++) {
                // A roll fires while the position is strictly inside a two second window after its
                // position. For example, a roll at 30000 fires from 30001 to 31999, and polling
                // every 1000 ms gives the window about two ticks. It never fires while an ad is
                // displayed.
                if (mVideoPlayerWithAdPlayback.getCurrentPosition() > googleADRollArrayList.get(i).getPosition()
                        && mVideoPlayerWithAdPlayback.getCurrentPosition() < (googleADRollArrayList.get(i).getPosition() + 2000)
                        && hasMidRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {

                    // The ad tag arrives with "&amp" entities and must be turned back into plain
                    // "&" before it goes to IMA. The same replace is done for the default and post
                    // roll tags.
                    String url = googleADRollArrayList.get(i).getAdroll().replace("&amp", "&");
                    // The previous dialog is dismissed before pd is reassigned, so no dialog is
                    // left open without a reference.
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
                    pd.setMessage(mContext.getResources().getString(R.string.loading));
                    requestAds(url);
                    // The content position is saved once the request is made, so playback can come
                    // back to it after the IMA break.
                    mVideoPlayerWithAdPlayback.savePosition();
                    // Removing the roll makes it fire only once.
                    googleADRollArrayList.remove(i);

                }
            }

            // Polls again in one second. Polling stops only on the empty-list check above or in
            // pause.
            handlerMidAd.postDelayed(mStatusMidAdChecker, 1000);


        }
    };
    private boolean isPlayingMidroll = false;
    Runnable mStatusMidAdLocalChecker = new Runnable() {
        @Override
        public void run() {
            // The local window is one second wide. With a roll at 30000 it fires between 30001 and
            // 30999, and polling every 500 ms gives about two checks inside it.
            if (mVideoPlayerWithAdPlayback.getCurrentPosition() > mDurationMidAdTagUrl &&
                    mVideoPlayerWithAdPlayback.getCurrentPosition() < (mDurationMidAdTagUrl + 1000)
                    && hasMidRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                // Polling stops and hasMidRoll is cleared so the clip plays once and resume does
                // not restart the checker.
                handlerMidAd.removeCallbacks(mStatusMidAdLocalChecker);
                hasMidRoll = false;
                // Marks that the clip about to end is an ad, so onContentComplete restores content
                // instead of telling IMA the content is done.
                isPlayingMidroll = true;
                // The content position is saved before stopPlayback and the path swap, which lose
                // it.
                mVideoPlayerWithAdPlayback.savePositionMidroll();
                // The ad clip replaces the content on the same player and starts from its
                // beginning.
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mMidAdLocalTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();
                // The skip button is shown now, but its countdown starts only when the new clip is
                // prepared.
                showSkipButton();
            } else {
                // Polls again after 500 ms.
                handlerMidAd.postDelayed(mStatusMidAdLocalChecker, 500);
            }
        }
    };
    // for post roll dfp ad
    private String mPostAdTagUrl;
    private boolean hasPostRoll = false;
    private boolean isLocalPostRoll = false;
    Handler handlerPostAd = new Handler();
    /**
     * Content length in milliseconds as given by the caller. Both post checkers fire during the
     * last second, for example any position above 599000 when this is 600000.
     */
    private int mDurationPostAdTagUrl;
    Runnable mStatusPostAdChecker = new Runnable() {
        @Override
        public void run() {
            // There is no upper bound here, unlike the mid roll windows, so any later position
            // also triggers once hasPostRoll is set.
            if (mVideoPlayerWithAdPlayback.getCurrentPosition() > (mDurationPostAdTagUrl - 1000) && hasPostRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                // Stopping and clearing the flag makes the request happen once.
                handlerPostAd.removeCallbacks(mStatusPostAdChecker);
                hasPostRoll = false;
                mPostAdTagUrl = mPostAdTagUrl.replace("&amp", "&");
                Log.e("", "mPostAdTagUrl =" + mPostAdTagUrl);
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
                pd.setMessage(mContext.getResources().getString(R.string.loading));
                Log.e("pause midroll", "show pd 2");
                // The IMA result arrives later in onAdsManagerLoaded or onAdError.
                requestAds(mPostAdTagUrl);
            } else {
                // Polls again in one second.
                handlerPostAd.postDelayed(mStatusPostAdChecker, 1000);
            }
        }
    };
    /**
     * Besides the local checker, showLocalPrerollAfterDfp plays this clip after an IMA break if it
     * is still set, and then clears it.
     */
    private String mPostAdLocalTagUrl;
    Runnable mStatusPostAdLocalChecker = new Runnable() {
        @Override
        public void run() {
            // Same trigger as the IMA post checker, but plays the clip directly on the player.
            if (mVideoPlayerWithAdPlayback.getCurrentPosition() > (mDurationPostAdTagUrl - 1000) && hasPostRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                handlerPostAd.removeCallbacks(mStatusPostAdLocalChecker);
                hasPostRoll = false;
                // The post roll shares the mid roll flag, so its end takes the same restore path
                // in onContentComplete.
                isPlayingMidroll = true;
                // The content position is saved before stopPlayback and the path swap, which lose
                // it.
                mVideoPlayerWithAdPlayback.savePosition();
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPostAdLocalTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();
                showSkipButton();
            } else {
                handlerPostAd.postDelayed(mStatusPostAdLocalChecker, 1000);
            }
        }
    };
    /**
     * Non-null means a local pre roll is still waiting. It is cleared as soon as it starts
     * playing.
     */
    private String mPreAdTagUrl;
    /**
     * Skip button shared by every local ad. onPrepared checks its visibility to decide whether a
     * countdown starts.
     */
    private Button mDismissLocalAd;
    /**
     * Content path used by setPosition.
     */
    String VideoURL = null;
    /**
     * Runs the skip countdown on the constructing thread's looper.
     */
    Handler activateDismissButtonHandler = new Handler();
    /**
     * This is the countdown before the skip button is enabled. It is decremented by
     * activateDismissButton and set back by showSkipButton, so each local ad gets the full 6 second
     * wait.
     */
    int delay = 6000; //milliseconds
    /**
     * One dialog is shared by all paths. Each replacement first dismisses the previous one if it
     * is showing.
     */
    private ProgressDialog pd;
    /**
     * Runs the resume seek of setContentVideo on a background thread. It is cancelled before a new
     * one is made.
     */
    private Timer timer;
    /**
     * Notified when a clip is prepared and when an ad ends through onContentComplete.
     */
    private OnVideoLoaded videoLoader;

    /**
     * Wraps the player, registers this controller for content completion and IMA results, and
     * installs the prepared listener. videoPlayer must be a VideoView or the cast below throws
     * ClassCastException.
     */
    public VideoPlayerController(Context context, VideoPlayer videoPlayer, Button dismissLocalAd, ViewGroup uiContainer, OnVideoLoaded videoLoader) {
        mContext = context;
        this.videoLoader = videoLoader;
        // Setup our content video player.
        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(videoPlayer, uiContainer);
        // init runs before the completion listener is attached.
        mVideoPlayerWithAdPlayback.init();
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);

        // Create an AdsLoader.
        mSdkFactory = ImaSdkFactory.getInstance();
        // This first loader is used until requestAds replaces it.
        mAdsLoader = mSdkFactory.createAdsLoader(mContext);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
        mDismissLocalAd = dismissLocalAd;


        ((VideoView) mVideoPlayerWithAdPlayback.getVideoPlayer())
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Any loading dialog goes away once a clip is ready to play.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                            Log.e("", "dismiss4");
                        }
                        // The button is visible only between showSkipButton and hideSkipButton, so
                        // only prepared ad clips start the countdown.
                        if (mDismissLocalAd.getVisibility() == View.VISIBLE)
                            activateDismissButton();

                        if (VideoPlayerController.this.videoLoader != null)
                            VideoPlayerController.this.videoLoader.onVideoPrepared();
                    }
                });
    }


    /**
     * Plays a local pre roll immediately, but only when no IMA default tag has been set. Otherwise
     * mPreAdTagUrl is kept and played in showLocalPrerollAfterDfp after ALL_ADS_COMPLETED or an IMA
     * error.
     */
    public void showPreAdsLocalLoader(String adTagUrl) {
        // The flag is set even when the clip is queued, so the next clip completion is treated as
        // an ad ending.
        mPreAdTagUrl = adTagUrl;
        isPlayingMidroll = true;
        // The outcome depends on call order: only if showAdsLoader ran first is the clip deferred
        // behind IMA.
        if (mDefaultAdTagUrl == null) {
            mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
            mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPreAdTagUrl);
            mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
            mVideoPlayerWithAdPlayback.getVideoPlayer().play();
            // Marked as an ad so the position checkers skip while it plays.
            mVideoPlayerWithAdPlayback.setAdDisplayed(true);
            // Cleared so showLocalPrerollAfterDfp cannot play it a second time.
            mPreAdTagUrl = null;
            if (pd != null && pd.isShowing())
                pd.dismiss();
            showSkipButton();
        }
    }

    /**
     * Stores the unescaped tag, which also marks for showPreAdsLocalLoader that an IMA break comes
     * first, and then requests it.
     */
    public void showAdsLoader(String adTagUrl) {

        mDefaultAdTagUrl = adTagUrl.replace("&amp", "&");
        Log.e("", "mDefaultAdTagUrl =" + mDefaultAdTagUrl);

        if (pd != null && pd.isShowing())
            pd.dismiss();
        pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
        pd.setMessage(mContext.getResources().getString(R.string.loading));
        requestAds(mDefaultAdTagUrl);

    }

    /**
     * The first roll's url and position are recorded. When the flag is true, the local checker
     * plays that url as a local ad at that position; when it is false, the list-driven IMA checker
     * is started.
     */
    public void showMidAdsLoader(ArrayList<GoogleADRoll> midRolls, boolean isLocal) {
        // The flag is set even for an empty list, in which case no checker starts here.
        hasMidRoll = true;
        isLocalMidRoll = isLocal;
        googleADRollArrayList = midRolls;
        if (midRolls.size() > 0) {
            mMidAdLocalTagUrl = midRolls.get(0).getAdroll();
            mDurationMidAdTagUrl = midRolls.get(0).getPosition();
            Log.e("TAG", "mMidAdLocalTagUrl =" + mMidAdLocalTagUrl);
            // run is called directly, so the first check happens at once on the calling thread.
            // Later checks go through handlerMidAd.
            if (isLocal)
                mStatusMidAdLocalChecker.run();
            else
                mStatusMidAdChecker.run();
        }

    }

    /**
     * Stores the tag and content length, then starts the matching post checker with an immediate
     * first check.
     */
    public void showPostAdsLoader(String adTagUrl, int durationTime, boolean isLocal) {
        hasPostRoll = true;
        isLocalPostRoll = isLocal;
        mDurationPostAdTagUrl = durationTime;
        if (!isLocal) {
            Log.e("", "mPostAdTagUrl =" + mPostAdTagUrl);
            mPostAdTagUrl = adTagUrl;
            mStatusPostAdChecker.run();
        } else {
            mPostAdLocalTagUrl = adTagUrl;
            mStatusPostAdLocalChecker.run();
        }
    }

    /**
     * Builds a new loader, display container and request for each tag. The container ties the
     * wrapper's ad player and UI view to IMA.
     */
    private void requestAds(String adTagUrl) {

        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(mContext);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
        Log.e(TAG, "requestAds adTagUrl =" + adTagUrl);
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(mAdDisplayContainer);
        // The content progress provider gives IMA the content position, which IMA uses to time its
        // ad breaks.
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());
        // Asynchronous. The result arrives in onAdsManagerLoaded or onAdError.
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        Log.e("", "onAdsManagerLoaded");
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss1");
        }

        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);

        mAdsManager.init();
    }

    /**
     * Destroys the manager instead of pausing it, so only a new request can bring ads back. pause
     * and resume then skip the manager.
     */
    public void pauseADS() {
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i("ImaExample", "Event: " + adEvent.getType());

        switch (adEvent.getType()) {
            case LOADED:
                Log.e("", "LOADED");
                // Ads start only after IMA reports them loaded.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                Log.e("", "CONTENT_PAUSE_REQUESTED");
                // IMA asks for the content to pause while an ad plays, and for it to resume
                // afterwards.
                mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
                break;
            case CONTENT_RESUME_REQUESTED:
                Log.e("", "CONTENT_RESUME_REQUESTED");
                mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
                break;

            // When all ads completed, play the local pre roll or post roll ad if there is one
            case ALL_ADS_COMPLETED:
                Log.e("", "ALL_ADS_COMPLETED");
                // The finished manager is released and nulled so pause and resume no longer touch
                // it.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                showLocalPrerollAfterDfp();

                break;
            default:
                break;
        }
    }

    /**
     * After an IMA break, plays a waiting local pre roll first, else a waiting local post roll,
     * else restarts the content.
     */
    private void showLocalPrerollAfterDfp() {
        try {
            if (mPreAdTagUrl != null) {
                // The button is set up before the path swap so it is visible when onPrepared runs
                // for the new clip.
                showSkipButton();
                Log.e(getClass().getSimpleName(), "mPreAdTagUrl =" + mPreAdTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPreAdTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();
                mVideoPlayerWithAdPlayback.setAdDisplayed(true);
                mPreAdTagUrl = null;

            } else if (mPostAdLocalTagUrl != null) {
                showSkipButton();
                Log.e(getClass().getSimpleName(), "mPostAdLocalTagUrl =" + mPostAdLocalTagUrl);
                // The post roll sets the shared flag so its end goes through the restore path.
                isPlayingMidroll = true;
                // The content position is saved before stopPlayback loses it.
                mVideoPlayerWithAdPlayback.savePosition();
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPostAdLocalTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();
                // Cleared so this clip is not played again after a later break.
                mPostAdLocalTagUrl = null;

            } else {
                try {
                    // With no local ad waiting, the skip button goes and restartVideoAfterMidRoll
                    // is called.
                    hideSkipButton();
                    mVideoPlayerWithAdPlayback.restartVideoAfterMidRoll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("", "onAdError");
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss2");
        }
        Log.e("ImaExample", "Ad Error: " + adErrorEvent.getError().getMessage());
        // On an IMA error a local pre roll queued behind the failed tag plays now; otherwise the
        // content is resumed, so a failed ad never leaves playback paused.
        if (mPreAdTagUrl != null)
            showLocalPrerollAfterDfp();
        else
            mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
    }

    @Override
    public void onContentComplete() {
        Log.e("", "onContentComplete isPlayingMidroll =" + isPlayingMidroll);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss3");
        }

        if (isPlayingMidroll) {
            // The flag is cleared first so a second completion is not taken for another ad.
            isPlayingMidroll = false;
            pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
            pd.setMessage(mContext.getResources().getString(R.string.loading));
            Log.e("pause midroll", "show pd 3");
            videoLoader.onContentComplete();
            hideSkipButton();
            // Playback goes back to the content, and the ad mark is cleared so the position
            // checkers can fire again.
            mVideoPlayerWithAdPlayback.restartVideoAfterMidRoll();
            mVideoPlayerWithAdPlayback.setAdDisplayed(false);
        } else
            mAdsLoader.contentComplete();
    }

    public void setVideoUrl(String videoURL) {
        // Only setPosition reads this value.
        VideoURL = videoURL;
    }

    /**
     * A positive position plays the stored path from there at once. Zero or less only records the
     * path, for example 0 starts nothing.
     */
    public void setPosition(int toBePlayed) {
        if (toBePlayed > 0) {
            mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(VideoURL);
            mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(toBePlayed);
            mVideoPlayerWithAdPlayback.getVideoPlayer().play();
            mVideoPlayerWithAdPlayback.setContentVideoPath(VideoURL);
        } else {
            mVideoPlayerWithAdPlayback.setContentVideoPath(VideoURL);
        }
    }


    /**
     * Unlike setPosition, the seek is not made at once. The timer retries it until the clip's
     * duration covers the target.
     */
    public void setContentVideo(String VideoURL, int toBePlayed) {
        if (toBePlayed > 0) {
            mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(VideoURL);
            mVideoPlayerWithAdPlayback.getVideoPlayer().play();
            mVideoPlayerWithAdPlayback.setContentVideoPath(VideoURL);
            videoResumeTimerCounter(toBePlayed);
        } else {
            mVideoPlayerWithAdPlayback.setContentVideoPath(VideoURL);
        }
    }


    /**
     * Cancelling the previous timer keeps only one seek loop alive. The new task runs at once,
     * then every second until updateUI cancels it.
     */
    private void videoResumeTimerCounter(final int toBePlayed) {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                updateUI(toBePlayed);
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Runs on the timer's thread and cancels the timer once the seek is done.
     */
    private void updateUI(final int toBePlayed) {
        if (mVideoPlayerWithAdPlayback.getVideoPlayer() != null) {
            // toBePlayed is the position to resume at. The seek happens only if it fits within the
            // duration, which is 0 or less before prepare. Until then it keeps seeking to the end;
            // once the clip is prepared and shorter than toBePlayed, it seeks to the end once and
            // cancels the timer.
            if (toBePlayed <= mVideoPlayerWithAdPlayback.getVideoPlayer().getDuration()) {
                // The timer thread pauses 200 ms before the seek.
                SystemClock.sleep(200);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(toBePlayed);
                timer.cancel();
            } else {
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(mVideoPlayerWithAdPlayback.getVideoPlayer().getDuration());
                if (mVideoPlayerWithAdPlayback.getVideoPlayer().getDuration() > 0)
                    timer.cancel();
            }
        }
    }


    public void play() {
        mVideoPlayerWithAdPlayback.playVideo();
    }

    public void playvideo(final String url) {
        // Runs only if the player has not started, then replaces the completion handling with one
        // that knows the content url.
        if (!mVideoPlayerWithAdPlayback.getVideoPlayerStartPlaying()) {
            mVideoPlayerWithAdPlayback.playVideo();

            // show local ads
            mVideoPlayerWithAdPlayback.setOnContentCompleteListener(new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
                // play after post roll ads
                @Override
                public void onContentComplete() {

                    Log.e("", "isPlayingMidroll =" + isPlayingMidroll);
                    // An ad clip has ended, so the skip button goes and the content restarts.
                    if (isPlayingMidroll) {
                        isPlayingMidroll = false;
                        hideSkipButton();
                        mVideoPlayerWithAdPlayback.restartVideoAfterMidRoll();
                        Log.e("LocalAds", "playing video after midroll");

                    } else if (url.equals(mVideoPlayerWithAdPlayback.getContentVideoPath())) {
                        // The content itself has ended: IMA is told, as in onContentComplete.
                        mAdsLoader.contentComplete();
                    } else {
                        // Any other clip ending is followed by a switch to url, with a dialog that
                        // is dismissed after 3000 ms whatever happens.
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
                        pd.setMessage(mContext.getResources().getString(R.string.loading));
                        Log.e("pause midroll", "show pd 3");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                    Log.e("", "dismiss5");
                                }
                            }
                        }, 3000);

                        Log.e("LocalAds", "playing video after loca ads");

                        // The content path is set before playVideo so the wrapper plays url.
                        mVideoPlayerWithAdPlayback.setContentVideoPath(url);

                        mVideoPlayerWithAdPlayback.playVideo();
                    }

                }
            });

        }
    }

    public void resume() {
        // The saved position is restored before the ad manager resumes. The manager resumes only
        // while an ad is shown.
        mVideoPlayerWithAdPlayback.restorePosition();
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.isAdDisplayed()) {
            mAdsManager.resume();

        }
        // The ad checkers that pause() stopped start again.
        if (hasMidRoll)
            handlerMidAd.post(isLocalMidRoll ? mStatusMidAdLocalChecker : mStatusMidAdChecker);
        if (hasPostRoll)
            handlerPostAd.post(isLocalPostRoll ? mStatusPostAdLocalChecker : mStatusPostAdChecker);
    }

    public void pause() {
        // The position is saved before pausing so resume can restore it.
        mVideoPlayerWithAdPlayback.savePosition();
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.isAdDisplayed()) {
            mAdsManager.pause();
        }
        // The ad checkers stop while the screen is away, so they hold neither it nor the player.
        handlerMidAd.removeCallbacksAndMessages(null);
        handlerPostAd.removeCallbacksAndMessages(null);
    }


    /**
     * Reports the wrapper's ad mark, which local and IMA ads both set.
     */
    public boolean isAdPlayed() {
        return mVideoPlayerWithAdPlayback.isAdDisplayed();
    }

    /**
     * Resets the countdown to 6000 ms and shows the button disabled. A click goes through
     * onContentComplete, exactly as if the clip had ended.
     */
    private void showSkipButton() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss7");
        }

        delay = 6000;
        mDismissLocalAd.setEnabled(false);
        mDismissLocalAd.setVisibility(View.VISIBLE);
        mDismissLocalAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContentComplete();
            }
        });
        // The dialog is replaced with a new one, dismissing the old one first if it is showing.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
        pd.setMessage(mContext.getResources().getString(R.string.loading));
    }


    /**
     * GONE keeps onPrepared from starting a countdown for content clips.
     */
    private void hideSkipButton() {
        mDismissLocalAd.setVisibility(View.GONE);
    }

    private void activateDismissButton() {
        // A clip prepared again does not start a second countdown beside the first.
        activateDismissButtonHandler.removeCallbacksAndMessages(null);
        activateDismissButtonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Trace from 6000: ticks at 1 to 6 seconds show 6 down to 1 and lower delay to 0.
                // The tick at 7 seconds finds 0 and enables skip, about seven seconds after
                // prepare.
                if (delay < 1000) {
                    mDismissLocalAd.setText("skip");
                    mDismissLocalAd.setEnabled(true);
                } else {
                    // Whole seconds left, for example 6000 gives 6.
                    int seconds = delay / 1000;
                    mDismissLocalAd.setText("You can skip ad in (" + seconds + " seconds)");
                    delay = delay - 1000;
                    activateDismissButtonHandler.postDelayed(this, 1000);

                }
            }
        }, 1000);
    }


}
