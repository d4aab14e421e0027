/*
 * Fetches the most-watched items for a "duration" of 30 from the API and shows, through a
 * LatestAdapter, those allowed for the user's country in a grid. onCreateView inflates the layout
 * and calls init, which wires the activity's shared top-bar back icon and starts getMostVideos.
 * The handler builds a fresh list and replaces the grid adapter. onResume and onStop switch the
 * shared top bar between the back and search icons while this screen is in front.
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
import quanenia.orangetvegypt.adapters.LatestAdapter;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MostWatchedFragment extends Fragment {
    ImageView icBack, icSearch;
    ArrayList<Video> mostVideosList;
    ProgressDialog pd;
    /**
     * Assigned after init starts the request, so the handler callbacks that touch it depend on
     * running after onCreateView returns.
     */
    ProgressBar progressBar;

    public MostWatchedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_most_watched, container, false);

        init();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    void init() {
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icBack.setVisibility(View.GONE);
                // Hides the shared icon, then lets the activity treat the tap as a back press;
                // onStop also restores the search icon.
                getActivity().onBackPressed();
            }
        });
        getMostVideos();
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
     * get most videos
     **/
    private void getMostVideos() {
        RequestParams params = new RequestParams();

        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        // Up to 100 items from the page in Constants.PAGE are requested, with a "duration" of 30.
        params.put("page", Constants.PAGE);
        params.put("limit", 100);
        params.put("duration", 30);

        new AsyncHttpClient().get(getActivity(), Constants.API_BASE_URL + "nand/mostInPastDuration", params, new AsyncHttpResponseHandler() {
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

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);

                try {
                    Video item;

                    mostVideosList = new ArrayList<>();

                    // The body must be a bare JSON array; an object or a non-JSON body throws and
                    // lands in the catch below, which shows a toast.
                    JSONArray jsonArray = new JSONArray(response);

                    // Unlike the category listing, no publish flag is checked; every parsed item
                    // goes straight to the geo check.
                    for (int k = 0, len = jsonArray.length(); k < len; k++) {
                        item = new Video();

                        // getString throws on any missing key, so a single incomplete item aborts
                        // the loop and the grid is left unchanged.
                        JSONObject jsonObject = jsonArray.getJSONObject(k);

                        item.setDuration(jsonObject.getString("duration"));
                        item.setId(jsonObject.getString("id"));
                        item.setImg(jsonObject.getString("img"));
                        item.setTitleEn(jsonObject.getString("title_en"));
                        item.setCategoryId(jsonObject.getString("cat_id"));
                        // The Arabic title is prefixed with the category title, e.g. cat_title "A"
                        // and title_ar "B" give "A - B", while parent_title is kept separately as
                        // the Arabic category.
                        item.setTitleAr(jsonObject.getString("cat_title") + " - " + jsonObject.getString("title_ar"));
                        item.setCatAr(jsonObject.getString("parent_title"));
                        // Only the favourite id is copied; no favourite type is read here.
                        if (jsonObject.has("faved_id"))
                            item.setFavorite(jsonObject.getString("faved_id"));

                        // Show-level geo fields override the item-level ones when present.
                        String countries = jsonObject.getString("geo_countries");
                        String geoStatus = jsonObject.getString("geo_status");
                        if (jsonObject.has("show_geo_status")) {
                            geoStatus = jsonObject.getString("show_geo_status");
                            if (jsonObject.has("show_geo_countries"))
                                countries = jsonObject.getString("show_geo_countries");
                        }

                        // An item is kept only when Utils.AllowCountry accepts the chosen status
                        // and countries; a show_geo_status without show_geo_countries pairs the
                        // show-level status with the item-level countries.
                        if (Utils.AllowCountry(geoStatus, countries, getActivity()))
                            mostVideosList.add(item);
                    }

                    // The grid is found through the activity's whole view tree rather than this
                    // fragment's root.
                    GridView gv_more_watched = (GridView) getActivity().findViewById(R.id.gv_more_watched);
                    gv_more_watched.setAdapter(new LatestAdapter(mostVideosList, getActivity()));

                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                    // The toast is skipped once the fragment is detached, since getActivity then
                    // returns null.
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), getString(R.string.request_failed));
                    }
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
