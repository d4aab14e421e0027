/*
 * Builds the home screen from a chain of HTTP requests, where each request fills one section: the
 * banner sliders, tag shows, resume list, channel rows, latest, most watched, ongoing shows and
 * custom banners. A config object is fetched first and stored in the static configHome. Each
 * section method reads its own flag from it. If the flag is not "1", the key or config is missing,
 * the reply cannot be parsed or the network fails, the method hands off to the next method, so one
 * bad section does not stop the ones after it. Items are kept only when Utils.AllowCountry accepts
 * them, and most sections also require publish "yes". A section's wrapper turns visible once an
 * item passes. Two banner sliders advance on a Handler timer that touch events pause and restart.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.FilmsVideoAdapter;
import quanenia.orangetvegypt.adapters.NewFeatureAdapter;
import quanenia.orangetvegypt.adapters.PlaysAdapter;
import quanenia.orangetvegypt.adapters.ResumeVideoAdapter;
import quanenia.orangetvegypt.adapters.ShowAdapter;
import quanenia.orangetvegypt.adapters.StarzAdapter;
import quanenia.orangetvegypt.adapters.TagAdapter;
import quanenia.orangetvegypt.adapters.TopHomeAdapter;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the "more" links registered in init. Every other click
 * target gets its own anonymous listener where its row is built.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * The top banner slider, paged by TopHomeAdapter over topSliderArray and advanced by the
     * Runnable that runnable() creates.
     */
    @Bind(R.id.view_pager_top)
    ViewPager view_pager_top;
    /**
     * Only a page listener is attached to this pager. That listener sizes the resume_tr indicator
     * from resumeVideosList.
     */
    @Bind(R.id.view_pager_resume)
    ViewPager view_pager_resume;
    @Bind(R.id.view_pager_feature)
    ViewPager view_pager_feature;

    /**
     * Indicator rows for the pagers, redrawn by Utils.setPagerItems from a page count and the
     * current index after a load and whenever a swipe settles.
     */
    @Bind(R.id.top_tr)
    LinearLayout top_tr;
    @Bind(R.id.resume_tr)
    LinearLayout resume_tr;
    @Bind(R.id.feature_tr)
    LinearLayout feature_tr;
    @Bind(R.id.fp_tr)
    LinearLayout fp_tr;

    /**
     * Receives the tag name from config before the shows_by_tag active flag is checked, so it is
     * filled even when that section stays hidden.
     */
    @Bind(R.id.tv_tag_title)
    TextView tv_tag_title;

    /**
     * Each RecyclerView gets a new adapter and a horizontal LinearLayoutManager every time its
     * section's reply is parsed.
     */
    @Bind(R.id.recyclerview_tag)
    RecyclerView recyclerview_tag;
    @Bind(R.id.recyclerview_resume)
    RecyclerView recyclerview_resume;
    @Bind(R.id.recyclerview_drama)
    RecyclerView recyclerview_drama;
    /**
     * Section titles for the channel rows are taken from the "title" of the matching channel_N
     * config object before that section's request is sent.
     */
    @Bind(R.id.tv_drama_title)
    TextView tv_drama_title;
    @Bind(R.id.recyclerview_feature)
    RecyclerView recyclerview_feature;
    @Bind(R.id.recyclerview_film)
    RecyclerView recyclerview_film;
    @Bind(R.id.tv_film_title)
    TextView tv_film_title;
    @Bind(R.id.recyclerview_star)
    RecyclerView recyclerview_star;
    @Bind(R.id.tv_star_title)
    TextView tv_star_title;
    @Bind(R.id.recyclerview_plays)
    RecyclerView recyclerview_plays;
    @Bind(R.id.tv_plays_title)
    TextView tv_plays_title;
    @Bind(R.id.recyclerview_program)
    RecyclerView recyclerview_program;
    @Bind(R.id.tv_program_title)
    TextView tv_program_title;
    @Bind(R.id.recyclerview_live)
    RecyclerView recyclerview_live;
    @Bind(R.id.tv_live_title)
    TextView tv_live_title;
    @Bind(R.id.recyclerview_scene)
    RecyclerView recyclerview_scene;
    @Bind(R.id.tv_scene_title)
    TextView tv_scene_title;
    @Bind(R.id.recyclerview_group)
    RecyclerView recyclerview_group;
    @Bind(R.id.tv_group_title)
    TextView tv_group_title;

    /**
     * Section wrappers. Each is set VISIBLE only after at least one item passes the country check,
     * and nothing in this class hides one again.
     */
    @Bind(R.id.star_linear)
    LinearLayout star_linear;
    @Bind(R.id.tag_linear)
    LinearLayout tag_linear;


    /**
     * Plain containers that rows are added to by hand: latest and most watched through
     * inflateLatestVideos, ongoing through the loop in getOngoingShows.
     */
    @Bind(R.id.latest_parent)
    LinearLayout latest_parent;
    @Bind(R.id.most_watched_parent)
    LinearLayout most_watched_parent;
    @Bind(R.id.ongoing_parent)
    LinearLayout ongoing_parent;
    @Bind(R.id.resume_linear)
    LinearLayout resume_linear;
    @Bind(R.id.drama_linear)
    LinearLayout drama_linear;
    @Bind(R.id.feature_linear)
    LinearLayout feature_linear;
    @Bind(R.id.latest_linear)
    LinearLayout latest_linear;
    @Bind(R.id.fp_linear)
    LinearLayout fp_linear;
    @Bind(R.id.live_linear)
    LinearLayout live_linear;
    @Bind(R.id.plays_linear)
    LinearLayout plays_linear;
    @Bind(R.id.scene_linear)
    LinearLayout scene_linear;
    @Bind(R.id.group_linear)
    LinearLayout group_linear;
    @Bind(R.id.program_linear)
    LinearLayout program_linear;
    @Bind(R.id.film_linear)
    LinearLayout film_linear;
    @Bind(R.id.ongoing_linear)
    LinearLayout ongoing_linear;
    @Bind(R.id.most_watched_linear)
    LinearLayout most_watched_linear;
    @Bind(R.id.top_linear)
    LinearLayout top_linear;

    /**
     * Second banner slider, filled by FeaturePlus and advanced by the Runnable from fpRunnable().
     */
    @Bind(R.id.view_pager_fp)
    ViewPager view_pager_fp;
    /**
     * Every list is null until its section's reply arrives, and then it is replaced by a new
     * ArrayList on each reply. The page listeners check for null before reading a size.
     */
    ArrayList<Video> resumeVideosList, dramaVideosList, featureVideosList, filmsList, mostVideosList, latestVideosList, progVideosList, sceneList, liveList, groupVideosList, ongoingVideosList, starVideosList, playsList, tagVideosList;

    /**
     * Banner lists for the two sliders. Both are stored reversed so the pager can open on the last
     * index and still show the server's first banner first.
     */
    ArrayList<LatestVideos> topSliderArray, fpSliderArray;

    /**
     * Made visible when the config request starts. getMostVideos hides it on every path, and
     * getOngoingShows hides it again when its reply returns.
     */
    ProgressBar progressBar;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Milliseconds between automatic slide changes. It is also the pause before sliding resumes
     * after a finger lifts off a slider.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    /**
     * Each handler is created lazily by runnable() or fpRunnable() on first use and then kept, so
     * a null handler means that slider was never started.
     */
    private Handler handler, fpHandler;
    private Runnable animateViewPager, animateFpViewPager;
    /**
     * Static, so the value outlives this fragment instance. If a later config fetch fails, the
     * previous object stays in use. If none was ever loaded it is null, and every configHome read
     * below throws; each section's catch turns that into a skip to the next section.
     */
    public static JSONObject configHome;

    /**
     * Inflates the layout, binds fields, then starts loading. The bind must come before init,
     * because init registers listeners on bound views and starts requests whose callbacks write to
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // ButterKnife fills every @Bind field from this view, including the tv_more_* fields
        // declared at the bottom of the class.
        ButterKnife.bind(this, v);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        init();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Only the slider timers are cancelled here. HTTP callbacks already in flight still run
        // afterwards and write to the fields bound for this view.
        super.onDestroyView();
        // The slider timers turn this view's pagers; a new view starts them again once loaded.
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        if (fpHandler != null)
            fpHandler.removeCallbacks(animateFpViewPager);
    }

    /**
     * Starts the section chain and then wires the slider touch handling and the "more" links. The
     * requests are asynchronous, so these listeners are in place long before the first reply is
     * handled.
     */
    void init() {

        getConfig();
        initIndicator();
        tv_more_film.setOnClickListener(this);
        tv_more_plays.setOnClickListener(this);
        tv_more_drama.setOnClickListener(this);
        tv_more_fp.setOnClickListener(this);
        tv_more_watched.setOnClickListener(this);
        tv_more_ongoing.setOnClickListener(this);
    }

    /**
     * Requests the home configuration with action home_config. The reply's data.value object
     * becomes configHome. Success, parse error and network failure all continue to TopSlider, so
     * the chain starts even without a config.
     */
    private void getConfig() {

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("scope", "opt");
        params.put("action", "home_config");
        AsyncHttpClient client = new AsyncHttpClient();
        // The activity passed as context ties the request to it in the async client. The same form
        // is used by most section requests below.
        client.get(getActivity(), Constants.API_BASE_URL + "nand", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The bar now stays visible across many sequential requests until the most watched
                // or ongoing step hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    // Expects a reply shaped like {"data":{"value":{...}}}. Keys read later
                    // include slider, shows_by_tag, resume_list, channel_80, latest_videos,
                    // recommended_shows, channel_79, channel_82, most_watch, channel_109,
                    // featured_content, current_shows, channel_81, channel_117, channel_118 and
                    // custom_banner.
                    configHome = new JSONObject(response).getJSONObject("data").getJSONObject("value");
                    TopSlider();

                } catch (Exception e) {
                    // When parsing fails, configHome keeps whatever it held before, possibly from
                    // an earlier instance of this fragment. The chain still continues.
                    e.printStackTrace();
                    TopSlider();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                TopSlider();
            }
        });
    }

    /**
     * Loads up to six main banners into the top slider when the config flag slider is "1". Any
     * other value, a missing key or a null config goes straight to getTagVideos. Only this request
     * sets a 10 second connect timeout.
     */
    private void TopSlider() {
        try{
            if (!configHome.getString("slider").equals("1")) {
                getTagVideos();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getTagVideos();
            return;
        }

        // The type "main" and the limit of 6 select the top banners. The need_extra parameter is
        // sent with the request.
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("type", "main");
        params.put("need_extra", "yes");
        params.put("limit", 6);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.get(Constants.API_BASE_URL + "plus/plus_banners", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                try {
                    // A new dialog is built into pd each time this request starts. Later steps
                    // dismiss pd only when isShowing() is true. The catch keeps a failure here,
                    // such as getString with no attached activity, from aborting the request.
                    pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                    pd.setMessage(getString(R.string.loading));
                    pd.setCanceledOnTouchOutside(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);

                try {
                    // The next section is requested before the banners are parsed, so its request
                    // starts even if the parsing below throws.
                    getTagVideos();

                    // A fresh list on every reply means a second load replaces the slider's pages
                    // instead of appending to them.
                    topSliderArray = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    int size = jsonArray.length();
                    // Reads at most six raw entries, matching the request limit. For example, with
                    // 8 entries returned only indices 0 to 5 are read. A rejected entry still uses
                    // one of those six slots, so 6 read with 2 rejected gives 4 pages.
                    if (size > 6) {
                        size = 6;
                    }
                    for (int i = 0; i < size; i++) {
                        LatestVideos video = new LatestVideos();
                        // Each getString throws when its key is missing, which ends the loop and
                        // skips the slider setup below.
                        video.cat_id = jsonArray.getJSONObject(i).getString("category_id");
                        video.cat_description_ar = jsonArray.getJSONObject(i).getString("cat_description_ar");
                        video.id = jsonArray.getJSONObject(i).getString("id");
                        video.img = jsonArray.getJSONObject(i).getString("img");
                        video.video_id = jsonArray.getJSONObject(i).getString("video_id");
                        video.url = jsonArray.getJSONObject(i).getString("url");
                        String country_show = jsonArray.getJSONObject(i).getString("geo_countries");
                        String geo_status = jsonArray.getJSONObject(i).getString("geo_status");

                        // Utils.AllowCountry decides each banner from its geo status and country
                        // list. A single accepted banner is enough to show the top section.
                        if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                            topSliderArray.add(video);
                            top_linear.setVisibility(View.VISIBLE);
                        }
                    }

                    // Reversal, a starting item at the last index and a timer that steps down
                    // together keep the server order on screen. For server order A, B, C the list
                    // becomes C, B, A, the pager opens on index 2 (A), then moves to 1 (B), then 0
                    // (C), and then wraps to 2.
                    Collections.reverse(topSliderArray);
                    // Layout params are in raw pixels: 400 by default, or half the screen width
                    // when the screen is narrower than 1140. For example, a width of 1080 gives
                    // 540, a 2:1 banner.
                    view_pager_top.getLayoutParams().height = 400;
                    int width = Utils.getScreenWidth(getActivity());
                    if (width < 1140) {
                        view_pager_top.getLayoutParams().height = width / 2;
                    }
                    // requestLayout applies the changed height. Setting the params field alone
                    // does not relayout the view.
                    view_pager_top.requestLayout();
                    view_pager_top.setAdapter(new TopHomeAdapter(getActivity(), topSliderArray));
                    view_pager_top.setCurrentItem(topSliderArray.size() - 1);
                    // runnable() builds the handler on its first call, so handler is non-null on
                    // the next line. Removing callbacks before posting keeps a repeated load from
                    // running two timer loops at once.
                    runnable(topSliderArray.size());
                    handler.removeCallbacks(animateViewPager);
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                    // Draws one indicator per banner and highlights the current index, which is
                    // the last one right after load.
                    Utils.setPagerItems(getActivity(), top_tr, topSliderArray.size(), view_pager_top.getCurrentItem());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure the slider keeps whatever it showed before, and the chain
                // moves on.
                getTagVideos();
            }
        });
    }

    /**
     * Loads up to six shows for the tag named in config shows_by_tag. The next step depends on
     * Constants.CHANNEL_USER_ID: if it is non-null and longer than one character the chain goes to
     * getResumeVideos, otherwise to getDramaVideos. Every exit path here, including skips and
     * failures, makes that same choice.
     */
    private void getTagVideos() {

        String tag;
        RequestParams params = new RequestParams();

        try {
            tag = configHome.getJSONObject("shows_by_tag").getString("tag");
            // The title is set before the active check, so the tag text is written even when the
            // section will not load.
            tv_tag_title.setText(tag);

            if (!configHome.getJSONObject("shows_by_tag").getString("active").equals("1")) {
                if (Constants.CHANNEL_USER_ID != null && Constants.CHANNEL_USER_ID.length() > 1) {
                    getResumeVideos();
                } else {
                    getDramaVideos();
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (Constants.CHANNEL_USER_ID != null && Constants.CHANNEL_USER_ID.length() > 1) {
                getResumeVideos();
            } else {
                getDramaVideos();
            }
            return;
        }

        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        // The tag string is sent exactly as read from config.
        params.put("tag", tag);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "nand/shows_by_tag", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                try {
                    tagVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String publish = jsonObject.getString("publish");

                        // Items whose publish is not "yes", in any letter case, are skipped
                        // without being parsed further.
                        if (publish.equalsIgnoreCase("yes")) {

                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));

                            // A faved_id also requires fav_type. getString throws if fav_type is
                            // missing, and that throw ends parsing of the whole reply in the catch
                            // below.
                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            // geo_countries and geo_status are required on every published item. A
                            // missing one aborts the loop.
                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                tagVideosList.add(video);
                                tag_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The adapter is attached even when the list is empty. In that case tag_linear
                    // keeps its previous visibility.
                    TagAdapter tagAdapter = new TagAdapter(tagVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_tag.setAdapter(tagAdapter);
                    recyclerview_tag.setLayoutManager(layoutManager);
                    recyclerview_tag.setItemAnimator(new DefaultItemAnimator());

                    // The next step is chosen again here with the same CHANNEL_USER_ID rule used
                    // on the skip paths above.
                    if (Constants.CHANNEL_USER_ID != null && Constants.CHANNEL_USER_ID.length() > 1) {
                        getResumeVideos();
                    } else {
                        getDramaVideos();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Constants.CHANNEL_USER_ID != null && Constants.CHANNEL_USER_ID.length() > 1) {
                        getResumeVideos();
                    } else {
                        getDramaVideos();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (Constants.CHANNEL_USER_ID != null && Constants.CHANNEL_USER_ID.length() > 1) {
                    getResumeVideos();
                } else {
                    getDramaVideos();
                }
            }
        });
    }

    /**
     * Loads up to six resume items with favourite info when config resume_list is "1". It is
     * reached only when CHANNEL_USER_ID is longer than one character, and every path continues to
     * getDramaVideos.
     */
    private void getResumeVideos() {

        try {
            if (!configHome.getString("resume_list").equals("1")) {
                getDramaVideos();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            getDramaVideos();
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        // need_fav asks for favourite data. An item's faved_id is copied below only when the key
        // is present.
        params.put("need_fav", "yes");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "nand/getResumeVideos", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                try {
                    resumeVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String publish = jsonObject.getString("publish");
                        // Only published items are mapped. Every field below is read with
                        // getString, so one missing key ends the parse for the whole list.
                        if (publish.equalsIgnoreCase("yes")) {
                            video.setDuration(jsonObject.getString("duration"));
                            video.setId(jsonObject.getString("id"));
                            video.setUrl(jsonObject.getString("url"));
                            video.setImg(jsonObject.getString("img"));
                            video.setTitle(jsonObject.getString("title"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setRecorderDate(jsonObject.getString("recorder_date"));
                            video.setFirstStart(jsonObject.getString("first_start"));
                            video.setStartTime(jsonObject.getString("start_time"));
                            video.setStopTime(jsonObject.getString("stop_time"));
                            video.setIslocked(jsonObject.getString("islocked"));
                            video.setSmil(jsonObject.getString("smil"));
                            video.setTodayViews(jsonObject.getString("today_views"));
                            video.setDescriptionEn(jsonObject.getString("description_en"));
                            video.setDescriptionAr(jsonObject.getString("description_ar"));
                            video.setPublish(jsonObject.getString("publish"));
                            // The category id comes from the nested show_parent.id, unlike the
                            // other sections, which use a flat parent_id or category_id.
                            video.setCategoryId(jsonObject.getJSONObject("show_parent").getString("id"));
                            video.setChannelId(jsonObject.getString("channel_id"));
                            video.setFeatured(jsonObject.getString("featured"));
                            video.setPremium(jsonObject.getString("premium"));
                            video.setUserId(jsonObject.getString("user_id"));
                            video.setGeoCountries(jsonObject.getString("geo_countries"));

                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            // The resume section becomes visible on the first item that passes the
                            // country check.
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                resumeVideosList.add(video);
                                resume_linear.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                    // resumeVideosList also drives the resume_tr indicator through
                    // ResumePageChangeListener.
                    ResumeVideoAdapter resumeVideoAdapter = new ResumeVideoAdapter(resumeVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_resume.setAdapter(resumeVideoAdapter);
                    recyclerview_resume.setLayoutManager(layoutManager);
                    recyclerview_resume.setItemAnimator(new DefaultItemAnimator());

                    // The chain continues only after the adapter is attached. The catch and
                    // onFailure continue it too, so drama always follows resume.
                    getDramaVideos();

                } catch (Exception e) {
                    e.printStackTrace();
                    getDramaVideos();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getDramaVideos();
            }
        });
    }

    /**
     * Loads the featured shows of the channel configured as channel_80. A non-empty "category" in
     * that config requests that category instead of channel 80. The title comes from config, and
     * every path continues to getLatestVideos.
     */
    private void getDramaVideos() {

        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();

        try {
            // category is read before the active check, so a config missing "category" skips the
            // section even when it is active.
            category = configHome.getJSONObject("channel_80").getString("category");

            if (!configHome.getJSONObject("channel_80").getString("active").equals("1")) {
                getLatestVideos();
                return;
            }
            tv_drama_title.setText(configHome.getJSONObject("channel_80").getString("title"));
            // For example, category "123" sends id=123, o=category and need_parent=yes, and the
            // reply is an object with a "results" array. An empty category sends id=80 with
            // o=channel, and the reply is a bare array.
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                // Final because the response callback reads it to pick the reply shape.
                customCategory = true;
            } else {
                params.put("id", 80);
                params.put("o", "channel");
                customCategory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getLatestVideos();
            return;
        }

        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        // The page number comes from the shared Constants.PAGE, not from a value owned by this
        // fragment.
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    dramaVideosList = new ArrayList<>();
                    JSONArray jsonArray;
                    // Parsing the wrong shape throws. A request for a category must be read
                    // through "results".
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            // The show's video count is stored in Video's update-time field.
                            video.setUpdateTime(jsonObject.getString("total_videos"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));

                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                dramaVideosList.add(video);
                                drama_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The same ShowAdapter type renders the program, group, scene and live rows as
                    // well.
                    ShowAdapter showAdapter = new ShowAdapter(dramaVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_drama.setAdapter(showAdapter);
                    recyclerview_drama.setLayoutManager(layoutManager);
                    recyclerview_drama.setItemAnimator(new DefaultItemAnimator());

                    // The chain continues after the row is attached, and the catch and onFailure
                    // also continue to latest.
                    getLatestVideos();

                } catch (Exception e) {
                    e.printStackTrace();
                    getLatestVideos();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getLatestVideos();
            }
        });
    }

    /**
     * Loads the newest videos when config latest_videos is "1", keeps the first three that pass
     * the country check, and renders them with inflateLatestVideos into latest_parent. Every path
     * continues to getFeaturedVideos.
     */
    private void getLatestVideos() {

        try {
            if (!configHome.getString("latest_videos").equals("1")) {
                getFeaturedVideos();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getFeaturedVideos();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        // start 0 and end 6 ask for six videos, but at most three of them are displayed.
        params.put("start", 0);
        params.put("end", 6);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "nand/latest", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Featured is requested before parsing, so a parse error below does not stop the
                // rest of the chain.
                getFeaturedVideos();

                try {
                    latestVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String publish = jsonObject.getString("publish");
                        // Only published videos are mapped. Any missing field from here down
                        // throws and ends the loop.
                        if (publish.equalsIgnoreCase("yes")) {
                            video.setDuration(jsonObject.getString("duration"));
                            video.setId(jsonObject.getString("id"));
                            video.setUrl(jsonObject.getString("url"));
                            video.setImg(jsonObject.getString("img"));
                            video.setTitle(jsonObject.getString("title"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setRecorderDate(jsonObject.getString("recorder_date"));
                            video.setCreateTime(jsonObject.getString("create_time"));
                            video.setFirstStart(jsonObject.getString("first_start"));
                            video.setStartTime(jsonObject.getString("start_time"));
                            video.setStopTime(jsonObject.getString("stop_time"));
                            video.setIslocked(jsonObject.getString("islocked"));
                            video.setSmil(jsonObject.getString("smil"));
                            video.setTodayViews(jsonObject.getString("today_views"));
                            video.setDescriptionEn(jsonObject.getString("description_en"));
                            video.setDescriptionAr(jsonObject.getString("description_ar"));
                            video.setPublish(jsonObject.getString("publish"));
                            video.setCategoryId(jsonObject.getString("category_id"));
                            video.setChannelId(jsonObject.getString("channel_id"));
                            video.setFeatured(jsonObject.getString("featured"));
                            video.setPremium(jsonObject.getString("premium"));
                            video.setUserId(jsonObject.getString("user_id"));
                            video.setGeoCountries(jsonObject.getString("geo_countries"));
                            video.setCatAr(jsonObject.getString("cat_ar"));

                            if (jsonObject.has("faved_id"))
                                video.setFavorite(jsonObject.getString("faved_id"));


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");

                            // the show's geo settings take precedence over the video's
                            if (jsonObject.has("show_geo_status")) {
                                // show_geo_countries is consulted only when show_geo_status
                                // exists. An item with a show status but no show countries is
                                // checked against the show status and the video's own countries.
                                geo_status = jsonObject.getString("show_geo_status");
                                if (jsonObject.has("show_geo_countries")) {
                                    country_show = jsonObject.getString("show_geo_countries");
                                }
                            }

                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                latest_linear.setVisibility(View.VISIBLE);
                                // The section turns visible on any passing item, but only the
                                // first three passing items are kept. For example, if 6 are
                                // returned and 5 pass, the first 3 of those 5 are shown.
                                if (latestVideosList.size() < 3) {
                                    latestVideosList.add(video);
                                }
                            }
                        }
                    }
                    // inflateLatestVideos parses each duration with Long.parseLong. A non-numeric
                    // value throws into the catch below, and rows already added stay in place.
                    inflateLatestVideos(latestVideosList, latest_parent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getFeaturedVideos();
            }
        });
    }

    /**
     * Loads up to six recommended shows when config recommended_shows is "1". It also requires
     * CHANNEL_USER_ID to be non-null and at least two characters long. Any other case continues to
     * getProgramsVideos.
     */
    private void getFeaturedVideos() {
        try {
            if (!configHome.getString("recommended_shows").equals("1")) {
                getProgramsVideos();
                return;
            }
            // This is the same length rule that decides whether getTagVideos goes to resume. A
            // null or one-character id skips the section.
            if (Constants.CHANNEL_USER_ID == null || Constants.CHANNEL_USER_ID.length() < 2) {
                getProgramsVideos();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getProgramsVideos();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("scope", "awaan");
        params.put("action", "getRecommendedShows");
        params.put("o", "page");
        params.put("limit", 6);
        params.put("level", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        // The request goes to the same "nand" endpoint as the config. The scope and action
        // parameters select recommended shows.
        client.get(getActivity(), Constants.API_BASE_URL + "nand", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    // Programs are requested before this reply is parsed, so a bad reply here does
                    // not hold up the rest of the chain.
                    getProgramsVideos();

                    featureVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String publish = jsonObject.getString("publish");
                        if (publish.equalsIgnoreCase("yes")) {
                            video.setId(jsonObject.getString("id"));
                            // The "bg" field is stored as the thumbnail, not as img like the
                            // category rows.
                            video.setThumbnail(jsonObject.getString("bg"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setDescriptionEn(jsonObject.getString("description_en"));
                            video.setDescriptionAr(jsonObject.getString("description_ar"));
                            video.setPublish(jsonObject.getString("publish"));
                            // Here the channel id comes from "ch_id", while the latest and ongoing
                            // replies use "channel_id".
                            video.setChannelId(jsonObject.getString("ch_id"));
                            video.setFeatured(jsonObject.getString("featured"));
                            video.setCategoryId(jsonObject.getString("parent_id"));
                            video.setPremium(jsonObject.getString("premium"));
                            video.setUserId(jsonObject.getString("user_id"));
                            video.setGeoCountries(jsonObject.getString("geo_countries"));


                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }

                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                featureVideosList.add(video);
                                feature_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // featureVideosList also sizes the feature_tr indicator through
                    // FeaturePageChangeListener.
                    NewFeatureAdapter featureAdapter = new NewFeatureAdapter(featureVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_feature.setAdapter(featureAdapter);
                    recyclerview_feature.setLayoutManager(layoutManager);
                    recyclerview_feature.setItemAnimator(new DefaultItemAnimator());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getProgramsVideos();
            }
        });
    }

    /**
     * Loads the featured shows of the channel configured as channel_79, or of the category named
     * there, using the same category and channel choice as getDramaVideos. Every path continues to
     * getFilms.
     */
    private void getProgramsVideos() {

        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();
        try {
            category = configHome.getJSONObject("channel_79").getString("category");

            if (!configHome.getJSONObject("channel_79").getString("active").equals("1")) {
                getFilms();
                return;
            }
            tv_program_title.setText(configHome.getJSONObject("channel_79").getString("title"));
            // A non-empty category switches to o=category and a reply wrapped in "results".
            // Otherwise the row asks for channel 79 and expects a bare array.
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                customCategory = true;
            } else {
                params.put("id", 79);
                params.put("o", "channel");
                customCategory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getFilms();
            return;
        }
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                try {
                    progVideosList = new ArrayList<>();
                    JSONArray jsonArray;
                    // customCategory, fixed before the request, tells this callback which of the
                    // two reply shapes to parse.
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            // The video count is stored in the update-time field, as in the drama
                            // row.
                            video.setUpdateTime(jsonObject.getString("total_videos"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));

                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                progVideosList.add(video);
                                program_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    ShowAdapter showAdapter = new ShowAdapter(progVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_program.setAdapter(showAdapter);
                    recyclerview_program.setLayoutManager(layoutManager);
                    recyclerview_program.setItemAnimator(new DefaultItemAnimator());

                    // The chain continues after the row is attached, and the catch and onFailure
                    // continue it too.
                    getFilms();

                } catch (Exception e) {
                    e.printStackTrace();
                    getFilms();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getFilms();
            }
        });
    }

    /**
     * Loads the featured films of channel_82, or of its configured category. Each film's
     * total_durations is kept as its duration. Every path continues to getMostVideos.
     */
    private void getFilms() {

        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();
        try {
            category = configHome.getJSONObject("channel_82").getString("category");

            if (!configHome.getJSONObject("channel_82").getString("active").equals("1")) {
                getMostVideos();
                return;
            }
            tv_film_title.setText(configHome.getJSONObject("channel_82").getString("title"));
            // The category and channel choice mirrors getDramaVideos, with 82 as the channel
            // fallback.
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                customCategory = true;
            } else {
                params.put("id", 82);
                params.put("o", "channel");
                customCategory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getMostVideos();
            return;
        }
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    filmsList = new ArrayList<>();
                    JSONArray jsonArray;
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            // Unlike the show rows, films store total_durations in the duration
                            // field instead of a video count in the update time.
                            video.setDuration(jsonObject.getString("total_durations"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));

                            // Only faved_id is read here. A film's fav_type is never copied, so
                            // that Video keeps its default for it.
                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                filmsList.add(video);
                                film_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    // FilmsVideoAdapter is used only for this row.
                    FilmsVideoAdapter filmsAdapter = new FilmsVideoAdapter(filmsList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_film.setAdapter(filmsAdapter);
                    recyclerview_film.setLayoutManager(layoutManager);
                    recyclerview_film.setItemAnimator(new DefaultItemAnimator());

                    getMostVideos();

                } catch (Exception e) {
                    e.printStackTrace();
                    getMostVideos();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getMostVideos();
            }
        });
    }

    /**
     * Loads the most watched videos when config most_watch is "1", keeps up to three that pass the
     * country check, and renders them into most_watched_parent. Every path hides the progress bar
     * and continues to getPlays.
     */
    private void getMostVideos() {
        try {
            if (!configHome.getString("most_watch").equals("1")) {
                // Skipping this section also clears the loading indicator, because this is where
                // it is normally hidden.
                progressBar.setVisibility(View.GONE);
                getPlays();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            getPlays();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        // The request asks for 10 items over a duration of 30. The server interprets the duration,
        // and only three items are shown.
        params.put("page", Constants.PAGE);
        params.put("limit", 10);
        params.put("duration", 30);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "nand/mostInPastDuration", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Plays are requested before parsing, so a parse failure below still leaves the
                // chain running.
                getPlays();
                try {

                    // pd is dismissed only when it is showing. The progress bar is hidden on
                    // success, in the catch and in onFailure.
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                    mostVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    // No publish filter is applied in this section. Every returned item is mapped.
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        video.setDuration(jsonObject.getString("duration"));
                        video.setId(jsonObject.getString("id"));
                        video.setImg(jsonObject.getString("img"));
                        String ch_id = jsonObject.getString("ch_id");
                        video.setTitleEn(jsonObject.getString("title_en"));
                        video.setTitleAr(jsonObject.getString("title_ar"));
                        video.setCategoryId(jsonObject.getString("cat_id"));

                        // films (channel 82) show the category title instead
                        if (ch_id.equals("82"))
                            video.setTitleAr(jsonObject.getString("cat_title"));

                        // parent_title fills the category line shown under each row's title.
                        video.setCatAr(jsonObject.getString("parent_title"));
                        if (jsonObject.has("faved_id"))
                            video.setFavorite(jsonObject.getString("faved_id"));


                        // Only the show-level geo fields are read here, and both are required. A
                        // missing one aborts the parse.
                        String country_show = jsonObject.getString("show_geo_countries");
                        String geo_status = jsonObject.getString("show_geo_status");
                        if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                            // The first three passing items are kept. The section becomes visible
                            // as soon as any item passes.
                            if (mostVideosList.size() < 3) {
                                mostVideosList.add(video);
                            }
                            most_watched_linear.setVisibility(View.VISIBLE);
                        }
                    }

                    inflateLatestVideos(mostVideosList, most_watched_parent);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
               getPlays();
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads featured plays for channel_109, or for its configured category, with total_durations
     * as each duration. Every path continues to FeaturePlus.
     */
    private void getPlays() {

        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();
        try {
            category = configHome.getJSONObject("channel_109").getString("category");

            if (!configHome.getJSONObject("channel_109").getString("active").equals("1")) {
                FeaturePlus();
                return;
            }

            // The title is set only after the active flag passes, so an inactive plays row keeps
            // its layout title.
            tv_plays_title.setText(configHome.getJSONObject("channel_109").getString("title"));
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                customCategory = true;
            } else {
                // The numeric fallback 109 matches the channel that the plays "more" link opens.
                params.put("id", 109);
                params.put("o", "channel");
                customCategory = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FeaturePlus();
            return;
        }
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    playsList = new ArrayList<>();
                    JSONArray jsonArray;
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            // The duration comes from total_durations, as in the films row.
                            video.setDuration(jsonObject.getString("total_durations"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));

                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                playsList.add(video);
                                plays_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    PlaysAdapter playsAdapter = new PlaysAdapter(playsList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_plays.setAdapter(playsAdapter);
                    recyclerview_plays.setLayoutManager(layoutManager);
                    recyclerview_plays.setItemAnimator(new DefaultItemAnimator());


                    // The chain continues after the row is attached. The catch and onFailure
                    // continue it as well.
                    FeaturePlus();

                } catch (Exception e) {
                    e.printStackTrace();
                    FeaturePlus();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FeaturePlus();
            }
        });
    }

    /**
     * Loads the home banners into the second slider when config featured_content is "1". It uses
     * the same reverse and start-at-last scheme as TopSlider, but with its own handler and flag.
     * Every path continues to getOngoingShows.
     */
    private void FeaturePlus() {
        try {
            if (!configHome.getString("featured_content").equals("1")) {
                getOngoingShows();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getOngoingShows();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("limit", 6);
        // type "home" selects this banner set with a request limit of 6. Unlike TopSlider, no
        // client-side cap is applied to the reply.
        params.put("type", "home");
        params.put("need_extra", "yes");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/plus_banners", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Ongoing shows are requested before the banners are parsed.
                getOngoingShows();
                try {
                    fpSliderArray = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LatestVideos video = new LatestVideos();
                        video.cat_id = jsonArray.getJSONObject(i).getString("category_id");
                        video.cat_description_ar = jsonArray.getJSONObject(i).getString("cat_description_ar");
                        video.id = jsonArray.getJSONObject(i).getString("id");
                        // These banners use the category thumbnail as their image, while the top
                        // slider uses "img".
                        video.img = jsonArray.getJSONObject(i).getString("cat_thumbnail");
                        video.video_id = jsonArray.getJSONObject(i).getString("video_id");
                        video.url = jsonArray.getJSONObject(i).getString("url");
                        String country_show = jsonArray.getJSONObject(i).getString("geo_countries");
                        String geo_status = jsonArray.getJSONObject(i).getString("geo_status");

                        if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                            fpSliderArray.add(video);
                            fp_linear.setVisibility(View.VISIBLE);
                        }

                    }

                    // After reversal, index size-1 holds the server's first banner. fpRunnable's
                    // timer then steps down and wraps, as traced in TopSlider.
                    Collections.reverse(fpSliderArray);
                    view_pager_fp.setAdapter(new TopHomeAdapter(getActivity(), fpSliderArray));
                    view_pager_fp.setCurrentItem( fpSliderArray.size()-1);
                    // The default height is 656 pixels. Screens narrower than 1140 pixels get half
                    // their width instead, for example 720 gives 360.
                    view_pager_fp.getLayoutParams().height = 656;
                    int width = Utils.getScreenWidth(getActivity());
                    if (width < 1140) {
                        view_pager_fp.getLayoutParams().height = width / 2;
                    }
                    view_pager_fp.requestLayout();

                    // fpRunnable builds fpHandler on its first call, so fpHandler is non-null
                    // below. Removing before posting prevents a second timer loop.
                    fpRunnable( fpSliderArray.size());
                    fpHandler.removeCallbacks(animateFpViewPager);
                    fpHandler.postDelayed(animateFpViewPager, ANIM_VIEWPAGER_DELAY);

                    Utils.setPagerItems(getActivity(), fp_tr, fpSliderArray.size(), view_pager_fp.getCurrentItem());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getOngoingShows();
            }
        });
    }

    /**
     * Loads ongoing shows when config current_shows is "1" and builds up to three rows by hand
     * into ongoing_parent. This path uses its own row logic because these rows show an episode
     * count, offer an add-to-list button and open the show rather than a single video. Every path
     * continues to getGroupVideos.
     */
    private void getOngoingShows() {
        try {
            if (!configHome.getString("current_shows").equals("1")) {
                getGroupVideos();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getGroupVideos();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("p", Constants.PAGE);
        params.put("limit", 6);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/current_shows", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // The group row is requested first. The progress bar is then hidden before this
                // reply is parsed.
                getGroupVideos();
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                progressBar.setVisibility(View.GONE);

                try {
                    ongoingVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String publish = jsonObject.getString("publish");
                        if (publish.equalsIgnoreCase("yes")) {
                            // The show's video count is stored in the duration field. The row
                            // label below prints it after a fixed Arabic prefix.
                            video.setDuration(jsonObject.getString("total_videos"));
                            video.setId(jsonObject.getString("id"));
                            video.setThumbnail(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setDescriptionEn(jsonObject.getString("description_en"));
                            video.setDescriptionAr(jsonObject.getString("description_ar"));
                            video.setPublish(jsonObject.getString("publish"));
                            video.setChannelId(jsonObject.getString("channel_id"));
                            video.setFeatured(jsonObject.getString("featured"));
                            video.setPremium(jsonObject.getString("premium"));
                            video.setUserId(jsonObject.getString("user_id"));
                            video.setCategoryId(jsonObject.getString("category_id"));
                            video.setGeoCountries(jsonObject.getString("geo_countries"));
                            video.setCatAr(jsonObject.getString("category_title"));


                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                // Keeps the first three passing shows. Any passing show makes the
                                // section visible.
                                if (ongoingVideosList.size() < 3) {
                                    ongoingVideosList.add(video);
                                }
                                ongoing_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Clears earlier rows so a repeated reply does not stack duplicates.
                    ongoing_parent.removeAllViews();
                    for (int j = 0; j < ongoingVideosList.size(); j++) {
                        final Video video = ongoingVideosList.get(j);
                        // Inflated without a parent. The image size is then set explicitly from
                        // Utils cell dimensions.
                        View mView = getActivity().getLayoutInflater().inflate(R.layout.view_latest_videos, null);
                        final ImageView imageView = (ImageView) mView.findViewById(R.id.image);
                        // The image URL is IMG_BASE_URL followed by the show's thumbnail field.
                        // Picasso loads it into the view asynchronously.
                        Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + video.getThumbnail()).into(imageView);
                        imageView.getLayoutParams().width = Utils.getCellWidthFilm(getActivity());
                        imageView.getLayoutParams().height = Utils.getCellHeight(getActivity());
                        imageView.requestLayout();
                        ((TextView) mView.findViewById(R.id.time)).setText("عدد الحلقات " + video.getDuration());
                        ((TextView) mView.findViewById(R.id.title)).setText(video.getTitleAr());
                        ((TextView) mView.findViewById(R.id.title_cat)).setText(video.getCatAr());
                        // The category line is hidden by default in the row layout and is switched
                        // on for these rows.
                        mView.findViewById(R.id.title_cat).setVisibility(View.VISIBLE);
                        // Dividers go on every row except the last. With 3 rows, only j=0 and j=1
                        // get one.
                        if(j<(ongoingVideosList.size()-1))
                            mView.findViewById(R.id.lastView).setVisibility(View.VISIBLE);

                        final ImageView favorite = (ImageView) mView.findViewById(R.id.img_like);
                        // The like icon is hidden for ongoing rows. Its state and listener are
                        // still set below.
                        favorite.setVisibility(View.GONE);
                        // A favourite counts only when faved_id is non-null, not the text "null"
                        // and not empty.
                        if (video.getFavorite() != null && !video.getFavorite().equalsIgnoreCase("null") && video.getFavorite().length() > 0) {
                            favorite.setImageResource(R.mipmap.like_orange);
                        }

                        favorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.Analytics(getActivity(), video.getId(), video.getTitleAr());

                                // A CHANNEL_USER_ID longer than one character allows the favourite
                                // call. Otherwise the login screen is shown and Utils.LOGOUT runs.
                                if (Constants.CHANNEL_USER_ID.length() > 1) {
                                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);

                                    // The icon flips based on its current drawable, right after
                                    // the favourite call is made, without waiting for a server
                                    // reply.
                                    if (Utils.checkImageResource(getActivity(), favorite, R.mipmap.like_orange)) {
                                        favorite.setImageResource(R.mipmap.like);
                                    } else {
                                        favorite.setImageResource(R.mipmap.like_orange);
                                    }
                                } else {
                                    Utils.showLogin(getActivity());
                                    Utils.LOGOUT(getActivity());
                                }
                            }
                        });

                        final ImageView add = (ImageView) mView.findViewById(R.id.img_add);
                        add.setVisibility(View.VISIBLE);
                        // A fav_type of "0" marks the show as already in the list, so it starts
                        // with the selected icon.
                        if (video.getFav_type() != null && video.getFav_type().equals("0")) {
                            add.setImageResource(R.mipmap.add_list_selected);
                        }

                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.Analytics(getActivity(), video.getId(), video.getTitleAr());

                                if (Constants.CHANNEL_USER_ID.length() > 1) {
                                    // This single-argument Fav variant adds or removes the show
                                    // from the list. The favourite button uses the three-argument
                                    // form.
                                    new SetRemoveFavorite().Fav(video.getId());

                                    // The icon is toggled locally by comparing its current
                                    // drawable with the selected one.
                                    if (Utils.checkImageResource(getActivity(), add, R.mipmap.add_list_selected)) {
                                        add.setImageResource(R.mipmap.add_to_list);
                                    } else {
                                        add.setImageResource(R.mipmap.add_list_selected);
                                    }
                                } else {
                                    Utils.showLogin(getActivity());
                                    Utils.LOGOUT(getActivity());
                                }
                            }
                        });

                        mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.Analytics(getActivity(), video.getId(), video.getTitleAr());
                                Bundle args = new Bundle();
                                // The show's own id is passed as cat_id, and no video_id is given,
                                // unlike rows from inflateLatestVideos.
                                args.putString("cat_id", video.getId());
                                Utils.pushFragment(getActivity(), "VideoFragment", R.id.main_fragment, true, args);
                            }
                        });

                        ongoing_parent.addView(mView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                progressBar.setVisibility(View.GONE);
                getGroupVideos();
            }
        });
    }

    /**
     * Loads featured shows for channel_81, or for its configured category, into the group row.
     * Every path continues to getSceneVideos.
     */
    private void getGroupVideos() {

        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();
        try {
            category = configHome.getJSONObject("channel_81").getString("category");

            if (!configHome.getJSONObject("channel_81").getString("active").equals("1")) {
                getSceneVideos();
                return;
            }
            tv_group_title.setText(configHome.getJSONObject("channel_81").getString("title"));
            // Uses the same category or channel choice as the other channel rows, with 81 as the
            // channel fallback.
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                customCategory = true;
            } else {
                params.put("id", 81);
                params.put("o", "channel");
                customCategory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getSceneVideos();
            return;
        }
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Scenes are requested before parsing, so a bad group reply does not stop the
                // chain.
                getSceneVideos();
                try {
                    groupVideosList = new ArrayList<>();
                    JSONArray jsonArray;
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            video.setUpdateTime(jsonObject.getString("total_videos"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));

                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                groupVideosList.add(video);
                                group_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // A parse failure leaves the previous adapter, if any, on the group row.
                    ShowAdapter showAdapter = new ShowAdapter(groupVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_group.setAdapter(showAdapter);
                    recyclerview_group.setLayoutManager(layoutManager);
                    recyclerview_group.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getSceneVideos();
            }
        });
    }

    /**
     * Loads featured shows for channel_117, or for its configured category, into the scene row.
     * Every path continues to getLiveVideos.
     */
    private void getSceneVideos() {
        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();
        try {
            category = configHome.getJSONObject("channel_117").getString("category");

            if (!configHome.getJSONObject("channel_117").getString("active").equals("1")) {
                getLiveVideos();
                return;
            }
            // The title is written only after the active flag passes.
            tv_scene_title.setText(configHome.getJSONObject("channel_117").getString("title"));
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                customCategory = true;
            } else {
                params.put("id", 117);
                params.put("o", "channel");
                customCategory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getLiveVideos();
            return;
        }
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Live is requested before this reply is parsed.
                getLiveVideos();
                try {
                    sceneList = new ArrayList<>();
                    JSONArray jsonArray;
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            video.setUpdateTime(jsonObject.getString("total_videos"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));
                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                sceneList.add(video);
                                scene_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The scene row reuses ShowAdapter, with the video count held in the
                    // update-time field.
                    ShowAdapter showAdapter = new ShowAdapter(sceneList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_scene.setAdapter(showAdapter);
                    recyclerview_scene.setLayoutManager(layoutManager);
                    recyclerview_scene.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getLiveVideos();
            }
        });
    }

    /**
     * Loads featured shows for channel_118, or for its configured category, into the live row.
     * Every path continues to getStarVideos.
     */
    private void getLiveVideos() {
        String category;
        final boolean customCategory;
        RequestParams params = new RequestParams();
        try {
            category = configHome.getJSONObject("channel_118").getString("category");

            if (!configHome.getJSONObject("channel_118").getString("active").equals("1")) {
                getStarVideos();
                return;
            }
            tv_live_title.setText(configHome.getJSONObject("channel_118").getString("title"));
            if (category != null && category.length() > 0) {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                customCategory = true;
            } else {
                params.put("id", 118);
                params.put("o", "channel");
                customCategory = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getStarVideos();
            // A missing channel_118 config goes straight to the last section.
            return;
        }
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 6);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // The custom banner step is requested before this reply is parsed.
                getStarVideos();
                try {
                    liveList = new ArrayList<>();
                    JSONArray jsonArray;
                    if (customCategory) {
                        jsonArray = new JSONObject(response).getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            video.setUpdateTime(jsonObject.getString("total_videos"));
                            video.setId(jsonObject.getString("id"));
                            video.setImg(jsonObject.getString("thumbnail"));
                            video.setTitleEn(jsonObject.getString("title_en"));
                            video.setTitleAr(jsonObject.getString("title_ar"));
                            video.setCategoryId(jsonObject.getString("parent_id"));


                            if (jsonObject.has("faved_id")) {
                                video.setFavorite(jsonObject.getString("faved_id"));
                                video.setFav_type(jsonObject.getString("fav_type"));
                            }


                            String country_show = jsonObject.getString("geo_countries");
                            String geo_status = jsonObject.getString("geo_status");
                            // The live section is shown after its first item passes the country
                            // check.
                            if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                                liveList.add(video);
                                live_linear.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    ShowAdapter showAdapter = new ShowAdapter(liveList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_live.setAdapter(showAdapter);
                    recyclerview_live.setLayoutManager(layoutManager);
                    recyclerview_live.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getStarVideos();
            }
        });
    }

    /**
     * Last link of the chain. It loads custom banners when config custom_banner is "1" and calls
     * no further section. The title is a fixed string rather than one from config.
     */
    private void getStarVideos() {

        RequestParams params = new RequestParams();
        try {
            if (!configHome.getString("custom_banner").equals("1")) {
                // Returning here ends the chain. No later section exists.
                return;
            }
            tv_star_title.setText("STARZ PLAY");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("type", "custom_banner");
        params.put("need_extra", "yes");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/plus_banners", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    starVideosList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);

                    // There is no publish filter here. Each banner needs id, img, category_id,
                    // video_id, url and the two geo fields, or the parse stops.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video video = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        video.setId(jsonObject.getString("id"));
                        video.setImg(jsonObject.getString("img"));
                        video.setCategoryId(jsonObject.getString("category_id"));
                        // The banner's video_id is stored in Video's channel id field.
                        video.setChannelId(jsonObject.getString("video_id"));
                        video.setUrl(jsonObject.getString("url"));

                        String country_show = jsonObject.getString("geo_countries");
                        String geo_status = jsonObject.getString("geo_status");
                        if (Utils.AllowCountry(geo_status, country_show, getActivity())) {
                            starVideosList.add(video);
                            star_linear.setVisibility(View.VISIBLE);
                        }
                    }

                    StarzAdapter adapter = new StarzAdapter(starVideosList, getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerview_star.setAdapter(adapter);
                    recyclerview_star.setLayoutManager(layoutManager);
                    recyclerview_star.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure is only logged, because no step follows.
                Log.i("TAG", "onFailure: " + error.toString());
            }
        });
    }

    /**
     * The dialog built when TopSlider starts. The most watched and ongoing steps dismiss it if it
     * is showing.
     */
    ProgressDialog pd;

    /**
     * Replaces the children of linearLayout with one row per video: image, formatted duration,
     * Arabic title and category line, a favourite toggle and a click that opens the video. It is
     * used by the latest and most watched sections, which have already capped their lists at
     * three.
     */
    void inflateLatestVideos(ArrayList<Video> array, LinearLayout linearLayout) {
        // Clearing first keeps a repeated call from stacking duplicate rows.
        linearLayout.removeAllViews();
        for (int j = 0; j < array.size(); j++) {
            final Video video = array.get(j);
            View mView = getActivity().getLayoutInflater().inflate(R.layout.view_latest_videos, null);
            final ImageView imageView = (ImageView) mView.findViewById(R.id.image);
            Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + video.getImg()).into(imageView);
            imageView.getLayoutParams().width = Utils.getCellWidthFilm(getActivity());
            imageView.getLayoutParams().height = Utils.getCellHeight(getActivity());
            // After this line each duration must be a whole number; Utils.getFrameduration formats
            // it, and Long.parseLong throws on anything else, including null, stopping the loop in
            // the caller's catch.
            imageView.requestLayout();
            ((TextView) mView.findViewById(R.id.time)).setText(Utils.getFrameduration(Long.parseLong(video.getDuration())));
            ((TextView) mView.findViewById(R.id.title)).setText(video.getTitleAr());
            ((TextView) mView.findViewById(R.id.title_cat)).setText(video.getCatAr());
            mView.findViewById(R.id.title_cat).setVisibility(View.VISIBLE);

            final ImageView favorite = (ImageView) mView.findViewById(R.id.img_like);
            // The like icon turns orange only when faved_id is non-null, not the text "null" and
            // not empty.
            if (video.getFavorite() != null && !video.getFavorite().equalsIgnoreCase("null") && video.getFavorite().length() > 0) {
                favorite.setImageResource(R.mipmap.like_orange);
            }

            // Every row except the last shows its divider. With 2 rows, only j=0 gets one.
            if (j < (array.size() - 1))
                mView.findViewById(R.id.lastView).setVisibility(View.VISIBLE);

            favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.Analytics(getActivity(), video.getId(), video.getTitleAr());

                    // The same CHANNEL_USER_ID length rule as elsewhere applies. Otherwise the
                    // user gets the login screen and LOGOUT.
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);

                        // The icon is flipped by checking its current drawable right after the
                        // favourite call.
                        if (Utils.checkImageResource(getActivity(), favorite, R.mipmap.like_orange)) {
                            favorite.setImageResource(R.mipmap.like);
                        } else {
                            favorite.setImageResource(R.mipmap.like_orange);
                        }
                    } else {
                        Utils.showLogin(getActivity());
                        Utils.LOGOUT(getActivity());
                    }
                }
            });

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.Analytics(getActivity(), video.getId(), video.getTitleAr());
                    Bundle args = new Bundle();
                    // Both the category and the video id are passed, so VideoFragment receives the
                    // parent category together with the chosen video.
                    args.putString("cat_id", video.getCategoryId());
                    args.putString("video_id", video.getId());
                    Utils.pushFragment(getActivity(), "VideoFragment", R.id.main_fragment, true, args);
                }
            });

            linearLayout.addView(mView);
        }
    }

    /**
     * Wires the sliders. Page listeners redraw the indicators, and touch listeners pause
     * auto-sliding while a finger moves and restart it on release. Only the top and fp sliders get
     * touch handling.
     */
    private void initIndicator() {
        view_pager_top.setOnPageChangeListener(new TopPageChangeListener());
        view_pager_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Keeps the parent from intercepting the gesture, so a horizontal swipe stays with
                // the pager.
                view.getParent().requestDisallowInterceptTouchEvent(true);

                switch (motionEvent.getAction()) {

                    // On release, sliding restarts only when banners have loaded. runnable() runs
                    // first so handler exists before it is used.
                    case MotionEvent.ACTION_UP:
                        if (topSliderArray != null && topSliderArray.size() != 0) {
                            stopSliding = false;
                            runnable(topSliderArray.size());
                            handler.removeCallbacks(animateViewPager);
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                        }
                        break;
                    // Only the first move event pauses sliding. The flag stops later moves from
                    // repeating the removal, and the timer's run() also checks it.
                    case MotionEvent.ACTION_MOVE:
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager still handle the touch itself.
                return false;
            }
        });


        view_pager_resume.setOnPageChangeListener(new ResumePageChangeListener());
        view_pager_feature.setOnPageChangeListener(new FeaturePageChangeListener());
        // The fp slider mirrors the top slider, with its own list, handler and stop flag.
        view_pager_fp.setOnPageChangeListener(new FpPageChangeListener());
        view_pager_fp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Requires loaded banners, then ensures fpHandler exists through
                        // fpRunnable before posting.
                        if (fpSliderArray != null && fpSliderArray.size() != 0) {
                            stopFpSliding = false;
                            fpRunnable( fpSliderArray.size());
                            fpHandler.removeCallbacks(animateFpViewPager);
                            fpHandler.postDelayed(animateFpViewPager, ANIM_VIEWPAGER_DELAY);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // fpHandler is null until FeaturePlus has loaded banners, so a move before
                        // that does nothing.
                        if (fpHandler != null && !stopFpSliding) {
                            stopFpSliding = true;
                            fpHandler.removeCallbacks(animateFpViewPager);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Set by touch movement and cleared on release. While a flag is true the matching timer stops
     * reposting itself.
     */
    boolean stopSliding = false, stopFpSliding = false;

    // auto-advances the top slider backwards, wrapping to the last page
    public void runnable(final int size) {
        // The handler and Runnable are created only once. Later calls keep the first Runnable, so
        // its wrap target stays the size passed on the first call.
        if (handler == null) {
            handler = new Handler();
            animateViewPager = new Runnable() {
                public void run() {
                    // When stopSliding is set the Runnable does not repost, so the loop ends until
                    // a touch release posts it again.
                    if (!stopSliding) {
                        // At index 0 the pager jumps without animation to size-1, for example from
                        // 0 to 5 with six banners. Otherwise it animates one page down.
                        if (view_pager_top.getCurrentItem() == 0)
                            view_pager_top.setCurrentItem(size - 1);
                        else
                            view_pager_top.setCurrentItem(view_pager_top.getCurrentItem() - 1, true);

                        // Each run schedules the next one, which is what keeps the slider moving
                        // every 5 seconds.
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    }
                }
            };
        }
    }

    /**
     * The same lazy, one-time setup as runnable(), for the fp slider. The size passed first is the
     * one used for wrapping.
     */
    public void fpRunnable( final int size) {
        if (fpHandler == null) {
            fpHandler = new Handler();
            animateFpViewPager = new Runnable() {
                public void run() {
                    if (!stopFpSliding) {
                        // Wraps from the first page to size-1 and otherwise steps one page down
                        // with animation.
                        if (view_pager_fp.getCurrentItem() == 0)
                            view_pager_fp.setCurrentItem(size - 1);
                        else
                            view_pager_fp.setCurrentItem(view_pager_fp.getCurrentItem() - 1, true);

                        fpHandler.postDelayed(animateFpViewPager, ANIM_VIEWPAGER_DELAY);
                    }
                }
            };
        }
    }

    /**
     * Redraws the top indicator once a swipe or an automatic move has settled. The other callbacks
     * do nothing.
     */
    private class TopPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Waits for the idle state so the indicator shows the page that was settled on, not
            // one passed mid-scroll. A null list means the banners have not loaded yet.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (topSliderArray == null) return;
                Utils.setPagerItems(getActivity(), top_tr, topSliderArray.size(), view_pager_top.getCurrentItem());
            }

        }
    }

    private class ResumePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // The indicator count comes from resumeVideosList, which is null until the resume
            // reply is parsed.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (resumeVideosList == null) return;
                Utils.setPagerItems(getActivity(), resume_tr, resumeVideosList.size(), view_pager_resume.getCurrentItem());
            }

        }
    }

    private class FeaturePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // The indicator count comes from featureVideosList, which stays null when the
            // recommended section is skipped.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (featureVideosList == null) return;
                Utils.setPagerItems(getActivity(), feature_tr, featureVideosList.size(), view_pager_feature.getCurrentItem());
            }

        }
    }
    private class FpPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // A null fpSliderArray means FeaturePlus never parsed a reply, so there is nothing to
            // count.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (fpSliderArray == null) return;
                Utils.setPagerItems(getActivity(), fp_tr, fpSliderArray.size(), view_pager_fp.getCurrentItem());
            }
        }
    }

    /**
     * "More" links bound with the other views. init registers six of them with this fragment's
     * onClick.
     */
    @Bind(R.id.tv_more_watched)
    TextView tv_more_watched;
    @Bind(R.id.tv_more_latest)
    TextView tv_more_latest;
    @Bind(R.id.tv_more_ongoing)
    TextView tv_more_ongoing;
    @Bind(R.id.tv_more_fp)
    TextView tv_more_fp;
    @Bind(R.id.tv_more_plays)
    TextView tv_more_plays;
    @Bind(R.id.tv_more_film)
    TextView tv_more_film;
    @Bind(R.id.tv_more_drama)
    TextView tv_more_drama;

    /**
     * Opens a listing for the tapped "more" link. The channel rows pass fixed channel ids and
     * fixed Arabic titles.
     */
    @Override
    public void onClick(View view) {

        Bundle args = new Bundle();
        // Each "more" link opens a listing; the featured, most watched and ongoing ones open
        // without arguments.
        switch (view.getId()) {
            case R.id.tv_more_drama:
                // Always channel 80, even when the drama row was loaded from a custom category in
                // config.
                args.putString("channel", "80");
                args.putString("title", "مسلسلات");
                Utils.pushFragment(getActivity(), "CategoryItemFragment", R.id.main_fragment, true, args);
                break;
            case R.id.tv_more_fp:
                Utils.pushFragment(getActivity(), "FeatureFragment", R.id.main_fragment, true, null);
                break;
            case R.id.tv_more_watched:
                Utils.pushFragment(getActivity(), "MostWatchedFragment", R.id.main_fragment, true, null);
                break;
            case R.id.tv_more_ongoing:
                Utils.pushFragment(getActivity(), "OngoingFragment", R.id.main_fragment, true, null);
                break;
            case R.id.tv_more_film:
                // Channel 82 matches the films row's channel fallback.
                args.putString("channel", "82");
                args.putString("title", "أفلام");
                Utils.pushFragment(getActivity(), "CategoryItemFragment", R.id.main_fragment, true, args);
                break;
            case R.id.tv_more_plays:
                // Channel 109 matches the plays row's channel fallback.
                args.putString("channel", "109");
                args.putString("title", "مسرحيات");
                Utils.pushFragment(getActivity(), "CategoryItemFragment", R.id.main_fragment, true, args);
                break;
        }

    }

    /**
     * Orders videos by their createTime text parsed with the pattern below. Earlier times sort
     * first.
     */
    class StringDateComparator implements Comparator<Video> {
        /**
         * One formatter per comparator. In the pattern, hh is the 1-12 hour field, and parsing
         * follows SimpleDateFormat's default leniency.
         */
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        /**
         * Compares the two videos by creation time; returns 0 if either cannot be parsed.
         */
        public int compare(Video video1, Video video2) {
            int res = 0;
            try {
                res = dateformat.parse(video1.getCreateTime()).compareTo(dateformat.parse(video2.getCreateTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    }

}
