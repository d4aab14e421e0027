/*
 * Loads one configured channel's featured items from the API and shows, in a grid, the published
 * ones allowed for the user's country. onCreateView inflates the layout and calls init, which
 * wires the activity's shared top-bar back icon and starts the request in getLatestVideos. The
 * response handler then builds a fresh list and sets a DramaAdapter on the grid. onResume and
 * onStop swap the top bar between the back and search icons while this screen is in front.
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
import quanenia.orangetvegypt.adapters.DramaAdapter;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MorePlaysFragment extends Fragment {
    ImageView icBack, icSearch;
    /**
     * Rebuilt from scratch on each successful response, so items never pile up across loads.
     */
    ArrayList<Video> latestVideosList;
    ProgressDialog pd;
    /**
     * Assigned only after init has started the request, so the handler callbacks that touch it
     * depend on running after onCreateView returns.
     */
    ProgressBar progressBar;
    View rootView;

    public MorePlaysFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_more_latest, container, false);

        init();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    void init() {
        // These icons belong to the hosting activity, not to this fragment's layout, so every
        // screen that uses them shares their visibility.
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icBack.setVisibility(View.GONE);
                // The shared icon is hidden first, then the activity handles the tap as a back
                // press; onStop hides it again and restores the search icon.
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
     * get latest videos
     **/
    private void getLatestVideos() {
        RequestParams params = new RequestParams();
        boolean final_category;

        try {
            // The request shape depends on the home configuration: an empty "category" queries
            // channel 109 directly, while a non-empty one queries that category with parent data.
            // Any JSON error here, such as a missing "channel_109" entry, ends the method with no
            // request sent.
            JSONObject jsonObject = HomeFragment.configHome.getJSONObject("channel_109");
            String category = jsonObject.getString("category");

            if (category == null || category.length() <= 0) {
                params.put("id", 109);
                params.put("o", "channel");
                final_category = false;
            } else {
                params.put("id", category);
                params.put("o", "category");
                params.put("need_parent", "yes");
                final_category = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        // Only the first 100 items of the page in Constants.PAGE are requested; need_count and
        // t=featured are sent for both request shapes.
        params.put("limit", 100);
        params.put("p", Constants.PAGE);
        params.put("need_count", "yes");
        params.put("t", "featured");

        // The handler reads this copy to know which response shape to parse.
        final boolean finalCategory = final_category;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                // Every completion path (success, parse error or failure) hides this bar again.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);

                try {
                    Video item;

                    latestVideosList = new ArrayList<>();

                    JSONArray jsonArray;
                    // A category query returns an object whose "results" holds the items, e.g.
                    // {"results":[...]}, while a channel query returns the array itself.
                    if (finalCategory) {
                        JSONObject res = new JSONObject(response);
                        jsonArray = res.getJSONArray("results");
                    } else {
                        jsonArray = new JSONArray(response);
                    }

                    // getString throws on any missing field, so one incomplete item aborts the
                    // whole loop and the grid keeps whatever it showed before.
                    for (int k = 0; k < jsonArray.length(); k++) {
                        item = new Video();

                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                        String publish = jsonObject.getString("publish");

                        // Only published items are kept; the check ignores case, so "YES" also
                        // passes.
                        if (publish.equalsIgnoreCase("yes")) {
                            item.setUpdateTime(jsonObject.getString("total_durations"));
                            item.setId(jsonObject.getString("id"));
                            item.setThumbnail(jsonObject.getString("thumbnail"));
                            // The channel id is set to 109 for every item rather than read from
                            // the response.
                            item.setChannelId("109");
                            item.setTitleEn(jsonObject.getString("title_en"));
                            item.setTitleAr(jsonObject.getString("title_ar"));
                            item.setCategoryId(jsonObject.getString("parent_id"));
                            // fav_type is read only alongside faved_id, and is then required.
                            if (jsonObject.has("faved_id")) {
                                item.setFavorite(jsonObject.getString("faved_id"));
                                item.setFav_type(jsonObject.getString("fav_type"));
                            }

                            String countries = jsonObject.getString("geo_countries");
                            String geoStatus = jsonObject.getString("geo_status");
                            // Show-level geo fields override item-level ones, but
                            // show_geo_countries is read only when show_geo_status exists: an item
                            // with geo_status "a", show_geo_status "b" and no show_geo_countries
                            // is checked as status "b" with its own geo_countries.
                            if (jsonObject.has("show_geo_status")) {
                                geoStatus = jsonObject.getString("show_geo_status");
                                if (jsonObject.has("show_geo_countries"))
                                    countries = jsonObject.getString("show_geo_countries");
                            }

                            // Items are kept only when Utils.AllowCountry accepts the chosen
                            // status and country list.
                            if (Utils.AllowCountry(geoStatus, countries, getActivity()))
                                latestVideosList.add(item);
                        }
                    }

                    // The grid is looked up in this fragment's own root, as another screen shown
                    // by then may have a grid with the same id.
                    GridView gv_more_latest = (GridView) rootView.findViewById(R.id.gv_more_latest);
                    gv_more_latest.setAdapter(new DramaAdapter(latestVideosList, getActivity()));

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
                // A failed request only hides the progress indicators; no message is shown and the
                // grid keeps its previous content.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
