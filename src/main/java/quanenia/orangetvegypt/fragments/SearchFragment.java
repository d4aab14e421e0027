/*
 * Runs a search screen with a query box, two tab labels and two grids: one grid for programs and
 * one for videos. A search key press or a tab tap recolours the tabs, hides both grids and, if the
 * query has at least two characters, sends it to the search_result endpoint. getShows reads the
 * response's categories array into the programs grid, and getVideos reads its videos array into
 * the videos grid. Both keep only published items that the country check allows, and the shared
 * searches counter drops answers to superseded requests. The lifecycle methods swap the activity's
 * top back and search icons and clear the static searchString.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.LatestAdapter;
import quanenia.orangetvegypt.adapters.SearchProgramAdapter;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    private static final String TAG = "SearchFragment";
    /**
     * Static, so other fragments can read the current query without a reference to this one.
     * onStop and onDestroy reset it to empty.
     */
    public static String searchString = "";
    @Bind(R.id.search_query)
    EditText search_query;
    @Bind(R.id.tv_search_program)
    TextView tv_search_program;
    @Bind(R.id.tv_search_video)
    TextView tv_search_video;
    @Bind(R.id.gv_search_shows)
    GridView gv_search_shows;
    @Bind(R.id.gv_search_videos)
    GridView gv_search_videos;
    /**
     * Recreated in each request's onStart. Every handler dismisses it only after checking
     * isShowing, so a dialog that was never shown is left alone.
     */
    ProgressDialog pd;
    ImageView icBack, searchTop;
    ProgressBar progressBar;
    /**
     * Replaced by a new list on each accepted response, so results from earlier searches never
     * accumulate.
     */
    ArrayList<Video> showsList;
    // Counts the search requests; only the answer to the latest one fills a grid.
    int searches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding has to happen before init, because init sets listeners on the bound query box
        // and tab labels and hides the bound grids.
        ButterKnife.bind(this, view);
        init();
        // The progress bar is only touched inside request callbacks, and requests start from user
        // actions on the view this method returns.
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    void init() {
        // The back and search icons come from the activity's layout rather than this fragment's,
        // so they are looked up through getActivity.
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        searchTop = (ImageView) getActivity().findViewById(R.id.top_search);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoes the icon swap made in onResume before handing control back to the
                // activity.
                icBack.setVisibility(View.GONE);
                searchTop.setVisibility(View.VISIBLE);

                Utils.hidekeyboard(getActivity());

                getActivity().onBackPressed();
            }
        });
        search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false below leaves
                // every action to the editor's default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //hidekeyboard
                    Utils.hidekeyboard(getActivity());


                    //changing programs tab into selectedtype
                    tv_search_program.setBackgroundColor(Color.WHITE);
                    tv_search_program.setTextColor(Color.BLACK);

                    //changing videos tab into unselectedtype
                    tv_search_video.setBackgroundColor(Color.BLACK);
                    tv_search_video.setTextColor(Color.WHITE);

                    //hideVideoProgram grids
                    hideGV();

                    // Queries shorter than two characters are ignored: "a" has length 1 and sends
                    // nothing, while "ab" has length 2 and runs getShows. A search from the
                    // keyboard always selects the programs tab, and with too short a query both
                    // grids stay hidden.
                    if (search_query.getText().toString().length() > 1)
                        getShows();

                }
                return false;
            }
        });

        // Both grids start hidden and only appear once a response has filled one of them.
        hideGV();


        tv_search_program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //changing programs tab into selectedtype
                tv_search_program.setBackgroundColor(Color.WHITE);
                tv_search_program.setTextColor(Color.BLACK);

                //changing videos tab into unselectedtype
                tv_search_video.setBackgroundColor(Color.BLACK);
                tv_search_video.setTextColor(Color.WHITE);

                //hideVideoProgram grids
                hideGV();

                // Tapping the programs tab sends a new request with the current text rather than
                // reusing earlier results.
                if (search_query.getText().toString().length() > 1)
                    getShows();


            }
        });


        tv_search_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //changing videos tab into selectedtype
                tv_search_video.setBackgroundColor(Color.WHITE);
                tv_search_video.setTextColor(Color.BLACK);

                //changing programs tab into unselectedtype
                tv_search_program.setBackgroundColor(Color.BLACK);
                tv_search_program.setTextColor(Color.WHITE);

                //hideVideoProgram grids
                hideGV();

                // The videos tab runs the same length check but fetches videos instead of
                // programs.
                if (search_query.getText().toString().length() > 1)
                    getVideos();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is visible, the activity's back icon replaces its search icon.
        icBack.setVisibility(View.VISIBLE);
        searchTop.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared query here means a later reader of searchString sees no stale text
        // once this fragment is gone.
        searchString = "";
        icBack.setVisibility(View.GONE);
        searchTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also clears the query and restores the icons, so leaving the screen has the
        // same effect as destroying it.
        searchString = "";
        icBack.setVisibility(View.GONE);
        searchTop.setVisibility(View.VISIBLE);
    }

    private void getShows() {
        // The pre-increment gives this request its own number. For example, the first search gets
        // 1, a tab tap then gets 2, and when the first answer arrives, 1 no longer equals
        // searches, so that answer is dropped.
        final int search = ++searches;
        String query = search_query.getText().toString();
        RequestParams params = new RequestParams();
        // The key, user id and channel user id are fixed constants; only the query varies between
        // requests.
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("query", query);
        AsyncHttpClient client = new AsyncHttpClient();
        // The programs search and the videos search call the same endpoint with identical
        // parameters and differ only in which array of the response they read.
        client.get(getActivity(), Constants.API_BASE_URL + "plus/search_result", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created here but not shown; the progress bar is the visible
                // loading sign.
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A later search (another query or tab) has replaced this one.
                if (search != searches)
                    return;

                // The body is decoded with the platform's default charset before JSON parsing.
                String responseString = new String(response);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The spinner is hidden before parsing, so it also disappears when the parse
                // fails.
                progressBar.setVisibility(View.GONE);
                try {
                    showsList = new ArrayList<Video>();
                    JSONObject object = new JSONObject(responseString);

                    // getJSONArray throws if "categories" is absent, which sends control to the
                    // catch with both grids still hidden.
                    JSONArray categories = object.getJSONArray("categories");

                    for (int i = 0; i < categories.length(); i++) {
                        Video video = new Video();
                        JSONObject category = categories.getJSONObject(i);
                        String publishStatus = category.getString("publish");
                        // The comparison ignores case, so "Yes" or "YES" also passes; any other
                        // value skips the category entirely.
                        if (publishStatus.equalsIgnoreCase("yes")) {
                            // For a category, the total_videos count is stored in the duration
                            // field.
                            video.setDuration(category.getString("total_videos"));
                            video.setId(category.getString("id"));
                            video.setThumbnail(category.getString("cover"));
                            video.setTitleEn(category.getString("title_en"));
                            video.setTitleAr(category.getString("title_ar"));
                            video.setDescriptionEn(category.getString("description_en"));
                            video.setDescriptionAr(category.getString("description_ar"));
                            video.setPublish(category.getString("publish"));
                            video.setChannelId(category.getString("channel_id"));
                            video.setFeatured(category.getString("featured"));
                            video.setPremium(category.getString("premium"));
                            video.setUserId(category.getString("user_id"));
                            video.setGeoCountries(category.getString("geo_countries"));
                            video.setCatAr(category.getString("cat_ar"));
                            // faved_id is the only optional key. Every other key is read with
                            // getString, which throws if that key is missing and abandons the
                            // whole list.
                            if (category.has("faved_id"))
                                video.setFavorite(category.getString("faved_id"));

                            String geoCountires = category.getString("geo_countries");
                            String geoStatus = category.getString("geo_status");
                            // Utils.AllowCountry decides from geo_status and geo_countries whether
                            // the item may be listed, and only items it allows are added.
                            boolean allow = Utils.AllowCountry(geoStatus, geoCountires, getActivity());

                            if (allow)
                                showsList.add(video);

                        }

                    }

                    //set adapter inside grid view

                    SearchProgramAdapter searchProgramAdapter = new SearchProgramAdapter(showsList, getActivity());
                    // The adapter is only set after the loop completes, so an error partway
                    // through leaves the grid hidden rather than showing a partial list.
                    gv_search_shows.setAdapter(searchProgramAdapter);
                    gv_search_shows.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse error the loading indicators are cleared, and the grids stay
                    // as hideGV left them.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                // On a network or HTTP error only the loading indicators are cleared, and the
                // grids stay hidden.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void getVideos() {
        // This shares the searches counter with getShows, so a program request and a video request
        // supersede each other.
        final int search = ++searches;
        String query = search_query.getText().toString();
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("query", query);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/search_result", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // An answer to a superseded request is ignored, just as in getShows.
                if (search != searches)
                    return;

                String responseString = new String(response);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                try {
                    showsList = new ArrayList<Video>();
                    JSONObject object = new JSONObject(responseString);

                    // A missing "videos" array throws and ends in the catch with the videos grid
                    // still hidden.
                    JSONArray videos = object.getJSONArray("videos");

                    for (int i = 0; i < videos.length(); i++) {
                        Video video = new Video();
                        JSONObject dataObject = videos.getJSONObject(i);

                        String publishStatus = dataObject.getString("publish");

                        if (publishStatus.equalsIgnoreCase("yes")) {


                            // Unlike categories, video entries carry a real duration plus playback
                            // fields such as url and smil, all of them required.
                            video.setDuration(dataObject.getString("duration"));
                            video.setId(dataObject.getString("id"));
                            video.setUrl(dataObject.getString("url"));
                            video.setImg(dataObject.getString("img"));
                            video.setTitle(dataObject.getString("title"));
                            video.setTitleEn(dataObject.getString("title_en"));
                            video.setTitleAr(dataObject.getString("title_ar"));

                            video.setRecorderDate(dataObject.getString("recorder_date"));
                            video.setFirstStart(dataObject.getString("first_start"));
                            video.setStartTime(dataObject.getString("start_time"));
                            video.setStopTime(dataObject.getString("stop_time"));
                            video.setIslocked(dataObject.getString("islocked"));
                            video.setSmil(dataObject.getString("smil"));
                            video.setTodayViews(dataObject.getString("today_views"));
                            video.setDescriptionEn(dataObject.getString("description_en"));
                            video.setDescriptionAr(dataObject.getString("description_ar"));
                            video.setPublish(dataObject.getString("publish"));
                            video.setCategoryId(dataObject.getString("category_id"));
                            video.setChannelId(dataObject.getString("channel_id"));
                            video.setFeatured(dataObject.getString("featured"));
                            video.setPremium(dataObject.getString("premium"));
                            video.setUserId(dataObject.getString("user_id"));
                            video.setGeoCountries(dataObject.getString("geo_countries"));
                            if (dataObject.has("faved_id"))
                                video.setFavorite(dataObject.getString("faved_id"));


                            String geoCountires = dataObject.getString("geo_countries");
                            String geoStatus = dataObject.getString("geo_status");
                            boolean allow = Utils.AllowCountry(geoStatus, geoCountires, getActivity());

                            if (allow)
                                showsList.add(video);


                        }
                    }

                    //set adapter inside grid view

                    LatestAdapter latestAdapter = new LatestAdapter(showsList, getActivity());
                    // The videos grid uses LatestAdapter, while programs use SearchProgramAdapter.
                    gv_search_videos.setAdapter(latestAdapter);
                    gv_search_videos.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                // As in getShows, a failed request only clears the loading indicators.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called before every new request so that stale results are not visible while the next answer
     * loads.
     */
    void hideGV() {
        gv_search_shows.setVisibility(View.GONE);
        gv_search_videos.setVisibility(View.GONE);
    }


}
