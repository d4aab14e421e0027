/*
 * Searches for episode videos by the text held in SearchFragment.searchString and shows the
 * matches in a two-column grid. onResume calls loadRows, which shows a cancelable progress dialog
 * and enqueues a Retrofit call kept in searchCall. The callback closes the dialog and replaces the
 * grid's adapter with one built from the returned videos. onPause closes the dialog and cancels
 * the kept call, so each pause and resume pair runs the search again.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.SearchVideoAdapter;
import quanenia.orangetvegypt.data.SearchResult;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.view.GridSpacingItemDecoration;
import quanenia.orangetvegypt.webservices.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchEpisodesFragment extends Fragment {

    private static final String TAG = SearchEpisodesFragment.class.getSimpleName();

    RecyclerView mRecyclerView;
    private SearchVideoAdapter mAdapter;
    /**
     * Rebuilt on every response that carries a video list, and the new adapter is built from it.
     */
    private List<Video> videoList;
    private ProgressDialog pd;
    /**
     * Kept so onPause can cancel a call that is still running.
     */
    private Call<SearchResult> searchCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_episodes, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
    }

    public void loadRows() {
        // searchString is a static field of SearchFragment; when it holds empty text, no dialog is
        // shown and no request is made.
        if (!SearchFragment.searchString.equals("")) {
            pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
            pd.setMessage(getString(R.string.loading));
            // The user can close the dialog with back, which leaves the call running since no
            // cancel listener is set.
            pd.setCancelable(true);
            pd.show();

            // Retrofit encodes the query parameter itself, so the text goes as typed.
            // Retrofit delivers the enqueue callbacks on the main thread, so the views can be
            // touched inside them.
            searchCall = RestClient.getApiService().search_result(Constants.KEY, Constants.USER_ID, SearchFragment.searchString, Constants.CHANNEL_USER_ID);
            searchCall.enqueue(new Callback<SearchResult>() {
                @Override
                public void onResponse(Call<SearchResult> call, final Response<SearchResult> response) {
                    try {
                        if (pd != null && pd.isShowing())
                            pd.cancel();

                        videoList = new ArrayList<Video>();

                        // A null body or null video list leaves the grid as it was, still showing
                        // the results of any earlier search.
                        if (response.body() != null && response.body().getVideos() != null) {
                            for (int i = 0; i < response.body().getVideos().size(); i++) {
                                videoList.add(response.body().getVideos().get(i));
                            }

                            mAdapter = new SearchVideoAdapter(videoList, getActivity());
                            // The two columns here match the column count given to the spacing
                            // decoration below.
                            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                            // The spacing decoration is added on the first successful load only;
                            // later loads keep it.
                            if (mRecyclerView.getItemDecorationCount() == 0)
                                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_1dp), 2));
                            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } catch (Exception ex) {
                        // Any exception while building the grid is only printed; the dialog has
                        // already been closed above.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SearchResult> call, Throwable t) {
                    // Failure, including the one Retrofit reports after the cancel in onPause,
                    // only closes the dialog, and earlier results stay.
                    if (pd != null && pd.isShowing())
                        pd.cancel();
                }
            });

            searchCall.request();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume loads the rows again, so the pending search and its dialog end here.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        if (searchCall != null)
            searchCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the search on every resume, including the fragment's first display.
        loadRows();
    }
}
