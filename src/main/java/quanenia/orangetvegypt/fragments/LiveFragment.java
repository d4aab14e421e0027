/*
 * Shows a live TV screen: a horizontal strip of channels, a player for the selected channel's
 * stream, a now/next programme row and a list of catch-up programmes for a chosen date.
 * onCreateView binds the views and calls init, which sizes the player, creates the controller and
 * calls LiveChannels. Its response fills channelsList, and setChannels then starts the stream,
 * programme and catch-up requests for the first channel and builds the strip. Tapping a strip item
 * or picking a calendar date reruns requests that all read the shared CHANNEL_ID field. While
 * resumed, a handler loop reports the watched channel every minute, and onPause and onStop cancel
 * it.
 */
package quanenia.orangetvegypt.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.interfaces.OnVideoLoaded;
import quanenia.orangetvegypt.videoad.SampleVideoPlayer;
import quanenia.orangetvegypt.videoad.VideoPlayerController;
import quanenia.orangetvegypt.webservices.RestClient;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveFragment extends Fragment implements View.OnClickListener {


    /**
     * Holds the channels that passed the geo and catchup filters in LiveChannels. Strip child i in
     * ch_layout corresponds to index i here, which selectChannel and the strip click handlers rely
     * on.
     */
    ArrayList<Video> channelsList = new ArrayList<>();

    @Bind(R.id.hsv_channels)
    HorizontalScrollView hsv_channels;

    @Bind(R.id.ch_layout)
    LinearLayout ch_layout;

    @Bind(R.id.progressBar_live)
    ProgressBar progressBar_live;

    @Bind(R.id.skipButton)
    Button skipButton;

    /**
     * Created in init around mVideoPlayer, skipButton and live_player_parent. Its onVideoPrepared
     * callback hides the loaders and swaps the play and pause icons.
     */
    public VideoPlayerController mVideoPlayerController;
    @Bind(R.id.sampleVideoPlayer)
    SampleVideoPlayer mVideoPlayer;

    @Bind(R.id.live_player_parent)
    RelativeLayout live_player_parent;

    @Bind(R.id.live_linear_parent)
    LinearLayout live_linear_parent;

    @Bind(R.id.tr_top_live)
    TableRow tr_top_live;

    @Bind(R.id.live_scroll)
    ScrollView live_scroll;

    @Bind(R.id.title_next)
    TextView title_next;
    @Bind(R.id.time_next)
    TextView time_next;

    @Bind(R.id.title_onAir)
    TextView title_onAir;
    @Bind(R.id.time_onAir)
    TextView time_onAir;

    @Bind(R.id.live_onAir_parent)
    LinearLayout live_onAir_parent;

    /**
     * These bars belong to the hosting activity and are found in init rather than bound.
     * showFullScreen hides them in full screen and restores them when leaving it.
     */
    RelativeLayout topBar, bottomBar;
    SharedPreferences sharedPreferences;

    @Bind(R.id.parent_control)
    RelativeLayout parent_control;

    @Bind(R.id.play_btn)
    ImageView play_btn;
    @Bind(R.id.pause_btn)
    ImageView pause_btn;
    @Bind(R.id.zoom_btn)
    ImageView zoom_btn;
    @Bind(R.id.tv_calendar)
    TextView tv_calendar;


    /**
     * Every request sends this as channel_id. While it is empty or "0", startRepeatingTask and
     * mHandlerTask skip the online report.
     */
    String CHANNEL_ID = "";
    /**
     * Recomputed from CHANNEL_ID on every UpdateOnline call.
     */
    private String channelid_base64 = "";

    /**
     * init replaces both values with Constants.KEY and Constants.USER_ID before it makes any
     * request.
     */
    private String key = "YOUR_API_KEY";
    private String user_id = "YOUR_USER_ID";


    /**
     * Created in LiveChannels' onStart and dismissed by whichever callback finishes first. The
     * calendar picker shows it again before calling LiveCatchup.
     */
    ProgressDialog pd;


    /**
     * isfullscreen picks which branch the next showFullScreen call takes. show turns true once a
     * stream is prepared and false on a channel switch, and it gates the tap-to-show controls.
     */
    boolean isfullscreen = false;
    boolean show = false;

    /**
     * Screen size is captured once in init and reused for both player sizes in showFullScreen.
     */
    private int height, width;

    /**
     * One minute in milliseconds, the period of the online report.
     */
    private static final int INTERVAL = 1000 * 60;
    Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_live, container, false);
        // Binding must come before init, which reads the bound views straight away.
        ButterKnife.bind(this, v);
        init();
        return v;
    }


    /**
     * Toggles between portrait, with the player at a third of screen height, and landscape full
     * screen, with the strip, bars and lists hidden. In landscape the stored sizes swap roles.
     * With height 1920 and width 1080 captured in portrait, the normal player is 640 by 1080, and
     * full screen makes it 980 tall (1080 - 100) and 1920 wide. The flag flips before each try, so
     * a failure still switches the branch of the next call.
     */
    public void showFullScreen() {

        if (isfullscreen) {
            isfullscreen = false;
            try {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                hsv_channels.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                live_linear_parent.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = live_player_parent.getLayoutParams();
                params.height = height / 3;
                params.width = width;
                live_player_parent.requestLayout();


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isfullscreen = true;
            try {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                hsv_channels.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                live_linear_parent.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = live_player_parent.getLayoutParams();
                params.height = width - 100;
                params.width = height;
                live_player_parent.requestLayout();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    void init() {


        try {
            this.key = Constants.KEY;
            this.user_id = Constants.USER_ID;

            sharedPreferences = getActivity().getSharedPreferences("Alarm", Context.MODE_PRIVATE);

            Random random = new Random();
            // The result is always eight digits, from 10000000 to 99999999. UpdateOnline repeats
            // it four times to form a 32-digit session id that stays the same for this fragment
            // instance.
            random_number = random.nextInt(90000000) + 10000000;


            this.play_btn.setOnClickListener(this);
            this.pause_btn.setOnClickListener(this);
            this.zoom_btn.setOnClickListener(this);
            this.tv_calendar.setOnClickListener(this);

            topBar = (RelativeLayout) getActivity().findViewById(R.id.home_rl_top);
            bottomBar = (RelativeLayout) getActivity().findViewById(R.id.home_rl_bot);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            height = Utils.getScreenHeight(getActivity());
            width = Utils.getScreenWidth(getActivity());


            // Initial portrait sizing, the same as the non-full-screen branch of showFullScreen.
            ViewGroup.LayoutParams params = live_player_parent.getLayoutParams();
            params.height = height / 3;
            params.width = width;
            live_player_parent.requestLayout();


            mVideoPlayer.setIconVisibility(View.VISIBLE, View.GONE);
            // On onVideoPrepared, the callback dismisses the dialog, hides the progress bar,
            // enables tap controls through show and switches to the pause icon. onContentComplete
            // does nothing.
            mVideoPlayerController = new VideoPlayerController(getActivity(), mVideoPlayer, skipButton, live_player_parent, new OnVideoLoaded() {
                @Override
                public void onVideoPrepared() {
                    try {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        progressBar_live.setVisibility(View.GONE);
                        show = true;
                        play_btn.setVisibility(View.GONE);
                        pause_btn.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onContentComplete() {

                }
            });

            // Every touch asks the player to show its own controller. Once a stream is prepared, a
            // touch also shows parent_control for three seconds. Returning false leaves the event
            // to the player's own handling.
            mVideoPlayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    mVideoPlayer.showMediController();
                    if (show) {
                        showMedia();
                    }

                    return false;
                }
            });

            // The player starts paused, and playback begins only when PlayBackURL's response calls
            // play.
            if (mVideoPlayer != null)
                mVideoPlayer.pause();
            if (mVideoPlayerController != null)
                mVideoPlayerController.pause();


            // Starts the request chain; the channels, stream and lists all wait for this response.
            LiveChannels();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the play, pause and zoom panel, then hides it after 3000 ms. Each call posts its own
     * hide, so the earliest pending hide still fires three seconds after the first tap, even if
     * more taps follow.
     */
    void showMedia() {
        parent_control.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent_control.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Resumes playback and restarts the online report. If no user id is stored, it pushes
     * LoginFragment into main_fragment with package_id "0".
     */
    @Override
    public void onResume() {

        super.onResume();
        if (mVideoPlayerController != null)
            mVideoPlayerController.resume();
        startRepeatingTask();

        if (Utils.getPref(Constants.PREFERENCE_USER_ID, getActivity()) == null) {

            Bundle bundle = new Bundle();
            bundle.putString("package_id", "0");
            Utils.pushFragment(getActivity(), "LoginFragment", R.id.main_fragment, true, bundle);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback on both the view and the controller, then cancels the pending report.
        if (mVideoPlayer != null)
            mVideoPlayer.pause();
        if (mVideoPlayerController != null)
            mVideoPlayerController.pause();
        stopRepeatingTask();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the cancel from onPause; removeCallbacks does nothing when no rerun is queued.
        stopRepeatingTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVideoPlayer != null)
            mVideoPlayer.pause();
        if (mVideoPlayerController != null)
            mVideoPlayerController.pause();

        Log.e("isViesible", "D");
    }


    /**
     * Fetches the channel list by POST with the mixed and need_live flags, showing the blocking
     * dialog while it runs. The response must be a JSON array whose objects carry id, title_en,
     * title_ar, geo_countries and geo_status. If any of these is missing, getString throws, the
     * whole list is abandoned and setChannels is never called.
     */
    public void LiveChannels() {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("mixed", "true");
        params.put("need_live", "yes");

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Constants.API_BASE_URL + "plus/live_channels", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                pd.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);
                Log.d("TAG", "onSuccess: " + result);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }


                try {
                    // A new list replaces the old one, so each response starts from empty.
                    channelsList = new ArrayList<>();
                    JSONArray array = new JSONArray(result);

                    for (int i = 0; i < array.length(); i++) {
                        Video channel = new Video();
                        JSONObject object = array.getJSONObject(i);
                        channel.setId(object.getString("id"));
                        channel.setTitleEn(object.getString("title_en"));
                        channel.setTitleAr(object.getString("title_ar"));
                        if (object.has("catchup"))
                            channel.setCatchup(object.getString("catchup"));

                        String countries = object.getString("geo_countries");
                        String geoStatus = object.getString("geo_status");

                        // A channel is kept only when Utils.AllowCountry accepts it and its
                        // getCatchup value equals "1".
                        if (Utils.AllowCountry(geoStatus, countries, getActivity())) {

                            if (channel.getCatchup() != null && channel.getCatchup().equals("1"))
                                channelsList.add(channel);
                        }
                    }


                    // Marks index 0 as the selected strip item.
                    setChannels(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }

    /**
     * Starts playback, the now/next row and today's catch-up list for the channel at index 0, then
     * builds one strip item per channel; selected only decides which item shows its bar. If
     * channelsList is empty, get(0) throws into the catch, so no request is made and no strip is
     * built.
     */
    void setChannels(int selected) {
        try {
            CHANNEL_ID = channelsList.get(0).getId();
            PlayBackURL();
            LiveNextNow();
            String now = Utils.getCurrentTimeStamp();
            // Reformats the current timestamp into the catch-up API's date form. For month 3 and
            // day 5, the month loses its leading zero but the day keeps it, giving text ending in
            // -3-05.
            String date = Utils.formatChange(now, "yyyy-MM-dd HH:mm:ss", "yyyy-M-dd");


            LiveCatchup(date);

            for (int i = 0; i < channelsList.size(); i++) {
                // Children are appended without clearing ch_layout. A second call would duplicate
                // the strip and break the index mapping used by selectChannel.
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.live_channels_item, null);
                TextView ch_title = (TextView) itemView.findViewById(R.id.ch_title);
                ch_title.setText(channelsList.get(i).getTitleAr());
                if (selected == i)
                    itemView.findViewById(R.id.ch_bar).setVisibility(View.VISIBLE);

                final int pos = i;

                // A tap reports analytics, moves the bar, switches CHANNEL_ID and reruns the same
                // three requests. CHANNEL_ID has to change before the requests because each one
                // reads it while building its parameters. Clearing show stops taps from showing
                // the controls until the new stream is prepared.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Utils.Analytics(getActivity(), channelsList.get(pos).getId(), channelsList.get(pos).getTitleAr());

                        selectChannel(pos);
                        CHANNEL_ID = channelsList.get(pos).getId();
                        show = false;
                        PlayBackURL();
                        LiveNextNow();
                        String now = Utils.getCurrentTimeStamp();
                        String date = Utils.formatChange(now, "yyyy-MM-dd HH:mm:ss", "yyyy-M-dd");
                        LiveCatchup(date);
                    }
                });


                // Each item is a third of the screen wide, so three fit across before the strip
                // scrolls, with a 2-pixel gap on the left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getScreenWidth(getActivity()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(2, 0, 0, 0);
                ch_layout.addView(itemView, params);


            }

            // Scrolls the strip to its right end. The 100 ms delay lets this run after the newly
            // added items have been laid out.
            hsv_channels.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsv_channels.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the bar of item select and hides the bars of all other items. It assumes ch_layout
     * child i is the root LinearLayout of channel i, with the bar ImageView as its second child.
     * Any other structure makes the cast or the lookup fail, and the catch ends the loop.
     */
    void selectChannel(int select) {


        try {
            for (int i = 0; i < channelsList.size(); i++) {
                LinearLayout item = (LinearLayout) ch_layout.getChildAt(i);
                ImageView ch_bar = (ImageView) item.getChildAt(1);
                if (select == i)
                    ch_bar.setVisibility(View.VISIBLE);
                else
                    ch_bar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for the stream URL of CHANNEL_ID and hands it to the controller at position 0. The
     * progress bar shown in onStart is hidden by onVideoPrepared on success. On a parse error or a
     * failed request, it is hidden here instead.
     */
    private void PlayBackURL() {

        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("channel_id", CHANNEL_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/getStreamURL", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar_live.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("TAG", "onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String URL = object.getString("URL");
                    mVideoPlayerController.setContentVideo(URL, 0);
                    mVideoPlayerController.play();


                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar_live.setVisibility(View.GONE);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar_live.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches the current and next programme for CHANNEL_ID. The row is hidden first and shown
     * only after both parts parse. An empty now or next array makes getJSONObject(0) throw, which
     * leaves the row hidden even if the now texts were already set.
     */
    private void LiveNextNow() {
        tr_top_live.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("next_limit", "1");
        params.put("previous_limit", "1");
        params.put("channel_id", CHANNEL_ID);


        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/live", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("TAG", "onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject now = object.getJSONArray("now").getJSONObject(0);
                    title_onAir.setText(now.getString("title"));
                    time_onAir.setText(now.getString("start_time"));

                    JSONArray nex = object.getJSONArray("next");
                    title_next.setText(nex.getJSONObject(0).getString("title"));
                    time_next.setText(nex.getJSONObject(0).getString("start_time"));

                    tr_top_live.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }


    /**
     * Fetches up to 100 catch-up items for CHANNEL_ID on the given date, page Constants.PAGE. It
     * is called from setChannels, from a strip tap and from the date picker. The calendar label
     * updates and the list hides at once; setNextLives shows the list again only when the response
     * parses as a JSON array.
     */
    public void LiveCatchup(String date) {

        tv_calendar.setText(date);
        live_onAir_parent.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("date", date);
        params.put("p", Constants.PAGE);
        params.put("limit", 100);
        params.put("channel_id", CHANNEL_ID);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/catchup_by_date", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Log.d("TAG", "onSuccess: " + result);
                try {
                    JSONArray array = new JSONArray(result);
                    setNextLives(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }


    /**
     * Rebuilds the catch-up list from the response. removeAllViews runs first, so a new date or
     * channel replaces the previous entries instead of adding to them.
     */
    void setNextLives(JSONArray array) {

        try {
            live_onAir_parent.removeAllViews();
            live_onAir_parent.setVisibility(View.VISIBLE);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                View view = getLayoutInflater().inflate(R.layout.live_now_view, null);
                TextView live_title_onAir = (TextView) view.findViewById(R.id.live_title_onAir);
                live_title_onAir.setText(object.getString("title_ar"));


                TextView live_time_onAir = (TextView) view.findViewById(R.id.live_time_onAir);
                String startTime = object.getString("start_time");
                // Drops the seconds for display, so 21:30:00 becomes 21:30.
                startTime = Utils.formatChange(startTime, "HH:mm:ss", "HH:mm");
                live_time_onAir.setText(startTime);


                ImageView img_episode = (ImageView) view.findViewById(R.id.live_img_onAir);
                try {
                    // org.json returns the text "null" for a JSON null. That case therefore also
                    // falls back to IMG_BASE_URL plus img. Image errors are caught here, so one
                    // bad entry does not end the list.
                    if (object.getString("catchup_img") != null && !object.getString("catchup_img").equalsIgnoreCase("null"))
                        Picasso.with(getActivity()).load(object.getString("catchup_img")).into(img_episode);
                    else
                        Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + object.getString("img")).into(img_episode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sizes the thumbnail from the shared cell size, 70 pixels shorter and 140 pixels
                // narrower.
                img_episode.getLayoutParams().height = Utils.getCellHeight(getActivity()) - 70;
                img_episode.getLayoutParams().width = Utils.getCellWidthFilm(getActivity()) - 140;
                img_episode.requestLayout();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 20);

                // Missing geo fields make getString throw into the outer catch. That ends the loop
                // and keeps only the entries already added.
                String countries = object.getString("geo_countries");
                String geoStatus = object.getString("geo_status");
                final String id = object.getString("id");
                // Tapping an entry opens VideoFragment, with its id as cat_id and catchup set to
                // true.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Utils.Analytics(getActivity(), id, id);
                        Bundle b = new Bundle();
                        b.putString("cat_id", id);
                        b.putBoolean("catchup", true);
                        Utils.pushFragment(getActivity(), "VideoFragment", R.id.main_fragment, true, b);
                    }
                });

                // Each entry is fully built before this check; entries the geo rules reject are
                // simply not added.
                if (Utils.AllowCountry(geoStatus, countries, getActivity()))
                    live_onAir_parent.addView(view, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        // Handles the four control views that init registered with this listener.
        switch (view.getId()) {

            case R.id.play_btn:


                // Swaps the icons so that only the opposite action is offered.
                mVideoPlayer.play();
                play_btn.setVisibility(View.GONE);
                pause_btn.setVisibility(View.VISIBLE);

                break;
            case R.id.pause_btn:


                mVideoPlayer.pause();
                play_btn.setVisibility(View.VISIBLE);
                pause_btn.setVisibility(View.GONE);

                break;
            case R.id.zoom_btn:
                showFullScreen();
                break;
            case R.id.tv_calendar:
                // Use the current date as the default date in the picker
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Zeroing the milliseconds first, then setting hour, minute and second to
                        // zero, gives midnight of the chosen day with nothing left over.
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(0);
                        cal.set(year, month, day, 0, 0, 0);
                        Date chosenDate = cal.getTime();

                        // Uses the same yyyy-M-dd form as setChannels, so the catch-up API always
                        // receives one date format.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
                        String chosenDateText = dateFormat.format(chosenDate);

                        tv_calendar.setText(chosenDateText);
                        // Reuses the dialog that LiveChannels created; LiveCatchup's callbacks
                        // dismiss it.
                        pd.show();
                        LiveCatchup(chosenDateText);

                    }
                }, year, month, day);

                // Allow picking from today back to 29 days ago
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());

                // c is moved back only after the maximum has been taken from it, which keeps the
                // two bounds apart.
                c.add(Calendar.DAY_OF_MONTH, -29);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());

                dialog.show();

                break;
        }

    }

    /**
     * Session seed, set once in init.
     */
    private int random_number;


    // Reports the currently watched channel to the server
    private void UpdateOnline() {
        // Base64.DEFAULT ends the output with a newline, and the value is sent with that newline.
        try {
            channelid_base64 = Base64.encodeToString(CHANNEL_ID.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Fixed fields of the report: platform android, device 3, and an empty video id and
        // domain.
        String platform = "android";
        String videoId = "";
        String sessionId = random_number + "" + random_number + "" + random_number + "" + random_number;
        String domain = "";
        String device = "3";

        // Sent asynchronously through RestClient's service. Both callbacks are empty, so neither
        // success nor failure changes anything here.
        Call<Object> call = RestClient.getApiService().UpdateOnline(Constants.KEY, Constants.USER_ID, platform, videoId, channelid_base64, sessionId, domain, device);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
        call.request();


    }


    /**
     * Sends one report straight away when a channel is set. It then runs mHandlerTask, which
     * reports again and schedules itself every INTERVAL.
     */
    void startRepeatingTask() {

        if (CHANNEL_ID != null && !CHANNEL_ID.equals("0") && CHANNEL_ID.length() > 0) {
            UpdateOnline();
        }


        if (mHandlerTask != null)
            mHandlerTask.run();

    }

    void stopRepeatingTask() {
        // Removing the pending rerun ends the loop, because the task reschedules itself only from
        // inside run.
        if (mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }

    // Re-sends the online status every INTERVAL while a channel is selected
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {

            if (CHANNEL_ID != null && !CHANNEL_ID.equals("0") && CHANNEL_ID.length() > 0) {
                UpdateOnline();
            }

            // Reschedules whether or not a report was sent, so the loop keeps ticking even while
            // no channel is set.
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };


    /**
     * Standalone Holo date picker that writes the chosen date into the activity's tv_calendar
     * without loading anything. Its range runs from yesterday back to 30 days ago: the maximum is
     * today minus 1, and c then moves back 29 more days for the minimum.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
            c.add(Calendar.DAY_OF_MONTH, -1);
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());


            c.add(Calendar.DAY_OF_MONTH, -29);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            TextView tv_calendar = (TextView) getActivity().findViewById(R.id.tv_calendar);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
            String chosenDateText = dateFormat.format(chosenDate);

            tv_calendar.setText(chosenDateText);
        }
    }


}
