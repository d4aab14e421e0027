/*
 * Loads a list of live channels when its view is created and shows them in a grid. The request is
 * sent before the layout is inflated. Its handler shows the progress bar when the request starts
 * and hides it on success, on failure and on a parse error. A successful reply is a JSON array;
 * each element becomes a LatestVideos entry, and only entries that pass the country check and the
 * catch-up check are kept. The kept list goes through CategoryAdapter into a grid that is found
 * through the activity rather than through this fragment's view.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.CategoryAdapter;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class CategoriesFragment extends Fragment {

    /**
     * Rebuilt from scratch on each successful reply and handed to the adapter; it holds only the
     * entries that passed both filters.
     */
    ArrayList<LatestVideos> catArray;
    ProgressDialog pd;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only starts the asynchronous GET; the response callbacks run later, not inside this
        // call.
        Categories();


        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        return view;
    }

    /**
     * Sends key, user_id and json=true as query parameters to API_BASE_URL + "plus/live_channels".
     * A new AsyncHttpClient is made per call, and no reference to it is kept, so the request
     * cannot be cancelled from this class.
     */
    private void Categories() {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);

        params.put("json", "true");

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL+"plus/live_channels", params, new AsyncHttpResponseHandler() {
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

                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                progressBar.setVisibility(View.GONE);

                try {

                    catArray = new ArrayList<>();
                    // The reply must be a top-level JSON array. Malformed text, or a missing key
                    // on any element (getString throws), jumps to the catch. That discards the
                    // whole list: for 3 elements where the second lacks "cover", no adapter is set
                    // and the failure toast appears.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        LatestVideos cat = new LatestVideos();
                        cat.id = jsonArray.getJSONObject(i).getString("id");
                        cat.img = jsonArray.getJSONObject(i).getString("cover");
                        cat.title_ar = jsonArray.getJSONObject(i).getString("title_ar");

                        String catchUp = jsonArray.getJSONObject(i).getString("catchup");
                        String geoCountries = jsonArray.getJSONObject(i).getString("geo_countries");
                        String geoStatus = jsonArray.getJSONObject(i).getString("geo_status");
                        // keep only channels allowed in this country and without catch-up
                        if(Utils.AllowCountry(geoStatus, geoCountries, getActivity())){
                            // Compared ignoring case, so "1" is dropped while "0" or an empty
                            // string is kept.
                            if(!catchUp.equalsIgnoreCase("1")) {
                                catArray.add(cat);
                            }
                        }

                    }

                    CategoryAdapter myCat = new CategoryAdapter(getActivity(), catArray);
                    // Looked up in the activity's hierarchy, so gv_categories must be reachable
                    // from the activity's content view. A null getActivity() here throws inside
                    // the try and is handled by the catch.
                    GridView cat_grid = (GridView) getActivity().findViewById(R.id.gv_categories);
                    cat_grid.setAdapter(myCat);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                    // Skips the toast when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        Utils.toastShort(getActivity(), getString(R.string.request_failed));
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {


                // A network or HTTP error only clears the loading state; unlike a parse error, no
                // message is shown.
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }


                progressBar.setVisibility(View.GONE);
            }


        });
    }


}
