/*
 * Lists the featured items of channel 82 in a grid. init wires the top-bar back icon and starts
 * getLatestVideos. getLatestVideos builds a category or channel query from HomeFragment.configHome
 * and requests plus/category. It keeps each published entry whose geo rules allow the user's
 * country and hands the list to a FilmAdapter. onResume shows the back icon and hides search;
 * onStop reverses that.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.FilmAdapter;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreFilmFragment extends Fragment {
    ImageView icBack, icSearch;
    ProgressDialog pd;
    /**
     * Rebuilt on every successful response, holding only published entries that pass
     * Utils.AllowCountry.
     */
    ArrayList<Video> latestVideosList;
    ProgressBar progressBar;
    /**
     * Kept as a field so the response handler can find the grid in this fragment's own view.
     */
    View rootView;

    public MoreFilmFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more_latest, container, false);
        init();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    void init() {
        // Both icons come from the activity's layout, so the fragment must be attached.
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        // With no history to walk, the icon hides itself and passes the back press to the
        // activity.
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icBack.setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });
        getLatestVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        icBack.setVisibility(View.VISIBLE);
        icSearch.setVisibility(View.GONE);

    }

    @Override
    public void onStop() {
        super.onStop();
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
    }

    /**
     * A non-empty "category" in configHome's "channel_82" selects an o=category query with
     * need_parent, and the reply is an object holding "results". Otherwise it uses o=channel with
     * id 82, and the reply is a bare array. A missing configHome or channel_82 returns before any
     * request, leaving the grid empty.
     */
    private void getLatestVideos() {
        RequestParams params = new RequestParams();
        String Category = null;
        boolean isCategory = false;
        try {
            Category = HomeFragment.configHome.getJSONObject("channel_82").getString("category");
            if (Category != null && Category.length() > 0) {
                params.put("id", Category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                isCategory = true;
            } else {
                params.put("id", 82);
                params.put("o", "channel");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Same paging and identity parameters as the other listings: up to 100 featured items of
        // page Constants.PAGE, with a count.
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("limit", 100);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");
        // A final copy lets the anonymous handler pick the reply shape.
        final boolean finalCategory = isCategory;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), (Constants.API_BASE_URL + "plus/category"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Built but not shown here; the later dismiss calls only act if the dialog is
                // showing.
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Cleared before parsing; the catch repeats this only as a fallback.
                if (pd != null && pd.isShowing()) pd.dismiss();
                progressBar.setVisibility(View.GONE);
                JSONArray videos;
                try {
                    latestVideosList = new ArrayList<>();
                    if (finalCategory) {
                        JSONObject jsonObj = new JSONObject(response);
                        videos = jsonObj.getJSONArray("results");

                    } else
                        videos = new JSONArray(response);
                    for (int i = 0; i < videos.length(); i++) {
                        Video video = new Video();
                        JSONObject object = videos.getJSONObject(i);

                        // Entries not published as "yes" are skipped. A missing required key
                        // throws and abandons the whole list, so no adapter is set.
                        if (object.getString("publish").equalsIgnoreCase("yes")) {
                            // Films store "total_durations" through setUpdateTime rather than a
                            // video count.
                            video.setUpdateTime(object.getString("total_durations"));
                            video.setId(object.getString("id"));
                            video.setThumbnail(object.getString("thumbnail"));
                            video.setChannelId("82");
                            video.setTitleEn(object.getString("title_en"));
                            video.setTitleAr(object.getString("title_ar"));
                            video.setCategoryId(object.getString("parent_id"));
                            // "fav_type" is required only when "faved_id" exists.
                            if (object.has("faved_id")) {
                                video.setFavorite(object.getString("faved_id"));
                                video.setFav_type(object.getString("fav_type"));
                            }
                            String geo_countries = object.getString("geo_countries");
                            String geo_status = object.getString("geo_status");
                            // The show_* pair overrides the base geo values, and
                            // show_geo_countries is only read when show_geo_status is present.
                            if (object.has("show_geo_status")) {
                                geo_status = object.getString("show_geo_status");
                                if (object.has("show_geo_countries"))
                                    geo_countries = object.getString("show_geo_countries");
                            }
                            if (Utils.AllowCountry(geo_status, geo_countries, getActivity()))
                                latestVideosList.add(video);
                        }
                    }


                    // Looked up in rootView, so the grid is found even if the activity's own
                    // layout lacks it; each response replaces the adapter.
                    GridView gv_more_latest = (GridView) rootView.findViewById(R.id.gv_more_latest);
                    FilmAdapter adapter = new FilmAdapter(latestVideosList, getActivity());
                    gv_more_latest.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed request only clears the indicators and leaves the grid as it was.
                if (pd != null && pd.isShowing()) pd.dismiss();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
