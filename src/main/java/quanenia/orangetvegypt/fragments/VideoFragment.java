/*
 * Drives a video detail screen inside an Android fragment. It loads a show's metadata, seasons and
 * episodes, plays the chosen video through VideoPlayerController (with preroll and midroll ads)
 * or, for externally hosted items, in a WebView, and fills the related and featured rows below.
 * Control flows from init into Shows (or straight into Videos for catch-up items); Shows starts
 * getRelatedVideos, which leads to getFeatureVideos, and it also calls SeasonVideos or Videos,
 * which hand the stream URL and ad lists to getlistads. Fields such as video_id, ch_id,
 * package_id, Channel_id and the shared dialog pd are written by these asynchronous callbacks and
 * read by later ones, so their values depend on which response arrived last. Alongside playback it
 * checks the login session, sends an online heartbeat every minute while resumed, and posts the
 * resume position and completion analytics on pause or completion.
 */
package quanenia.orangetvegypt.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.FeatureVideoAdapter;
import quanenia.orangetvegypt.adapters.MoreVideoAdapter;
import quanenia.orangetvegypt.data.GoogleADRoll;
import quanenia.orangetvegypt.data.NewRollVideo;
import quanenia.orangetvegypt.data.SuggestedAds;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.interfaces.OnVideoLoaded;
import quanenia.orangetvegypt.videoad.SampleVideoPlayer;
import quanenia.orangetvegypt.videoad.VideoPlayerController;
import quanenia.orangetvegypt.webservices.RestClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFragment extends Fragment {

    @Bind(R.id.img_video_player)
    ImageView img_video_player;
    @Bind(R.id.sampleVideoPlayer_video)
    SampleVideoPlayer mVideoPlayer;
    /**
     * Built in init with the prepare and complete callbacks; pause and resume paths null-check it
     * because an exception earlier in init's try block leaves it unassigned.
     */
    public VideoPlayerController mVideoPlayerController;
    @Bind(R.id.progressBar_video)
    ProgressBar progressBar_video;
    @Bind(R.id.img_video_like)
    ImageView img_video_like;


    String cat_id;
    /**
     * Starts empty, comes from the arguments, is set to the first listed episode when none was
     * passed, and is replaced when an episode row is tapped. Shows and SeasonVideos treat null,
     * the text "null" or fewer than three characters as no video.
     */
    String video_id = "";
    /**
     * Channel of the last parsed video or of the fullVideo response; setVideoRate sends it as
     * channelid.
     */
    String Channel_id = "";
    String URL, TITLE;
    /**
     * default_season is taken from a show response only while it is still null, and SeasonVideos
     * overwrites it with the picked season. auto_play holds the fullVideo "autoplay" value, and
     * only "1" lets onVideoPrepared keep playing.
     */
    String default_season, auto_play = "";
    /**
     * ch_id comes from the show's cat object and selects per-channel labels and hidden views.
     * package_id is sent to the session check and the login screen, and it switches from "1" to
     * "2" when ch_id is 110 or 131.
     */
    String ch_id = "", package_id = "1";
    /**
     * Becomes true once Videos or SeasonVideos runs; showLogin only prompts when it is true.
     */
    boolean videoPlay;
    ArrayList<Video> seasonsList, relatedVideos;
    ArrayList<Video> videosList = new ArrayList<>(), featuredVideos;
    @Bind(R.id.more_episode)
    ImageView more_episode;
    @Bind(R.id.season_lin_parent)
    LinearLayout season_lin_parent;
    @Bind(R.id.video_lin_episode)
    LinearLayout video_lin_episode;
    @Bind(R.id.season_hsv)
    HorizontalScrollView season_hsv;
    @Bind(R.id.video_title)
    TextView video_title;
    @Bind(R.id.video_duration)
    TextView video_duration;
    @Bind(R.id.video_category)
    TextView video_category;
    ProgressDialog pd;
    ProgressBar progressBar;
    @Bind(R.id.video_description)
    TextView video_description;
    @Bind(R.id.video_serial)
    TextView video_serial;
    @Bind(R.id.video_views)
    TextView video_views;
    @Bind(R.id.video_cast)
    TextView video_cast;
    @Bind(R.id.video_text_cast)
    TextView video_text_cast;
    @Bind(R.id.tv_related)
    TextView tv_related;
    @Bind(R.id.tv_featured_plus)
    TextView tv_featured_plus;
    @Bind(R.id.tv_episodes)
    TextView tv_episodes;
    @Bind(R.id.recyclerview_fp)
    RecyclerView recyclerview_fp;
    @Bind(R.id.recyclerview_related_shows)
    RecyclerView recyclerview_related_shows;
    @Bind(R.id.video_play_icon)
    ImageView video_play_icon;
    @Bind(R.id.video_linear_parent)
    LinearLayout video_linear_parent;
    @Bind(R.id.webView_video)
    WebView webView;
    @Bind(R.id.img_manual_zoom)
    ImageView img_manual_zoom;
    @Bind(R.id.video_player_parent)
    RelativeLayout video_player_parent;
    /**
     * Bars of the host activity, looked up in init; full-screen mode hides them.
     */
    RelativeLayout topBar, bottomBar;
    /**
     * Screen height in pixels, captured in init; the player gets a third of it normally and all of
     * it in full screen.
     */
    int height;
    boolean isfullscreen = false;
    /**
     * Read from the arguments; catch-up items hide the info panel and skip the show lookup.
     */
    boolean catchup = false;
    ImageView icBack, icSearch;
    /**
     * Sessions of this user other than the current one, collected by checkDevices for
     * deactivation.
     */
    ArrayList<String> session_ids = new ArrayList<>();
    @Bind(R.id.skipButton)
    Button skipButton;
    @Bind(R.id.recycleview_more_video)
    RecyclerView recycleview_more_video;
    /**
     * Cleared whenever a login dialog is shown; while it is false, onVideoPrepared pauses instead
     * of autoplaying.
     */
    boolean showLogin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        // progress_bar has no @Bind field, so it is looked up here; init and nearly every network
        // callback toggle it, so it must be set before init runs.
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);


        init();
        return view;
    }

    /**
     * Asks the portal whether this username and session may use package_id. A "yes" only clears
     * the spinner. "other_session" goes to checkDevices to free the other sessions. "need_upgrade"
     * opens the upgrade page in WebStarzFragment and prefers the server's upgrade_url over the
     * built-in link. "not_allowed" shows a non-cancelable funds dialog that returns home. Any
     * other message, or a reply without a success key, logs the user out after a possible login
     * prompt.
     */
    public void checkUser() {
        RequestParams params = new RequestParams();
        params.put("username", Constants.USER_NAME);
        params.put("session_id", Constants.SESSION_ID);
        params.put("package_id", package_id);
        new AsyncHttpClient().get("https://tv.portal.example/check_username", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Each request start replaces pd with a fresh dialog. Every later path dismisses
                // it only when isShowing() is true, and the indicator actually switched on here is
                // progressBar.
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset; a body that is not JSON lands in the
                // catch, which only hides the indicators.
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success")) {
                        if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            String message = jsonObject.getString("message");
                            if (message.equalsIgnoreCase("other_session"))
                                checkDevices();
                            else if (message.equalsIgnoreCase("need_upgrade")) {
                                Bundle bundle = new Bundle();
                                // Fallback landing page, used unless the response carries its own
                                // upgrade_url.
                                bundle.putString("url", "https://sub.portal.example/VideoPortalLandingPage/getUpgrade?b=https%3A%2F%2Ftv.provider.example%2Fregister_api&k=8647&c=2");
                                if (jsonObject.has("upgrade_url")) {
                                    bundle.putString("url", jsonObject.getString("upgrade_url"));
                                }
                                Utils.pushFragment(getActivity(), "WebStarzFragment", R.id.main_fragment, true, bundle);
                            } else if (message.equalsIgnoreCase("not_allowed")) {
                                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.you_have_no_sufficient_funds).setPositiveButton(R.string.return_to_main_page, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.pushFragment(getActivity(), "HomeFragment", R.id.main_fragment, false, null);
                                    }
                                }).show();
                            } else {
                                // Unknown messages: showLogin only shows its dialog once a video
                                // request has started, and the user is then logged out.
                                showLogin(getActivity());
                                Utils.LOGOUT(getActivity());
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        showLogin(getActivity());
                        Utils.LOGOUT(getActivity());
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lists all sessions for the username and gathers every session id except the current one into
     * session_ids. When any exist they go to passSessionToDelete; otherwise the indicators are
     * cleared. A non-"yes" reply, a missing success key, a parse error or a network failure all
     * log the user out and push LoginFragment with package_id.
     */
    public void checkDevices() {
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_NAME);
        new AsyncHttpClient().get("https://tv.portal.example/list_sessions", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success")) {
                        if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Replaced on every listing so only ids from this reply are
                            // deactivated.
                            session_ids = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String str = jsonArray.getJSONObject(i).getString("session_id");
                                // The comparison ignores case, and the current session only clears
                                // the indicators. Example: sessions [A, B, C] with B current leave
                                // session_ids = [A, C].
                                if (Constants.SESSION_ID.equalsIgnoreCase(str)) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else
                                    session_ids.add(str);
                            }
                            if (session_ids.size() > 0)
                                passSessionToDelete(session_ids);
                            else {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            showLogin(getActivity());
                            Utils.LOGOUT(getActivity());
                            final Bundle b = new Bundle();
                            b.putString("package_id", package_id);
                            Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, b);
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        showLogin(getActivity());
                        Utils.LOGOUT(getActivity());
                        final Bundle b = new Bundle();
                        b.putString("package_id", package_id);
                        Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, b);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showLogin(getActivity());
                    Utils.LOGOUT(getActivity());
                    final Bundle b = new Bundle();
                    b.putString("package_id", package_id);
                    Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, b);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                showLogin(getActivity());
                Utils.LOGOUT(getActivity());
                final Bundle b = new Bundle();
                b.putString("package_id", package_id);
                Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, b);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Schedules one deDevices call per id on a Handler bound to the calling thread's looper. Every
     * runnable is posted with the same 1000 ms delay, so all deactivations start about one second
     * later, in list order. The list is read when each runnable fires, so its contents at that
     * moment decide which ids are sent.
     */
    void passSessionToDelete(final ArrayList<String> session_ids) {
        for (int i = 0; i < session_ids.size(); i++) {
            // Final copy of the loop index so the anonymous Runnable can capture it.
            final int ii = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deDevices(session_ids.get(ii));
                }
            }, 1000);
        }
    }

    /**
     * Posts one session id to the deactivate endpoint. The reply is only logged, and both outcomes
     * just hide the loading indicators.
     */
    public void deDevices(String session_id) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        progressBar.setVisibility(View.GONE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        client.post("https://tv.portal.example/deactivate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up the screen from the fragment arguments. It reads cat_id, video_id and catchup, then
     * takes either the catch-up path (session check plus a direct Videos call) or the show path
     * (Shows). It sizes the player to a third of the screen, builds the VideoPlayerController with
     * its prepare and complete callbacks, and installs the click listeners. An exception in that
     * block only hides the indicators, and the listeners after the block are still installed.
     */
    void init() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        progressBar.setVisibility(View.GONE);
        // The back and search icons belong to the host activity's top bar, not to this layout;
        // onResume and onStop swap their visibility.
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icBack.setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });
        try {
            Bundle bundle = getArguments();
            cat_id = bundle.getString("cat_id");
            video_id = bundle.getString("video_id");
            videoPlay = false;
            catchup = bundle.getBoolean("catchup");

            // An item with neither a usable video_id nor a usable cat_id (null, the text "null",
            // or shorter than 2 characters) is treated as a plain web page, and the bundle's url
            // opens in the WebView. Execution still continues into the branch below.
            if ((video_id == null || video_id.equals("null") || video_id.length() < 2) && (cat_id == null || cat_id.equals("null") || cat_id.length() < 2)) {
                lunchURL(bundle.getString("url"));
            }

            // Catch-up items skip the show lookup: the info panel and episode toggle are hidden
            // and cat_id is passed to Videos as the video id.
            if (catchup) {
                checkUser();
                video_linear_parent.setVisibility(View.GONE);
                more_episode.setVisibility(View.GONE);
                Videos(cat_id);
            } else {
                video_linear_parent.setVisibility(View.VISIBLE);
                more_episode.setVisibility(View.VISIBLE);
                Shows(cat_id);
            }

            topBar = (RelativeLayout) getActivity().findViewById(R.id.home_rl_top);
            bottomBar = (RelativeLayout) getActivity().findViewById(R.id.home_rl_bot);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            height = Utils.getScreenHeight(getActivity());
            // Example: a 1920 px tall screen gives a 640 px player; showFullScreen restores this
            // same value.
            video_player_parent.getLayoutParams().height = height / 3;
            video_player_parent.requestLayout();
            mVideoPlayer.setVideoFragment(VideoFragment.this);
            mVideoPlayer.setIconVisibility(View.VISIBLE, View.GONE);
            mVideoPlayerController = new VideoPlayerController(getActivity(), mVideoPlayer, skipButton, video_player_parent, new OnVideoLoaded() {
                @Override
                public void onVideoPrepared() {
                    try {
                        // Keeps playing only while no login prompt has cleared showLogin and the
                        // server's autoplay flag is "1". Otherwise playback is paused and the
                        // thumbnail and play icon cover the player.
                        if (showLogin && auto_play.equals("1")) {
                            video_play_icon.setVisibility(View.GONE);
                            img_video_player.setVisibility(View.GONE);
                        } else {
                            mVideoPlayer.pause();
                            video_play_icon.setVisibility(View.VISIBLE);
                            img_video_player.setVisibility(View.VISIBLE);
                        }
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        progressBar.setVisibility(View.GONE);
                        progressBar_video.setVisibility(View.GONE);
                        // Keeps the screen awake once a video is loaded; onDestroy clears the
                        // flag.
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onContentComplete() {
                    // Reports a completed view with the end position in whole seconds; integer
                    // division turns 1234567 ms into "1234".
                    setVideoRate("Yes", (mVideoPlayer.getCurrentPosition() / 1000) + "", getActivity());
                    video_play_icon.setVisibility(View.GONE);
                    img_video_player.setVisibility(View.GONE);
                }
            });
            video_play_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A CHANNEL_USER_ID longer than one character is the logged-in test used
                    // throughout this class. Without it a login dialog appears and showLogin
                    // becomes false.
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        mVideoPlayer.play();
                        video_play_icon.setVisibility(View.GONE);
                        img_video_player.setVisibility(View.GONE);
                    } else {
                        showLogin2(getActivity());
                    }
                }
            });

            // The player starts paused; playback begins only through onVideoPrepared's autoplay or
            // a tap on the play icon.
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }
            if (mVideoPlayerController != null) {
                mVideoPlayerController.pause();
            }
        } catch (Exception e) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // These listeners sit outside the try, so they are installed even when reading the
        // arguments failed.
        more_episode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreVideosVisibility();
            }
        });

        img_video_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics is recorded before the login check, so taps by logged-out users are
                // counted too.
                Utils.Analytics(getActivity(), video_id, "");
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    // Toggles the favorite on the server and flips the icon locally by checking
                    // which drawable is currently shown, without waiting for the server result.
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video_id, false);
                    if (Utils.checkImageResource(getActivity(), img_video_like, R.mipmap.like_orange))
                        img_video_like.setImageResource(R.mipmap.like);
                    else
                        img_video_like.setImageResource(R.mipmap.like_orange);
                } else
                    Utils.showLogin(getActivity());
            }
        });

        img_manual_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullScreen();
            }
        });

    }

    /**
     * Prompts for login only once a video request has begun (videoPlay); before that it does
     * nothing. Showing the dialog clears showLogin, which stops autoplay in onVideoPrepared. "Now"
     * pushes LoginFragment with the current package_id, and "Later" only closes the dialog.
     */
    void showLogin(Context context) {
        if (videoPlay) {
            showLogin = false;
            new AlertDialog.Builder(context).setCancelable(false).setMessage(R.string.please_login_first).setPositiveButton(R.string.now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final Bundle b = new Bundle();
                    b.putString("package_id", package_id);
                    Utils.pushFragment((FragmentActivity) context, "LoginFragment", R.id.main_fragment, true, b);
                }
            }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }

    }

    /**
     * Same dialog as showLogin without the videoPlay guard; the play icon uses it when the user is
     * logged out.
     */
    void showLogin2(Context context) {
        showLogin = false;
        new AlertDialog.Builder(context).setCancelable(false).setMessage(R.string.please_login_first).setPositiveButton(R.string.now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Bundle b = new Bundle();
                b.putString("package_id", package_id);
                Utils.pushFragment((FragmentActivity) context, "LoginFragment", R.id.main_fragment, true, b);
            }
        }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Toggles the episode strip, using isShown() as the current state, and attaches a push-up-in
     * or push-up-out animation to match.
     */
    void moreVideosVisibility() {
        Animation animation;
        if (recycleview_more_video.isShown()) {
            recycleview_more_video.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        } else {
            recycleview_more_video.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        }
        recycleview_more_video.setAnimation(animation);
    }

    /**
     * Resumes the controller and starts the online heartbeat. init must have run first, because
     * icBack and icSearch are used without null checks.
     */
    @Override
    public void onResume() {
        super.onResume();
        icBack.setVisibility(View.VISIBLE);
        icSearch.setVisibility(View.GONE);
        if (mVideoPlayerController != null) {
            mVideoPlayerController.resume();
        }
        startRepeatingTask();
    }

    /**
     * Stops and suspends the player, cancels the heartbeat, clears the keep-screen-on flag and
     * forces portrait so the host activity is not left in landscape after full screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        mVideoPlayer.suspend();
        stopRepeatingTask();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        // Calling the toggle while in full screen restores the bars, the player height and
        // portrait before the fragment stops being visible.
        if (isfullscreen) {
            showFullScreen();
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
            // For logged-in users the position is sent twice, once as a resume point and once as
            // an incomplete ("No") analytics event, both in whole seconds.
            if (Constants.CHANNEL_USER_ID != null && Constants.CHANNEL_USER_ID.length() > 1) {
                setResumePosition(mVideoPlayer.getCurrentPosition() / 1000);
                setVideoRate("No", (mVideoPlayer.getCurrentPosition() / 1000) + "", getActivity());
            }
        }

        if (mVideoPlayerController != null) {
            mVideoPlayerController.pause();
        }

        // Cancels pending heartbeat runs; onResume starts them again.
        stopRepeatingTask();
        super.onPause();
    }

    private void stopPlayback() {
        if (mVideoPlayer != null)
            mVideoPlayer.stopPlayback();
    }

    /**
     * Created with the fragment and bound to that thread's looper, so each heartbeat run executes
     * there.
     */
    Handler mHandler = new Handler();
    // Reports the online status periodically and reschedules itself every INTERVAL ms
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            // Reports only for a real video (not null and not "0"), a known ch_id and a logged-in
            // user. The task reschedules itself either way, so the loop keeps running until
            // stopRepeatingTask.
            if (video_id != null && !video_id.equals("0") && ch_id.length() > 0 && Constants.CHANNEL_USER_ID.length() > 1)
                UpdateOnline();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    /**
     * Sends one report directly and then runs the task. The task checks the same condition, may
     * report again, and schedules the next run INTERVAL (60 s) later.
     */
    public void startRepeatingTask() {
        if (video_id != null && !video_id.equals("0") && ch_id.length() > 0 && Constants.CHANNEL_USER_ID.length() > 1)
            UpdateOnline();
        mHandlerTask.run();
    }

    void stopRepeatingTask() {
        if (mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }

    /**
     * Drawn anew by Videos for each video, always between 10000000 and 99999999; UpdateOnline
     * builds the heartbeat session id from it.
     */
    int random_number;
    private static final int INTERVAL = 60000;

    /**
     * Sends the heartbeat through the Retrofit API with the user id and ch_id Base64-encoded and
     * video_id in plain text; both callbacks ignore the outcome.
     */
    void UpdateOnline() {
        // The eight-digit number is repeated four times, so 12345678 gives the 32-character id
        // "12345678123456781234567812345678", which stays the same for the life of one video.
        String sessionId = "" + random_number + random_number + random_number + random_number;
        // These defaults let the request still go out with empty encodings if the UTF-8 conversion
        // threw. Base64.DEFAULT adds a trailing line break to each encoded value.
        byte[] userIdBytes = new byte[0];
        String channelIdBase64 = "";
        try {
            userIdBytes = Constants.USER_ID.getBytes("UTF-8");
            channelIdBase64 = android.util.Base64.encodeToString(ch_id.getBytes("UTF-8"), android.util.Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String userIdBase64 = android.util.Base64.encodeToString(userIdBytes, android.util.Base64.DEFAULT);
        Call<Object> call = RestClient.getApiService().UpdateOnline(Constants.KEY, userIdBase64, "android", video_id, channelIdBase64, sessionId, "", "3");
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
        // request() only returns the built Request; enqueue has already sent the call.
        call.request();
    }

    /**
     * Restores the activity's search icon and hides the back icon, undoing onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
    }

    /**
     * Lets other classes ask whether full-screen mode is on.
     */
    public boolean fullScreenTest() {
        return isfullscreen;
    }

    /**
     * Toggles between two states. Normal mode shows a player one third of the screen tall, in
     * portrait, with the bars visible. Full-screen mode shows a full-height player in landscape,
     * with the activity bars and the info panel hidden. Leaving full screen brings the info panel
     * back only for non-catch-up items, as init does. isfullscreen flips before the views change,
     * and view errors are caught and only logged.
     */
    public void showFullScreen() {
        if (isfullscreen) {
            isfullscreen = false;
            try {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                if (!catchup)
                    video_linear_parent.setVisibility(View.VISIBLE);

                video_player_parent.getLayoutParams().height = height / 3;
                video_player_parent.requestLayout();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isfullscreen = true;

            try {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                video_linear_parent.setVisibility(View.GONE);
                video_player_parent.getLayoutParams().height = height;
                video_player_parent.requestLayout();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the show record for cat_id with an empty season filter. It starts the related and
     * featured chain, stores ch_id, applies the per-channel labels, runs checkUser, fills the
     * description and counts, and builds the season row. A show with seasons leaves its episode
     * list to SeasonVideos. A show without seasons has its episodes parsed here, which also picks
     * the video to play and builds the episode strip and cast line. Tapping an episode row runs
     * this again.
     */
    private void Shows(final String cat_id) {

        // Uses ch_id from an earlier response; on the first call it is still empty, and the check
        // inside onSuccess repeats this once ch_id is known.
        if ((ch_id != null && ch_id.equals("82")) || (ch_id != null && ch_id.equals("110"))) {
            video_views.setVisibility(View.GONE);
        }
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("key", Constants.KEY);
        params.put("show_id", cat_id);
        params.put("p", Constants.PAGE);
        // A limit of 1500 on one page fetches all episodes in a single request.
        params.put("limit", 1500);
        params.put("season", "");
        params.put("cast", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/show", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Started before parsing, so the related and featured rows load even when this
                // body fails to parse.
                getRelatedVideos();
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONObject cat = jsonResponse.getJSONObject("cat");
                    if (cat.has("ch_id")) {
                        String ch = cat.getString("ch_id");
                        if (ch != null) {
                            ch_id = ch;
                        }
                    }
                    if (ch_id != null) {
                        if (ch_id.equals("82") || ch_id.equals("110")) {
                            // The Arabic section heading is chosen by ch_id alone.
                            video_serial.setText("عن الفيلم");
                            video_views.setVisibility(View.GONE);
                            tv_episodes.setVisibility(View.GONE);
                        }

                        if (ch_id.equals("109") || ch_id.equals("117") || ch_id.equals("81")) {
                            video_serial.setText("عن العمل");
                        }

                        if (ch_id.equals("79")) {
                            video_serial.setText("عن البرنامج");
                        }

                        if (ch_id.equals("80") || ch_id.equals("131")) {
                            video_serial.setText("عن المسلسل");
                        }

                        // Set before the checkUser call below, so the session check and any later
                        // login screen send package_id "2" for these channels.
                        if (ch_id.equals("110") || ch_id.equals("131")) {
                            package_id = "2";
                            video_text_cast.setVisibility(View.GONE);
                            video_cast.setVisibility(View.GONE);
                        }

                    }

                    // Runs on every show load, including each time an episode row is tapped.
                    checkUser();
                    video_serial.setVisibility(View.VISIBLE);
                    video_description.setText(cat.getString("description_ar"));
                    // The Arabic count label is followed by videos_count; ch_id 117 gets a
                    // different label.
                    video_views.setText("عدد الحلقات " + jsonResponse.getString("videos_count"));
                    if (ch_id != null && ch_id.equals("117")) {
                        video_views.setText("عدد المقاطع " + jsonResponse.getString("videos_count"));
                    }
                    // Only the first response may set the default. Later loads keep the season the
                    // user picked, because SeasonVideos stores its id here.
                    if (jsonResponse.has("default_season") && default_season == null)
                        default_season = jsonResponse.getString("default_season");

                    seasonsList = new ArrayList<>();
                    season_lin_parent.removeAllViews();
                    JSONArray seasonsArray = jsonResponse.getJSONArray("seasons");
                    int season_pos = 0;
                    for (int i = 0; i < seasonsArray.length(); i++) {
                        Video video = new Video();
                        JSONObject o = seasonsArray.getJSONObject(i);
                        video.setId(o.getString("id"));
                        video.setTitleAr(o.getString("title_ar"));
                        seasonsList.add(video);

                        // Remembers the default season's index in server order; it stays 0 if no
                        // id matches.
                        if (default_season != null && default_season.equalsIgnoreCase(video.getId())) {
                            season_pos = i;
                        }
                    }
                    if (seasonsList.size() > 0) {
                        // The list is reversed for display, so the index is mirrored. Example: 4
                        // seasons with the default at index 1 give 4 - 1 - 1 = 2, which after
                        // reversal points at the same season.
                        int select_season = seasonsList.size() - 1 - season_pos;
                        Collections.reverse(seasonsList);
                        SeasonVideos(seasonsList.get(select_season).getId());
                        setSeasons(select_season);
                    } else {
                        // Show without seasons: the episode list comes from this response.
                        season_hsv.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonResponse.getJSONArray("videos");
                        videosList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Video video = new Video();
                            JSONObject o = jsonArray.getJSONObject(i);
                            // Unpublished items are skipped. getString throws on a missing key,
                            // and that abandons the rest of the parse through the catch.
                            String is_publish = o.getString("publish");
                            if (is_publish.equalsIgnoreCase("yes")) {
                                video.setDuration(o.getString("duration"));
                                video.setId(o.getString("id"));
                                video.setUrl(o.getString("url"));
                                video.setImg(o.getString("img"));
                                video.setTitle(o.getString("title"));
                                video.setTitleEn(o.getString("title_en"));
                                video.setTitleAr(o.getString("title_ar"));
                                video.setRecorderDate(o.getString("recorder_date"));
                                video.setFirstStart(o.getString("first_start"));
                                video.setStartTime(o.getString("start_time"));
                                video.setStopTime(o.getString("stop_time"));
                                video.setIslocked(o.getString("islocked"));
                                video.setSmil(o.getString("smil"));
                                video.setTodayViews(o.getString("today_views"));
                                video.setDescriptionEn(o.getString("description_en"));
                                video.setDescriptionAr(o.getString("description_ar"));
                                video.setPublish(o.getString("publish"));
                                video.setCategoryId(cat_id);
                                video.setChannelId(o.getString("channel_id"));
                                // After the loop, Channel_id holds the channel of the last
                                // published item parsed.
                                Channel_id = o.getString("channel_id");
                                video.setFeatured(o.getString("featured"));
                                video.setPremium(o.getString("premium"));
                                video.setUserId(o.getString("user_id"));
                                video.setGeoCountries(o.getString("geo_countries"));
                                if (o.has("cat_id")) {
                                    video.setCatId(o.getString("cat_id"));
                                    video.setCatEn(o.getString("cat_en"));
                                    video.setCatAr(o.getString("cat_ar"));
                                }
                                if (o.has("faved_id")) {
                                    video.setFavorite(o.getString("faved_id"));
                                    // Highlights the like icon only for the requested video, and
                                    // only when the server returned a faved_id that is non-empty
                                    // and not "null".
                                    if (video_id != null && !video_id.equalsIgnoreCase("null") && video_id.length() > 2 && video_id.equals(video.getId())) {
                                        if (video.getFavorite() != null && !video.getFavorite().equalsIgnoreCase("null") && video.getFavorite().length() > 0) {
                                            img_video_like.setImageResource(R.mipmap.like_orange);
                                        }
                                    }
                                }
                                String geo_countries = o.getString("geo_countries");
                                // Videos blocked for the user's country are dropped from the list.
                                boolean allow_multi_countries = Utils.AllowCountry(o.getString("geo_status"), geo_countries, getActivity());
                                if (allow_multi_countries)
                                    videosList.add(video);
                            }
                        }
                        // Ended shows are reversed, so the first element picked below comes from
                        // the other end of the server's order.
                        if (cat.has("ended") && cat.getString("ended").equals("yes")) {
                            Collections.reverse(videosList);
                        }

                        // A requested video wins; otherwise the first listed episode becomes
                        // video_id. With an empty list nothing is played.
                        if (video_id != null && !video_id.equalsIgnoreCase("null") && video_id.length() > 2) {
                            Videos(video_id);
                        } else if (videosList.size() > 0) {
                            video_id = videosList.get(0).getId();
                            if (videosList.get(0).getFavorite() != null && !videosList.get(0).getFavorite().equalsIgnoreCase("null") && videosList.get(0).getFavorite().length() > 0) {
                                img_video_like.setImageResource(R.mipmap.like_orange);
                            }
                            Videos(video_id);
                        }

                        // The episode strip is built after video_id is settled, because it leaves
                        // out the current video for some channels.
                        inflateLatestVideos(videosList, video_lin_episode, getActivity());
                        JSONObject cast = jsonResponse.getJSONObject("cast");
                        JSONArray jsonArrayCast = cast.getJSONArray("actor");
                        ArrayList<String> actor = new ArrayList<String>();
                        for (int i = 0; i < jsonArrayCast.length(); i++) {
                            JSONObject o = jsonArrayCast.getJSONObject(i);
                            actor.add(o.getString("fullname"));
                        }
                        // Example: actors A and B give "A, B".
                        String castString = TextUtils.join(", ", actor);
                        video_cast.setText(castString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Hides the indicators and still starts the related and featured chain.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                getRelatedVideos();
            }
        });
    }

    /**
     * Reloads the show with a season filter. It then rebuilds the episode list, the video choice,
     * the episode strip and the cast line the same way Shows does for shows without seasons. It
     * stores the season in default_season and sets videoPlay, and its failure path only hides the
     * indicators.
     */
    private void SeasonVideos(String id) {
        videoPlay = true;
        default_season = id;
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("key", Constants.KEY);
        params.put("show_id", cat_id);
        params.put("p", Constants.PAGE);
        params.put("limit", 1500);
        params.put("season", id);
        params.put("cast", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/show", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONObject cat = jsonResponse.getJSONObject("cat");
                    JSONArray jsonArray = jsonResponse.getJSONArray("videos");
                    videosList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video video = new Video();
                        JSONObject o = jsonArray.getJSONObject(i);
                        String is_publish = o.getString("publish");
                        if (is_publish.equalsIgnoreCase("yes")) {
                            video.setDuration(o.getString("duration"));
                            video.setId(o.getString("id"));
                            video.setUrl(o.getString("url"));
                            video.setImg(o.getString("img"));
                            video.setTitle(o.getString("title"));
                            video.setTitleEn(o.getString("title_en"));
                            video.setTitleAr(o.getString("title_ar"));
                            video.setRecorderDate(o.getString("recorder_date"));
                            video.setFirstStart(o.getString("first_start"));
                            video.setStartTime(o.getString("start_time"));
                            video.setStopTime(o.getString("stop_time"));
                            video.setIslocked(o.getString("islocked"));
                            video.setSmil(o.getString("smil"));
                            video.setTodayViews(o.getString("today_views"));
                            video.setDescriptionEn(o.getString("description_en"));
                            video.setDescriptionAr(o.getString("description_ar"));
                            video.setPublish(o.getString("publish"));
                            // Here each item's own category_id is used, whereas Shows stores
                            // cat_id.
                            video.setCategoryId(o.getString("category_id"));
                            video.setChannelId(o.getString("channel_id"));
                            Channel_id = o.getString("channel_id");
                            video.setFeatured(o.getString("featured"));
                            video.setPremium(o.getString("premium"));
                            video.setUserId(o.getString("user_id"));
                            video.setGeoCountries(o.getString("geo_countries"));
                            if (o.has("cat_id")) {
                                video.setCatId(o.getString("cat_id"));
                                video.setCatEn(o.getString("cat_en"));
                                video.setCatAr(o.getString("cat_ar"));
                            }
                            if (o.has("faved_id")) {
                                video.setFavorite(o.getString("faved_id"));
                                if (video_id != null && !video_id.equalsIgnoreCase("null") && video_id.length() > 2 && video_id.equals(video.getId())) {
                                    if (video.getFavorite() != null && !video.getFavorite().equalsIgnoreCase("null") && video.getFavorite().length() > 0) {
                                        img_video_like.setImageResource(R.mipmap.like_orange);
                                    }
                                }
                            }
                            String geo_countries = o.getString("geo_countries");
                            boolean allow_multi_countries = Utils.AllowCountry(o.getString("geo_status"), geo_countries, getActivity());
                            if (allow_multi_countries)
                                videosList.add(video);
                        }
                    }
                    if (cat.has("ended") && cat.getString("ended").equals("yes")) {
                        Collections.reverse(videosList);
                    }

                    // video_id is not reset when the season changes, so after the first selection
                    // the previously chosen video loads again. Only a missing id falls back to the
                    // season's first episode.
                    if (video_id != null && !video_id.equalsIgnoreCase("null") && video_id.length() > 2) {
                        Videos(video_id);
                    } else if (videosList.size() > 0) {
                        video_id = videosList.get(0).getId();
                        if (videosList.get(0).getFavorite() != null && !videosList.get(0).getFavorite().equalsIgnoreCase("null") && videosList.get(0).getFavorite().length() > 0) {
                            img_video_like.setImageResource(R.mipmap.like_orange);
                        }
                        Videos(video_id);
                    }

                    inflateLatestVideos(videosList, video_lin_episode, getActivity());
                    JSONObject cast = jsonResponse.getJSONObject("cast");
                    JSONArray jsonArrayCast = cast.getJSONArray("actor");
                    ArrayList<String> actor = new ArrayList<String>();
                    for (int i = 0; i < jsonArrayCast.length(); i++) {
                        JSONObject o = jsonArrayCast.getJSONObject(i);
                        actor.add(o.getString("fullname"));
                    }
                    String castString = TextUtils.join(", ", actor);
                    video_cast.setText(castString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates one tappable item per season into season_lin_parent. Each item is one third of the
     * screen wide with a 20 px left margin, and only the item at pos shows its underline bar.
     * Items are appended, so the container must be emptied first, as Shows does.
     */
    void setSeasons(int pos) {
        try {
            for (int i = 0; i < seasonsList.size(); i++) {
                final int ii = i;
                // Inflated without a parent; the layout params are supplied when the view is added
                // below.
                View view = getActivity().getLayoutInflater().inflate(R.layout.season_item, null);
                TextView title = (TextView) view.findViewById(R.id.season_title);
                title.setText(seasonsList.get(i).getTitleAr());
                if (pos == ii) {
                    view.findViewById(R.id.season_bar).setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap reloads that season and moves the bar without rebuilding the row.
                        Utils.Analytics(getActivity(), seasonsList.get(ii).getId(), seasonsList.get(ii).getTitleAr());
                        SeasonVideos(seasonsList.get(ii).getId());
                        selectSeason(ii);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getScreenWidth(getActivity()) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 0, 0, 0);
                season_lin_parent.addView(view, params);
            }
            // Scrolls to the right end after 100 ms, once layout has run; with the reversed list,
            // that end holds the season the server listed first.
            season_hsv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    season_hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Assumes each child is a LinearLayout whose second child is the bar image. Any other
     * season_item structure throws a cast or null error, which the catch only logs.
     */
    void selectSeason(int pos) {
        try {
            for (int i = 0; i < seasonsList.size(); i++) {
                LinearLayout childLayout = (LinearLayout) season_lin_parent.getChildAt(i);
                ImageView imageView = (ImageView) childLayout.getChildAt(1);
                if (pos == i) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches featured categories related to cat_id into a horizontal row. The row and its heading
     * become visible only when at least one published, country-allowed item exists. Success, parse
     * failure and network failure all go on to getFeatureVideos unless ch_id is 110 or 131.
     */
    private void getRelatedVideos() {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 1500);
        params.put("id", cat_id);
        params.put("t", "featured");
        params.put("o", "category");
        params.put("p", Constants.PAGE);
        params.put("need_parent", "yes");
        params.put("need_count", "yes");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Triggered before parsing; the catch block and onFailure also trigger it.
                if (!ch_id.equals("110") && !ch_id.equals("131")) {
                    getFeatureVideos();
                }
                try {
                    relatedVideos = new ArrayList<>();
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONArray jsonArray = jsonResponse.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video video = new Video();
                        JSONObject o = jsonArray.getJSONObject(i);
                        String is_publish = o.getString("publish");
                        if (is_publish.equalsIgnoreCase("yes")) {
                            // For these category items the total_videos count is stored in the
                            // duration field.
                            video.setDuration(o.getString("total_videos"));
                            video.setId(o.getString("id"));
                            video.setThumbnail(o.getString("thumbnail"));
                            video.setTitleEn(o.getString("title_en"));
                            video.setTitleAr(o.getString("title_ar"));
                            video.setDescriptionEn(o.getString("description_en"));
                            video.setDescriptionAr(o.getString("description_ar"));
                            video.setPublish(o.getString("publish"));
                            video.setChannelId(o.getString("channel_id"));
                            video.setFeatured(o.getString("featured"));
                            video.setPremium(o.getString("premium"));
                            video.setUserId(o.getString("user_id"));
                            video.setCategoryId(o.getString("parent_id"));
                            video.setGeoCountries(o.getString("geo_countries"));
                            // Requires a show_parent object; without it getString throws and the
                            // rest of the list is skipped.
                            video.setCatAr(o.getJSONObject("show_parent").getString("title_ar"));
                            if (o.has("faved_id")) {
                                video.setFavorite(o.getString("faved_id"));
                                video.setFav_type(o.getString("fav_type"));

                            }
                            String geo_countries = o.getString("geo_countries");
                            boolean allow_multi_countries = Utils.AllowCountry(o.getString("geo_status"), geo_countries, getActivity());
                            if (allow_multi_countries) {
                                relatedVideos.add(video);
                                recyclerview_related_shows.setVisibility(View.VISIBLE);
                                tv_related.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The adapter is rebuilt on every response with whatever passed the filters,
                    // which may be an empty list.
                    FeatureVideoAdapter adapter = new FeatureVideoAdapter(relatedVideos, getActivity());
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_related_shows.setAdapter(adapter);
                    recyclerview_related_shows.setLayoutManager(llm);
                    recyclerview_related_shows.setItemAnimator(new DefaultItemAnimator());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!ch_id.equals("110") && !ch_id.equals("131")) {
                        getFeatureVideos();
                    }

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!ch_id.equals("110") && !ch_id.equals("131")) {
                    getFeatureVideos();
                }
            }
        });
    }

    /**
     * Loads featured on-demand items for the page. It keeps at most 7 items that are published,
     * allowed in the user's country and not from channel 131 or 110. This call ends the loading
     * chain, so it hides the spinner and dialog before parsing.
     */
    private void getFeatureVideos() {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 1500);
        params.put("need_fav", "yes");
        params.put("id", cat_id);
        params.put("t", "featured");
        params.put("o", "page");
        params.put("p", Constants.PAGE);
        params.put("need_parent", "yes");
        params.put("need_count", "yes");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/ondemand", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                try {
                    featuredVideos = new ArrayList<>();
                    // This endpoint returns a bare JSON array, unlike the results object of the
                    // category endpoint.
                    JSONArray jsonResponse = new JSONArray(response);
                    for (int i = 0; i < jsonResponse.length(); i++) {
                        Video video = new Video();
                        JSONObject o = jsonResponse.getJSONObject(i);
                        String is_publish = o.getString("publish");
                        if (is_publish.equalsIgnoreCase("yes")) {
                            video.setDuration(o.getString("total_videos"));
                            video.setUpdateTime(o.getString("total_durations"));

                            video.setId(o.getString("id"));
                            video.setThumbnail(o.getString("bg"));
                            video.setTitleEn(o.getString("title_en"));
                            video.setTitleAr(o.getString("title_ar"));
                            video.setDescriptionEn(o.getString("description_en"));
                            video.setDescriptionAr(o.getString("description_ar"));
                            video.setPublish(o.getString("publish"));
                            // Prefers ch_id and falls back to channel_id for the item's channel,
                            // which the filter below reads.
                            if (o.has("ch_id")) {
                                video.setChannelId(o.getString("ch_id"));
                            } else {
                                video.setChannelId(o.getString("channel_id"));
                            }
                            video.setFeatured(o.getString("featured"));
                            video.setPremium(o.getString("premium"));
                            video.setUserId(o.getString("user_id"));
                            video.setCategoryId(o.getString("parent_id"));
                            video.setGeoCountries(o.getString("geo_countries"));
                            video.setCatAr(o.getJSONObject("show_parent").getString("title_ar"));
                            if (o.has("faved_id")) {
                                video.setFavorite(o.getString("faved_id"));
                                video.setFav_type(o.getString("fav_type"));
                            }

                            String geo_countries = o.getString("geo_countries");
                            boolean allow_multi_countries = Utils.AllowCountry(o.getString("geo_status"), geo_countries, getActivity());
                            if (allow_multi_countries && !video.getChannelId().equals("131") && !video.getChannelId().equals("110")) {
                                // Example: 10 qualifying items keep only the first 7, and the row
                                // is revealed as soon as one qualifies.
                                if (featuredVideos.size() < 7) {
                                    featuredVideos.add(video);
                                }
                                recyclerview_fp.setVisibility(View.VISIBLE);
                                tv_featured_plus.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    FeatureVideoAdapter adapter = new FeatureVideoAdapter(featuredVideos, getActivity());
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_fp.setAdapter(adapter);
                    recyclerview_fp.setLayoutManager(llm);
                    recyclerview_fp.setItemAnimator(new DefaultItemAnimator());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches one video's full record and starts its playback. It refreshes the title, category,
     * duration and thumbnail, and it stops with a dialog when the video is blocked in the user's
     * country. External items go to VideoDetailsWeb; for the rest it reads the resume position and
     * the ad lists and passes them to getlistads. If anything after the fetch throws, the content
     * plays straight from URL at resumePoint without ads.
     */
    private void Videos(String video_id) {
        videoPlay = true;
        // nextInt(90000000) yields 0 to 89999999, so adding 10000000 gives an eight-digit number
        // from 10000000 to 99999999, drawn again for every video load.
        random_number = new Random().nextInt(90000000) + 10000000;
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_ID);
        params.put("key", Constants.KEY);
        params.put("id", video_id);
        if (Constants.CHANNEL_USER_ID.length() > 1) {
            params.put("channel_userid", Constants.CHANNEL_USER_ID);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "nand/fullVideo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Switches from the WebView back to the native player before the request
                // completes.
                progressBar_video.setVisibility(View.VISIBLE);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                img_manual_zoom.setVisibility(View.GONE);
                mVideoPlayer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                int resumePoint = 0;
                try {
                    JSONObject object = new JSONObject(response);
                    String playbackURL = object.getString("playbackURL");
                    auto_play = object.getString("autoplay");
                    // Stored in the field so the catch block below can still play the stream.
                    URL = playbackURL;
                    Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + object.getString("img")).into(img_video_player);
                    video_title.setText(object.getString("title_ar"));
                    video_category.setText(object.getString("cat_ar"));
                    if (!catchup) {
                        img_video_like.setVisibility(View.VISIBLE);
                    }

                    // For these channels the parent category's title replaces cat_ar.
                    if (ch_id != null && (ch_id.equals("82") || ch_id.equals("110"))) {
                        JSONObject parent_cat = object.getJSONObject("parent_cat");
                        video_category.setText(parent_cat.getString("title"));
                    }

                    // duration must be numeric; otherwise Long.parseLong throws and playback goes
                    // through the catch fallback.
                    video_duration.setText("المدة " + Utils.getFrameduration(Long.parseLong(object.getString("duration"))));
                    String geo_countries = object.getString("geo_countries");
                    boolean allow_multi_countries = Utils.AllowCountry(object.getString("geo_status"), geo_countries, getActivity());
                    if (!allow_multi_countries) {
                        // Non-cancelable dialog whose OK only closes it; playback setup stops
                        // here.
                        new android.app.AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(getResources().getString(R.string.this_video_is_not_allowed_in_your_country)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        progressBar_video.setVisibility(View.GONE);
                        return;
                    }

                    if (object.has("external_playback")) {
                        String external_playback = object.getString("external_playback");
                        // An external_playback value longer than 5 characters switches to embedded
                        // web playback and clears URL. Logged-in users get the embed through
                        // VideoDetailsWeb, others only see the thumbnail and play icon, and the ad
                        // path is skipped.
                        if (external_playback != null && external_playback.length() > 5) {
                            URL = "";
                            if (Constants.CHANNEL_USER_ID.length() > 1)
                                VideoDetailsWeb(video_id);
                            else {
                                video_play_icon.setVisibility(View.VISIBLE);
                                img_video_player.setVisibility(View.VISIBLE);
                                progressBar_video.setVisibility(View.GONE);
                            }

                            return;
                        }
                    }

                    if (object.has("channel_id")) {
                        // The video's own channel replaces the one taken from the episode list, so
                        // setVideoRate reports this value.
                        Channel_id = object.getString("channel_id");
                    }

                    // Has its own try, so a malformed position leaves resumePoint at 0 without
                    // abandoning the ads.
                    try {
                        if (object.has("resume_position")) {
                            JSONObject resume_position = object.getJSONObject("resume_position");
                            if (resume_position.has("position")) {
                                // Seconds to milliseconds: "45" becomes 45000.
                                resumePoint = Integer.parseInt(resume_position.getString("position")) * 1000;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SuggestedAds ads = new SuggestedAds();
                    // getJSONObject throws when ads is missing, which sends playback through the
                    // no-ads fallback in the catch.
                    JSONObject adsJson = object.getJSONObject("ads");
                    List<NewRollVideo> prerollList = new ArrayList<>();
                    if (adsJson.has("preroll")) {
                        JSONArray array = adsJson.getJSONArray("preroll");
                        for (int i = 0; i < array.length(); i++) {
                            NewRollVideo roll = new NewRollVideo();
                            roll.setGoogleDoubleclick(array.getJSONObject(i).getString("google_doubleclick"));
                            roll.setAdType(array.getJSONObject(i).getString("ad_type"));
                            roll.setChannelType(array.getJSONObject(i).getString("channel_type"));
                            roll.setCompanion(array.getJSONObject(i).getInt("companion"));
                            roll.setDuration(array.getJSONObject(i).getInt("duration"));
                            roll.setMediaType(array.getJSONObject(i).getString("media_type"));
                            roll.setPositioning(array.getJSONObject(i).getString("positioning"));
                            // Only preroll entries carry m3u8; midroll entries are parsed without
                            // it.
                            roll.setM3u8(array.getJSONObject(i).getString("m3u8"));
                            prerollList.add(roll);
                        }
                        ads.setPreroll(prerollList);
                    }
                    List<NewRollVideo> midrollList = new ArrayList<>();
                    if (adsJson.has("midroll")) {
                        JSONArray array = adsJson.getJSONArray("midroll");
                        for (int i = 0; i < array.length(); i++) {
                            NewRollVideo roll = new NewRollVideo();
                            roll.setGoogleDoubleclick(array.getJSONObject(i).getString("google_doubleclick"));
                            roll.setAdType(array.getJSONObject(i).getString("ad_type"));
                            roll.setChannelType(array.getJSONObject(i).getString("channel_type"));
                            roll.setCompanion(array.getJSONObject(i).getInt("companion"));
                            roll.setDuration(array.getJSONObject(i).getInt("duration"));
                            roll.setMediaType(array.getJSONObject(i).getString("media_type"));
                            roll.setPositioning(array.getJSONObject(i).getString("positioning"));
                            midrollList.add(roll);
                        }
                        ads.setMidroll(midrollList);
                    }
                    // getlistads decides between ad-first and direct playback.
                    getlistads(URL, resumePoint, ads);
                } catch (Exception e) {
                    e.printStackTrace();
                    mVideoPlayerController.setContentVideo(URL, resumePoint);
                    mVideoPlayerController.play();

                    progressBar_video.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                progressBar_video.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the video details and loads their embed field in the WebView through lunchURL; a
     * parse error only hides the video spinner.
     */
    private void VideoDetailsWeb(final String videoId) {
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_ID);
        params.put("key", Constants.KEY);
        params.put("id", videoId);
        if (Constants.CHANNEL_USER_ID.length() > 1) {
            params.put("channel_userid", Constants.CHANNEL_USER_ID);
        } else {
            // Sent as an empty value when logged out, so the parameter is present in both cases.
            params.put("channel_userid", "");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "nand/video_details_by_id", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar_video.setVisibility(View.VISIBLE);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String emb = object.getString("embed");
                    lunchURL(emb);
                } catch (Exception e) {
                    progressBar_video.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                progressBar_video.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the native player with the WebView and loads url. JavaScript, DOM storage, the
     * database, automatic windows and multiple windows are enabled, zoom is disabled, and a fixed
     * user agent is set. The video spinner stays up until onPageFinished.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void lunchURL(String url) {
        progressBar_video.setVisibility(View.VISIBLE);
        mVideoPlayer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        img_manual_zoom.setVisibility(View.VISIBLE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.0.4; en-gb; SM-T330 Build/IMM76D) AppleWebKit/535.19 (KHTML, like Gecko) Version/1.0 Chrome/18.0.1025.308");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants only the protected-media resource, whatever else the page requested.
                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("MyApplicationOrange", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return super.onConsoleMessage(cm);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including tapped links, loads in this same WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar_video.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors are only logged; the spinner stays until a page finishes.
                Log.d("WebError", "errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
        webView.loadUrl(url);
    }

    private void getlistads(final String url, final int resumePoint, SuggestedAds ads) {


        try {


            if (ads != null) {
                if (ads.getPreroll() != null && ads.getPreroll().size() > 0) {

                    if (ads.getPreroll().get(0).getAdType().equals("double_click")) {
                        Log.e("test1", "double_click =" + ads.getPreroll().get(0).getGoogleDoubleclick());
                        mVideoPlayerController.showAdsLoader(ads.getPreroll().get(0).getGoogleDoubleclick());

                        // Together these pass resumePoint whenever it is positive and 0 otherwise.
                        if (resumePoint > 0) {
                            mVideoPlayerController.setContentVideo(url, resumePoint);
                        } else {
                            mVideoPlayerController.setContentVideo(url, 0);
                        }

                    }


                    // Checked independently of the branch above; any other ad type sets no content
                    // video here.
                    if (ads.getPreroll().get(0).getAdType().equals("local_server")) {
                        Log.e("local Ad2", "local_ad =" + ads.getPreroll().get(0).getM3u8());
                        mVideoPlayerController.showPreAdsLocalLoader("http://" + ads.getPreroll().get(0).getM3u8());
                        mVideoPlayerController.setContentVideo(url, 0);
                    }

                } else {
                    mVideoPlayerController.setContentVideo(url, resumePoint);
                    mVideoPlayerController.play();
                }

                if (ads.getMidroll() != null && ads.getMidroll().size() > 0) {
                    ArrayList<GoogleADRoll> googleADRollArrayList = new ArrayList<>();
                    // The loop runs once, so only the first midroll is used. Its duration in
                    // seconds becomes the position in milliseconds, so 300 gives 300000.
                    for (int i = 0; i < 1; i++) {
                        GoogleADRoll goog = new GoogleADRoll();
                        String middAd = ads.getMidroll().get(i).getGoogleDoubleclick();
                        int duration = ads.getMidroll().get(i).getDuration() * 1000;
                        goog.setAdroll(middAd);
                        goog.setPosition(duration);
                        googleADRollArrayList.add(goog);
                    }
                    mVideoPlayerController.showMidAdsLoader(googleADRollArrayList, false);
                }
            } else {
                mVideoPlayerController.setContentVideo(url, resumePoint);
                mVideoPlayerController.play();
            }

        } catch (Exception e) {
            Log.e("TAG", "ERROR--> " + e.getMessage());
            mVideoPlayerController.setContentVideo(url, resumePoint);
            mVideoPlayerController.play();

        }


    }

    /**
     * Saves the position in seconds for video_id through the Retrofit API. Values below 1 are sent
     * as 0, so -3 becomes "0", and results are only logged.
     */
    private void setResumePosition(int resumePoint) {
        if (resumePoint < 1)
            resumePoint = 0;
        Call<Object> call = RestClient.getApiService().setResumePosition(Constants.KEY, Constants.USER_ID, video_id, Constants.CHANNEL_USER_ID, "", "" + resumePoint);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("setResume", "seccess");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("setResume", "failure");
            }
        });
        call.request();
    }

    /**
     * Posts a completion-rate event. It carries the stored user-id preference, the channel,
     * country and IP, the total duration and the paused position in seconds, the completion flag
     * and a timestamp. The reply is parsed and discarded, and a failure only hides the indicators.
     */
    void setVideoRate(final String is_completed, final String paused_time, final Context applicationContext) {
        String channelusrid = Utils.getPref(Constants.PREFERENCE_USER_ID, applicationContext);
        // A missing preference is sent as an empty string.
        if (channelusrid == null) {
            channelusrid = "";
        }
        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", channelusrid);
        params.put("channelid", Channel_id);
        params.put("country", Utils.getPref(Constants.PREF_COUNTRY_NAME, applicationContext));
        // Total length in whole seconds from the player; 125500 ms gives "125".
        params.put("duration", (mVideoPlayer.getDuration() / 1000) + "");
        params.put("ip", Utils.getPref(Constants.PREF_COUNTRY_IP, applicationContext));
        params.put("is_completed", is_completed);
        params.put("parent_url", "");
        params.put("paused", paused_time);
        params.put("platform", "Android");
        params.put("time", Utils.getCurrentTimeStamp());
        params.put("videoid", video_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(applicationContext, "http://admin.analytics.example/analytics/index.php/nand/?scope=player&action=completionrate&key=" + Constants.KEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Feeds the list to the more-videos RecyclerView. It then rebuilds container with one row per
     * video, each showing the thumbnail, duration, title and like state. Tapping a row sets
     * video_id and reloads the whole show through Shows. Tapping the heart toggles the favorite
     * the same way the main like button does.
     */
    void inflateLatestVideos(ArrayList<Video> li, LinearLayout container, final Activity context) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        MoreVideoAdapter adapter = new MoreVideoAdapter(li, getActivity());
        recycleview_more_video.setAdapter(adapter);
        recycleview_more_video.setLayoutManager(llm);
        recycleview_more_video.setItemAnimator(new DefaultItemAnimator());
        // Cleared first so repeated loads do not stack rows.
        container.removeAllViews();
        for (int i = 0; i < li.size(); i++) {
            final Video video = li.get(i);
            View convertView = context.getLayoutInflater().inflate(R.layout.view_latest_videos, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            Picasso.with(context).load(Constants.IMG_BASE_URL + video.getImg()).into(image);
            // Thumbnail size comes from the cell dimensions computed by Utils, not from the row
            // layout.
            image.getLayoutParams().height = Utils.getCellHeight(context);
            image.getLayoutParams().width = Utils.getCellWidthFilm(context);
            image.requestLayout();
            TextView time = (TextView) convertView.findViewById(R.id.time);
            time.setText(Utils.getFrameduration(Long.parseLong(video.getDuration())));
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(video.getTitleAr());

            final ImageView favImg = (ImageView) convertView.findViewById(R.id.img_like);
            if (video.getFavorite() != null && !video.getFavorite().equalsIgnoreCase("null") && video.getFavorite().length() > 0) {
                favImg.setImageResource(R.mipmap.like_orange);
            }

            favImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.Analytics(context, video.getId(), video.getTitleAr());
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);
                        if (Utils.checkImageResource(context, favImg, R.mipmap.like_orange))
                            favImg.setImageResource(R.mipmap.like);
                        else
                            favImg.setImageResource(R.mipmap.like_orange);
                    } else
                        Utils.showLogin(context);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video_id = video.getId();
                    Utils.Analytics(context, video.getId(), video.getTitleAr());
                    Shows(cat_id);
                }
            });
            // For channels 82 and 110 the video now playing is left out of the strip; every other
            // channel lists all videos.
            if (ch_id.equals("82") || ch_id.equals("110")) {
                if (!video_id.equalsIgnoreCase(video.getId())) {
                    container.addView(convertView);
                }
            } else {
                container.addView(convertView);
            }

        }
    }
}
