/*
 * Lists every show of one category in a grid. init reads the "cat", "title" and "channel"
 * arguments, shows the title, and starts CatList. CatList requests up to 200 featured items of
 * that category, keeps the published ones the country check allows, and hands them to
 * StarzListAdapter. The toolbar back and search icons belong to the activity; this fragment shows
 * back and hides search while resumed, and swaps them back on stop.
 */
package quanenia.orangetvegypt.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import quanenia.orangetvegypt.adapters.StarzListAdapter;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarzListFragment extends Fragment {
    @Bind(R.id.gv_sl)
    GridView gv_sl;
    @Bind(R.id.tv_sl_title)
    TextView tv_sl_title;
    /**
     * Filled from the "cat", "channel" and "title" arguments set by StarzItemFragment's "more"
     * link.
     */
    String Cat_id, Channel_id, title;
    ImageView icBack, icSearch;
    ProgressBar progressBar;
    ArrayList<LatestVideos> list;

    public StarzListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_starz_list, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Binding must happen before init, which writes to tv_sl_title and later to gv_sl.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    void init() {
        // The arguments must be set; with no try block here, a missing bundle throws out of
        // onCreateView.
        Bundle arguments = getArguments();
        Cat_id = arguments.getString("cat");
        title = arguments.getString("title");
        Channel_id = arguments.getString("channel");
        tv_sl_title.setText(title);

        // The request is asynchronous, so its callbacks come after the icon lookups below have
        // run.
        CatList(Cat_id);

        icBack = (ImageView) getActivity().findViewById(R.id.top_back);
        icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icBack.setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Loads the category's items and fills the grid, showing the progress bar while the request
     * runs.
     */
    private void CatList(String id) {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        // Asks for the featured list of a category, at most 200 items of page Constants.PAGE.
        params.put("o", "category");
        params.put("t", "featured");
        params.put("featured", "yes");
        params.put("p", Constants.PAGE);
        params.put("id", id);
        params.put("limit", "200");
        params.put("channel_userid", Constants.CHANNEL_USER_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/category", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                try {
                    list = new ArrayList<>();
                    // This endpoint returns an object with a "results" array, not the bare array
                    // that shows_by_channel returns.
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String Publish = jsonArray.getJSONObject(i).getString("publish");
                        // An item is kept only if "publish" is "yes" (case ignored) and
                        // AllowCountry passes it.
                        if (Publish.equalsIgnoreCase("yes")) {
                            LatestVideos data = new LatestVideos();
                            data.id = jsonArray.getJSONObject(i).getString("id");
                            data.img = jsonArray.getJSONObject(i).getString("thumbnail");
                            // Each item carries the channel id for the adapter to use.
                            data.channel = Channel_id;
                            String countries = jsonArray.getJSONObject(i).getString("geo_countries");
                            if (Utils.AllowCountry(jsonArray.getJSONObject(i).getString("geo_status"),
                                    countries, getActivity())) {
                                list.add(data);
                            }
                        }
                    }
                    // The adapter is set even when no item passes the filters, which leaves the
                    // grid empty.
                    gv_sl.setAdapter(new StarzListAdapter(getActivity(), list));
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back is shown and search hidden while this list is on screen.
        icBack.setVisibility(View.VISIBLE);
        icSearch.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the shared toolbar icons when the fragment leaves the screen.
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
    }
}
