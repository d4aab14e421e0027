/*
 * Shows program search results in a two-column grid, taking the query from
 * SearchFragment.searchString. Each onResume calls loadRows, which does nothing for an empty
 * query. Otherwise it shows a cancelable dialog, enqueues a Retrofit search_result call and fills
 * the grid from the response's categories. onPause closes the dialog and cancels the pending call.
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
import quanenia.orangetvegypt.adapters.SearchShowAdapter;
import quanenia.orangetvegypt.data.SearchResult;
import quanenia.orangetvegypt.data.Parent;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.view.GridSpacingItemDecoration;
import quanenia.orangetvegypt.webservices.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProgramsFragment extends Fragment {

    private static final String TAG = SearchProgramsFragment.class.getSimpleName();
    /**
     * Found in onCreateView; loadRows only runs from onResume, which comes after the view exists.
     */
    RecyclerView mRecyclerView;

    private ProgressDialog pd;
    private Call<SearchResult> call;
    private List<Parent> showlist;
    private SearchShowAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_episodes, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
    }


    private void loadRows() {
        // With an empty query no request is sent and the grid keeps whatever it showed before.
        if (!SearchFragment.searchString.equals("")) {
            pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
            pd.setMessage(getString(R.string.loading));
            // Cancelable, so the back key can close the dialog, but the call itself keeps running
            // until onPause cancels it.
            pd.setCancelable(true);
            pd.show();

            // Retrofit encodes the query parameter itself, so the text goes as typed.
            // Argument order follows the search_result signature: key, user id, query, then
            // channel user id.
            call = RestClient.getApiService().search_result(Constants.KEY, Constants.USER_ID, SearchFragment.searchString, Constants.CHANNEL_USER_ID);
            call.enqueue(new Callback<SearchResult>() {
                @Override
                public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                    try {
                        if (pd != null && pd.isShowing())
                            pd.cancel();

                        showlist = new ArrayList<Parent>();
                        // A null body, such as one from an error status, or a missing categories
                        // list leaves the grid unchanged.
                        if (response.body() != null && response.body().getCategories() != null) {
                            for (int i = 0; i < response.body().getCategories().size(); i++) {
                                showlist.add(response.body().getCategories().get(i));
                            }

                            mAdapter = new SearchShowAdapter(showlist, getActivity());
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                            // loadRows runs on every resume, so this check keeps spacing
                            // decorations from stacking up and widening the gaps each time the
                            // screen returns.
                            if (mRecyclerView.getItemDecorationCount() == 0)
                                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_1dp), 2));
                            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SearchResult> call, Throwable t) {
                    if (pd != null && pd.isShowing())
                        pd.cancel();
                }
            });
            call.request();
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        // onResume loads the rows again, so the pending search and its dialog end here.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        if (call != null)
            call.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRows();
    }

}
