/*
 * Loads the shows that are currently running from the plus/current_shows endpoint and puts them in
 * a grid, and switches the host activity's top-bar icons while this fragment is on screen.
 * onCreateView calls init, which takes the back and search icons from the activity, wires the back
 * icon and starts the request. The response handler parses a JSON array, keeps published shows
 * that pass the country check, and hands them to an OngoingAdapter on the activity's grid. The
 * progress bar and dialog fields are shared with that handler, which hides the progress on
 * success, on a parse error and on failure.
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
import quanenia.orangetvegypt.adapters.OngoingAdapter;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OngoingFragment extends Fragment {

    ProgressBar progressBar;
    ImageView icBack, icSearch;
    ProgressDialog pd;

    /**
     * Rebuilt on each successful response, holding only published shows that pass the country
     * check.
     */
    ArrayList<Video> ongoingVideosList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs before inflation because it reads only views owned by the activity, and it
        // must run here so icBack and icSearch are set before onResume touches them.
        init();
        View rootView = inflater.inflate(R.layout.fragment_ongoing, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        return rootView;
    }

    void init() {
        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before the back press; onStop hides it as well once the fragment stops.
                icBack.setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });

        // The request starts each time onCreateView runs, so a recreated view fetches the list
        // again.
        getOngoingShows();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this fragment is resumed the top bar shows back and hides search; onStop reverses
        // both.
        icBack.setVisibility(View.VISIBLE);
        icSearch.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
    }

    private void getOngoingShows(){
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        // Asks for the page in Constants.PAGE with at most 50 shows; no further pages are
        // requested here.
        params.put("p", Constants.PAGE);
        params.put("limit", 50);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/current_shows", params, new AsyncHttpResponseHandler() {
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
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                progressBar.setVisibility(View.GONE);
                try{
                    ongoingVideosList = new ArrayList<>();

                    // The body must be a top-level JSON array; an object or malformed text throws
                    // and lands in the catch block below.
                    JSONArray jsonArray = new JSONArray(response);
                    for(int i = 0; i < jsonArray.length(); i++) {
                        Video item = new Video();
                        JSONObject show = jsonArray.getJSONObject(i);

                        // getString throws when a key is absent, so one show missing any of the
                        // keys read here aborts the whole list and no adapter is set; for example,
                        // if the second of three shows lacks "thumbnail", even the first is never
                        // shown.
                        String publish = show.getString("publish");
                        // Only "yes" in any letter case passes; any other value drops the show
                        // before its other fields are read.
                        if(publish.equalsIgnoreCase("yes")) {
                            item.setDuration(show.getString("total_videos"));
                            item.setUpdateTime(show.getString("total_durations"));
                            item.setId(show.getString("id"));
                            item.setThumbnail(show.getString("thumbnail"));
                            item.setTitleEn(show.getString("title_en"));
                            item.setTitleAr(show.getString("title_ar"));
                            item.setDescriptionEn(show.getString("description_en"));
                            item.setDescriptionAr(show.getString("description_ar"));
                            item.setPublish(publish);
                            item.setChannelId(show.getString("channel_id"));
                            item.setFeatured(show.getString("featured"));
                            item.setPremium(show.getString("premium"));
                            item.setUserId(show.getString("user_id"));
                            item.setGeoCountries(show.getString("geo_countries"));
                            item.setCatAr(show.getString("category_title"));

                            // faved_id and fav_type stay unset when faved_id is absent; when
                            // faved_id is present, fav_type must exist too.
                            if(show.has("faved_id")) {
                                item.setFavorite(show.getString("faved_id"));
                                item.setFav_type(show.getString("fav_type"));
                            }

                            String countries = show.getString("geo_countries");
                            String status = show.getString("geo_status");
                            // Utils.AllowCountry decides from geo_status and geo_countries whether
                            // the show is added; three published shows with one failing the check
                            // leave two in the list.
                            if(Utils.AllowCountry(status, countries, getActivity())) ongoingVideosList.add(item);
                        }
                    }

                    // The grid is looked up in the activity rather than rootView, and a new
                    // adapter replaces any earlier one.
                    GridView gv = (GridView) getActivity().findViewById(R.id.gv_more_ongoing);
                    OngoingAdapter adapter = new OngoingAdapter(ongoingVideosList, getActivity());
                    gv.setAdapter(adapter);

                } catch(Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // getActivity can return null once the fragment is detached, so the toast is
                    // skipped then.
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), getString(R.string.request_failed));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                // Failure only hides the progress; unlike a parse error, it shows no toast.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
