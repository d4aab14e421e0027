/*
 * A VideoView that tracks its own playback state and reports transitions to registered callbacks.
 * Starting from stopped reports play, starting from paused reports resume, and pause reports
 * pause; completion or error report completed or error and reset the state to stopped. It attaches
 * a custom media controller that handles the back, fast-forward and rewind keys. The controller's
 * full-screen button goes through the fragment given to setVideoFragment. Completion and error
 * listeners are installed once in init, and outside code cannot replace them because those setters
 * throw.
 */
package quanenia.orangetvegypt.videoad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.fragments.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class SampleVideoPlayer extends VideoView implements VideoPlayer, View.OnTouchListener {

    /**
     * Callbacks fire in registration order; there is no removal and duplicates are kept, so a
     * callback added twice fires twice.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);
    private CustomMediaController mMediaController;
    /**
     * Set to STOPPED by init, to PLAYING by start, to PAUSED by pause, and back to STOPPED by
     * stopPlayback, completion or error.
     */
    private PlaybackState mPlaybackState;
    /**
     * Only dismissed here, on completion or error, when set and showing.
     */
    private ProgressDialog pd;
    /**
     * Needed by the full-screen button; a fragment that is not a VideoFragment, or none at all,
     * makes that button do nothing.
     */
    private Fragment mVideoFragment;

    public SampleVideoPlayer(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public  void setVideoFragment(Fragment mVideoFragment){
        this.mVideoFragment =mVideoFragment;
    }
    private Context mContext;
    /**
     * Passes the visibility values for the full-screen and cast buttons through to the controller.
     */
    public void setIconVisibility(int fullScreenVisibility,int castVisibility){
        if(mMediaController!=null){
            mMediaController.setButtonsVisibility(fullScreenVisibility,castVisibility);
        }

    }

    /**
     * Runs from every constructor, so the state, controller and listeners exist before any caller
     * can use the view.
     */
    private void init() {
        mPlaybackState = PlaybackState.STOPPED;
        mMediaController = new CustomMediaController(getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                Log.e("","dispatchKeyEvent");
                // Acting only on ACTION_UP handles each key press once, and the event still goes
                // on to the default handling afterwards. For the back key, the view's context must
                // be an Activity or the cast throws.
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){
                    ((Activity)getContext()).finish();
                }else  if(event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && event.getAction()==KeyEvent.ACTION_UP){
                    // Seeks are relative and unclamped. For example, fast-forward at 65000 ms asks
                    // for 75000, while rewind at 4000 ms asks for -6000.
                    SampleVideoPlayer.this.seekTo(SampleVideoPlayer.this.getCurrentPosition()+10000);
                }else  if(event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND && event.getAction()==KeyEvent.ACTION_UP){
                    SampleVideoPlayer.this.seekTo(SampleVideoPlayer.this.getCurrentPosition()-10000);
                }
                return super.dispatchKeyEvent(event);
            }
        };

        // Anchoring to this view places the controller over the video.
        mMediaController.setAnchorView(this);
        mMediaController.setBackgroundColor(getResources().getColor(R.color.transBlack));
        setMediaController(mMediaController);
        mMediaController.setListenerFullScreen(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mVideoFragment instanceof VideoFragment) {
                    ((VideoFragment) mVideoFragment).showFullScreen();
                    // The order matters: showFullScreen toggles the fragment first, then
                    // fullScreenTest reads its new state back into the controller.
                    mMediaController.isFullScreen(((VideoFragment) mVideoFragment).fullScreenTest());
                }

            }
        });
        mMediaController.setListenerCastButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("TAG","getClick");
            }
        });
        // super is used because this class's own setters throw; these listeners are the only ones
        // the player gets.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player stays completed, as the view expects, so a later start plays the clip
                // again; the surface holder is set again so the display stays bound.
                mp.setDisplay(getHolder());
                mPlaybackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onCompleted();
                }
                if(pd != null && pd.isShowing()){
                    pd.dismiss();
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlaybackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onError();
                }
                if(pd != null && pd.isShowing()){
                    pd.dismiss();
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not also called.
                return true;
            }
        });
    }

    /**
     * Exceptions from show() are swallowed, so a failed show just leaves the controller hidden.
     */
    public void showMediController(){
        try {
            if (mMediaController != null) {
                mMediaController.show();
            }
        }catch (Exception e){

        }

    }


    private enum PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING
    }
    /**
     * Any touch shows the controller, and returning true consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(mMediaController!=null){
            mMediaController.show();
        }
        return true;
    }

    /**
     * Always throws; outside code observes completion through addPlayerCallback instead.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Unsupported; completion is handled internally
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        // Unsupported; errors are handled internally
        throw new UnsupportedOperationException();
    }

    /**
     * Routes to start so both entry points share the same state tracking.
     */
    @Override
    public void play() {
        start();
    }

    @Override
    public void start() {
        // Callbacks fire based on the state before this call. For example, pause then start gives
        // onPause then onResume, while start twice gives a single onPlay.
        super.start();
        switch (mPlaybackState) {
            case STOPPED:
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
                break;
            case PAUSED:
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onResume();
                }
                break;
            case PLAYING:
                // Already playing
                break;
        }
        mPlaybackState = PlaybackState.PLAYING;
    }
    @Override
    public void stopPlayback() {
        // No callback fires on stop; the next start reports onPlay.
        super.stopPlayback();
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void pause() {
        // Callbacks fire on every call, even when already paused or stopped.
        super.pause();
        mPlaybackState = PlaybackState.PAUSED;
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }
}
