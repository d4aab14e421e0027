package quanenia.orangetvegypt.videoad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * MediaController with two extra buttons over the anchor: full screen (top end) and cast (top
 * start).
 */
public class CustomMediaController extends MediaController {
    private static final String TEXT_FULL_SCREEN = "ملء الشاشة";
    private static final String TEXT_EXIT_FULL_SCREEN = "تصغير الشاشة";
    private static final String TEXT_CAST = "بث";

    /**
     * Built once in the constructor and added again on each setAnchorView, so the text and
     * listeners set earlier survive every rebuild.
     */
    private final Button mFullScreenButton;
    private final Button mCastButton;

    public CustomMediaController(Context context) {
        super(context);
        mFullScreenButton = new Button(context);
        mFullScreenButton.setText(TEXT_FULL_SCREEN);
        mCastButton = new Button(context);
        mCastButton.setText(TEXT_CAST);
    }

    /**
     * The controller clears and rebuilds its views on every call, so the buttons are added again
     * each time, over the controls.
     */
    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // Added after super, so the buttons sit on top of the controls the controller has just
        // built.
        addButton(mFullScreenButton, Gravity.TOP | Gravity.END);
        addButton(mCastButton, Gravity.TOP | Gravity.START);
    }

    private void addButton(Button button, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // This relies on the rebuild having removed the button first; addView throws for a view
        // that still has a parent.
        addView(button, params);
    }

    public void setListenerFullScreen(View.OnClickListener listener) {
        mFullScreenButton.setOnClickListener(listener);
    }

    public void setListenerCastButton(View.OnClickListener listener) {
        mCastButton.setOnClickListener(listener);
    }

    /**
     * Shows on the button whether the player is now full screen.
     */
    public void isFullScreen(boolean fullScreen) {
        // Only the label changes; the player itself is not touched.
        mFullScreenButton.setText(fullScreen ? TEXT_EXIT_FULL_SCREEN : TEXT_FULL_SCREEN);
    }

    /**
     * Sets the visibility of the full-screen button, then of the cast button.
     */
    public void setButtonsVisibility(int fullScreenVisibility, int castVisibility) {
        mFullScreenButton.setVisibility(fullScreenVisibility);
        mCastButton.setVisibility(castVisibility);
    }
}
