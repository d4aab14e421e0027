/*
 * Shows the user's favorites in three tabs. Each tab has a clickable LinearLayout header, a
 * TextView marker whose visibility records which tab is chosen, and a GridView. Creating the view
 * binds the fields, registers the click listener, marks the shows tab and requests shows. A tap
 * marks its tab, hides all grids and sends that tab's GET. The reply's published, country-allowed
 * entries become Video objects in an adapter, and the grid is shown only if its marker is still
 * visible. All three requests share the dialog, progress bar and list fields.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.FavAdapter;
import quanenia.orangetvegypt.adapters.VideoFavAdapter;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteFragment extends Fragment implements View.OnClickListener {

    ProgressDialog pd;
    /**
     * The three tab grids; hideGV hides all of them and each reply may show only its own.
     */
    @Bind(R.id.gv_fav_continue)
    GridView gv_fav_continue;
    @Bind(R.id.gv_fav_shows)
    GridView gv_fav_shows;
    @Bind(R.id.gv_fav_videos)
    GridView gv_fav_videos;
    @Bind(R.id.cont_lin)
    LinearLayout cont_lin;
    /**
     * The cont_view, video_view and shows_view markers are the selection state: exactly one is
     * visible after each setBottomView call, and replies read it.
     */
    @Bind(R.id.cont_view)
    TextView cont_view;
    @Bind(R.id.videos_lin)
    LinearLayout videos_lin;
    @Bind(R.id.video_view)
    TextView video_view;
    @Bind(R.id.shows_lin)
    LinearLayout shows_lin;
    @Bind(R.id.shows_view)
    TextView shows_view;


    ArrayList<Video> favoritesList;
    /**
     * Used by all three requests, so any reply or failure hides it, even while another request is
     * still running.
     */
    ProgressBar progressBar;
    // One client for the three tabs' requests, so that onDestroyView can cancel what is pending.
    AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Must run before init(), which dereferences the bound fields.
        ButterKnife.bind(this, view);

        // Assigned before init() because getShows' onStart sets its visibility.
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        init();
        return view;
    }

    /**
     * Does the same work as the shows case in onClick, plus registering this fragment as the
     * listener for all three headers. The shows tab is therefore the default selection.
     */
    void init() {

        hideGV();

        cont_lin.setOnClickListener(this);
        shows_lin.setOnClickListener(this);
        videos_lin.setOnClickListener(this);
        setBottomView(shows_view, video_view, cont_view);
        hideGV();
        getShows();
    }

    /**
     * GETs plus/favorites with key, user_id and channel_userid. Unlike the other two tabs, its
     * reply is a top-level JSON array, not an object holding a "shows" array.
     */
    private void getVideos() {


        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);

        client.get(getActivity(), Constants.API_BASE_URL + "plus/favorites", params, new AsyncHttpResponseHandler() {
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
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                progressBar.setVisibility(View.GONE);

                try {


                    // favoritesList is shared by all three tabs and replaced on each reply. A later
                    // reply overwrites the list an earlier tab built.
                    favoritesList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);

                    // Parsing fills a fresh list, so a reply with zero elements leaves the grid
                    // with an empty adapter.
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        Video favorite = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        // Compared ignoring case, and checked before any other key is read. For
                        // entries with publish "YES", "no" and "yes", the first and third are
                        // parsed and the second is skipped even if it lacks other fields.
                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            favorite.setDuration(jsonObject.getString("duration"));

                            favorite.setId(jsonObject.getString("id"));
                            favorite.setUrl(jsonObject.getString("url"));
                            favorite.setImg(jsonObject.getString("img"));
                            favorite.setTitle(jsonObject.getString("title"));
                            favorite.setTitleEn(jsonObject.getString("title_en"));
                            favorite.setTitleAr(jsonObject.getString("title_ar"));
                            favorite.setRecorderDate(jsonObject.getString("recorder_date"));
                            favorite.setFirstStart(jsonObject.getString("first_start"));
                            favorite.setStartTime(jsonObject.getString("start_time"));
                            favorite.setStopTime(jsonObject.getString("stop_time"));
                            favorite.setIslocked(jsonObject.getString("islocked"));
                            favorite.setSmil(jsonObject.getString("smil"));
                            favorite.setTodayViews(jsonObject.getString("today_views"));
                            favorite.setDescriptionEn(jsonObject.getString("description_en"));
                            favorite.setDescriptionAr(jsonObject.getString("description_ar"));
                            favorite.setPublish(jsonObject.getString("publish"));

                            favorite.setCategoryId(jsonObject.getString("category_id"));
                            favorite.setChannelId(jsonObject.getString("channel_id"));
                            favorite.setFeatured(jsonObject.getString("featured"));
                            favorite.setPremium(jsonObject.getString("premium"));
                            favorite.setUserId(jsonObject.getString("user_id"));
                            favorite.setGeoCountries(jsonObject.getString("geo_countries"));
                            // faved_id is optional. Every other key is required: a missing one
                            // makes getString throw and abandons the whole reply.
                            if (jsonObject.has("faved_id")) {
                                favorite.setFavorite(jsonObject.getString("faved_id"));
                            }

                            String geoCountries = jsonObject.getString("geo_countries");
                            String geoStatus = jsonObject.getString("geo_status");
                            // The entry is fully filled before this check and is simply not added
                            // when Utils.AllowCountry returns false.
                            if (Utils.AllowCountry(geoStatus, geoCountries, getActivity())) {
                                favoritesList.add(favorite);
                            }


                        }


                    }


                    // The adapter is replaced on every successful reply, even when nothing passed
                    // the filters.
                    gv_fav_videos.setAdapter(new VideoFavAdapter(favoritesList, getActivity()));
                    // The grid is shown only on success, and only while its tab is still the
                    // chosen one. After a failure or a parse error, the grid stays hidden from
                    // hideGV().
                    if (video_view.getVisibility() == View.VISIBLE)
                        gv_fav_videos.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    // A parse error leaves whatever adapter the grid already had and shows no
                    // message to the user.
                    e.printStackTrace();


                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }


                    progressBar.setVisibility(View.GONE);


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {


                // Status code, body and error are ignored; only the loading indicators are
                // cleared.
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                progressBar.setVisibility(View.GONE);


            }


        });
    }


    /**
     * GETs plus/favorites_shows with fav_type "1" and the three "yes" flags. getCont sends the
     * same request with fav_type "0". Both parse replies identically and differ only in the target
     * grid and FavAdapter's third argument.
     */
    private void getShows() {

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("need_channel_info", "yes");
        params.put("need_filter_by_type", "yes");
        params.put("fav_type", "1");
        params.put("need_extra_info", "yes");

        client.get(getActivity(), Constants.API_BASE_URL + "plus/favorites_shows", params, new AsyncHttpResponseHandler() {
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
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                progressBar.setVisibility(View.GONE);

                try {


                    favoritesList = new ArrayList<>();
                    JSONObject body = new JSONObject(response);
                    // Throws, and so reaches the catch, if the reply is not an object or has no
                    // "shows" array.
                    JSONArray jsonArray = body.getJSONArray("shows");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video favorite = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            // For show entries the duration field receives total_videos, so it
                            // holds a video count rather than a length.
                            favorite.setDuration(jsonObject.getString("total_videos"));

                            favorite.setId(jsonObject.getString("id"));
                            // Shows carry thumbnail and cat_title_ar; url, img, smil and the time
                            // fields that getVideos sets stay unset here.
                            favorite.setThumbnail(jsonObject.getString("thumbnail"));
                            favorite.setTitleEn(jsonObject.getString("title_en"));
                            favorite.setTitleAr(jsonObject.getString("title_ar"));
                            favorite.setDescriptionEn(jsonObject.getString("description_en"));
                            favorite.setDescriptionAr(jsonObject.getString("description_ar"));
                            favorite.setPublish(jsonObject.getString("publish"));

                            favorite.setChannelId(jsonObject.getString("channel_id"));
                            favorite.setFeatured(jsonObject.getString("featured"));
                            favorite.setPremium(jsonObject.getString("premium"));
                            favorite.setUserId(jsonObject.getString("user_id"));
                            favorite.setGeoCountries(jsonObject.getString("geo_countries"));
                            favorite.setCatAr(jsonObject.getString("cat_title_ar"));

                            if (jsonObject.has("faved_id")) {
                                favorite.setFavorite(jsonObject.getString("faved_id"));
                            }

                            String geoCountries = jsonObject.getString("geo_countries");
                            String geoStatus = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geoStatus, geoCountries, getActivity())) {
                                favoritesList.add(favorite);
                            }


                        }


                    }


                    // The false flag distinguishes this grid's FavAdapter from the one in getCont,
                    // which passes true.
                    gv_fav_shows.setAdapter(new FavAdapter(favoritesList, getActivity(),false));
                    if (shows_view.getVisibility() == View.VISIBLE)
                        gv_fav_shows.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();


                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }


                    progressBar.setVisibility(View.GONE);


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {


                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                progressBar.setVisibility(View.GONE);


            }


        });
    }

    /**
     * The same request as getShows except fav_type "0"; the result fills gv_fav_continue instead.
     */
    private void getCont() {

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("need_channel_info", "yes");
        params.put("need_filter_by_type", "yes");
        params.put("fav_type", "0");
        params.put("need_extra_info", "yes");

        client.get(getActivity(), Constants.API_BASE_URL + "plus/favorites_shows", params, new AsyncHttpResponseHandler() {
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
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                progressBar.setVisibility(View.GONE);

                try {


                    favoritesList = new ArrayList<>();

                    JSONObject body = new JSONObject(response);
                    // The "shows" key is read here as well, since both tabs hit the same endpoint.
                    JSONArray jsonArray = body.getJSONArray("shows");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        Video favorite = new Video();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        if (jsonObject.getString("publish").equalsIgnoreCase("yes")) {
                            favorite.setDuration(jsonObject.getString("total_videos"));

                            favorite.setId(jsonObject.getString("id"));
                            favorite.setThumbnail(jsonObject.getString("thumbnail"));
                            favorite.setTitleEn(jsonObject.getString("title_en"));
                            favorite.setTitleAr(jsonObject.getString("title_ar"));
                            favorite.setDescriptionEn(jsonObject.getString("description_en"));
                            favorite.setDescriptionAr(jsonObject.getString("description_ar"));
                            favorite.setPublish(jsonObject.getString("publish"));

                            favorite.setChannelId(jsonObject.getString("channel_id"));
                            favorite.setFeatured(jsonObject.getString("featured"));
                            favorite.setPremium(jsonObject.getString("premium"));
                            favorite.setUserId(jsonObject.getString("user_id"));
                            favorite.setGeoCountries(jsonObject.getString("geo_countries"));
                            favorite.setCatAr(jsonObject.getString("cat_title_ar"));

                            if (jsonObject.has("faved_id")) {
                                favorite.setFavorite(jsonObject.getString("faved_id"));
                            }

                            String geoCountries = jsonObject.getString("geo_countries");
                            String geoStatus = jsonObject.getString("geo_status");
                            if (Utils.AllowCountry(geoStatus, geoCountries, getActivity())) {
                                favoritesList.add(favorite);
                            }


                        }


                    }


                    // Passes true, unlike the shows tab; the parsed list has the same shape as in
                    // getShows.
                    gv_fav_continue.setAdapter(new FavAdapter(favoritesList, getActivity(),true));
                    if (cont_view.getVisibility() == View.VISIBLE)
                        gv_fav_continue.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();


                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }


                    progressBar.setVisibility(View.GONE);


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {


                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }


        });

    }

    @Override
    public void onClick(View v) {
        // Each case first hides all grids and marks its tab; a reply shows its grid only while
        // its tab is marked, so an earlier tab's late reply stays hidden.
        switch (v.getId()) {
            // Tapping the tab that is already chosen still hides its grid and fetches again; the
            // grid comes back when the new reply arrives.
            case R.id.cont_lin:
                setBottomView(cont_view, shows_view, video_view);
                hideGV();
                getCont();
                break;

            case R.id.shows_lin:
                setBottomView(shows_view, video_view, cont_view);
                hideGV();
                getShows();
                break;

            case R.id.videos_lin:
                setBottomView(video_view, cont_view, shows_view);
                hideGV();
                getVideos();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Runs the base teardown before cancelling. After the view is gone, the bound fields can
        // no longer be relied on by late callbacks.
        super.onDestroyView();
        // The requests are started again by init() when the view is created again.
        client.cancelAllRequests(true);
    }

    /**
     * Callers pass the three markers in different orders with the chosen one first; only that one
     * stays visible, and the order of v1 and v2 does not matter.
     */
    void setBottomView(TextView show, TextView v1, TextView v2) {
        show.setVisibility(View.VISIBLE);
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
    }

    /**
     * Hides all three grids regardless of which tab is chosen; only a later successful reply
     * reveals one.
     */
    void hideGV() {
        gv_fav_continue.setVisibility(View.GONE);
        gv_fav_shows.setVisibility(View.GONE);
        gv_fav_videos.setVisibility(View.GONE);
    }

}
