/*
 * Shows a grid of banner items fetched from the plus_banners endpoint, and keeps the host
 * activity's top back and search icons in step with this fragment. onCreateView calls init before
 * inflating its own layout. init looks up the icons in the activity, wires the back icon and
 * starts the asynchronous request. The response handler parses a JSON array into LatestVideos
 * objects, keeps only those Utils.AllowCountry accepts and binds them to a GridView found through
 * the activity. progressBar is assigned only after init has issued the request, so the handler
 * callbacks depend on running after onCreateView returns.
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.FeatureAdapter;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class FeatureFragment extends Fragment {

	/**
	 * Set from the inflated layout; the request callbacks show it while loading and hide it on
	 * success, parse error or failure.
	 */
	ProgressBar progressBar;
	/**
	 * Both icons belong to the activity, not to this fragment's view, so they outlive the fragment
	 * and must be restored in onStop.
	 */
	ImageView icBack,icSearch;
	/**
	 * Replaced with a fresh list on every successful response, so a repeated load never appends to
	 * old items.
	 */
	ArrayList<LatestVideos> fpSliderArray;
	ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Runs before inflation because it needs only the activity's views; the activity must
		// already contain top_back and top_search or the listener setup fails.
		init();

		View view = inflater.inflate(R.layout.fragment_feature, container, false);

		progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);


		return view;
	}

	void init(){

		icBack = (ImageView) getActivity().findViewById(R.id.top_back);
		icSearch = (ImageView) getActivity().findViewById(R.id.top_search);

		icBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the icon before delegating, so it is gone even if the back press removes
				// this fragment immediately.
				icBack.setVisibility(View.GONE);
				getActivity().onBackPressed();
			}
		});

		FeaturePlus();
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

	// Loads the home plus banners into the feature grid
	private void FeaturePlus() {

		// Query parameters select the "home" banner set with extra fields included.
		RequestParams params = new RequestParams();
		params.put("key", Constants.KEY);
		params.put("user_id", Constants.USER_ID);
		params.put("type", "home");
		params.put("need_extra", "yes");

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constants.API_BASE_URL+"plus/plus_banners",params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();


				// The dialog's type comes from Constants.DIALOG_TYPE; the dismiss checks elsewhere
				// test isShowing before closing it.
				pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
				pd.setMessage(getString(R.string.loading));
				pd.setCanceledOnTouchOutside(false);
				progressBar.setVisibility(View.VISIBLE);


			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform default charset.
				String response = new String(responseBody);

				Log.d("TAG", "onSuccess: "+response);

				// Loading indicators are cleared before parsing, so they disappear even when the
				// body turns out to be malformed.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				progressBar.setVisibility(View.GONE);

				try {
					fpSliderArray = new ArrayList<LatestVideos>();



					// Any missing key in any element makes getString throw, which jumps to the
					// catch and sets no adapter, so the grid keeps whatever it showed before.
					JSONArray jsonArray = new JSONArray(response);
					for(int i = 0; i < jsonArray.length();i++){

						String cat_title_ar,cat_title_en,cat_description_ar,id,img,url,video_id,cat_id,geo_status,geo_countries;
						LatestVideos latestVideos = new LatestVideos();

						cat_title_ar = jsonArray.getJSONObject(i).getString("cat_title_ar");
						cat_title_en = jsonArray.getJSONObject(i).getString("cat_title_en");
						cat_id = jsonArray.getJSONObject(i).getString("category_id");
						cat_description_ar = jsonArray.getJSONObject(i).getString("cat_description_ar");
						id = jsonArray.getJSONObject(i).getString("id");
						img = jsonArray.getJSONObject(i).getString("img");
						url = jsonArray.getJSONObject(i).getString("url");
						video_id = jsonArray.getJSONObject(i).getString("video_id");


						latestVideos.title_ar = cat_title_ar;
						latestVideos.title_en = cat_title_en;
						latestVideos.cat_id = cat_id;
						latestVideos.cat_description_ar = cat_description_ar;
						latestVideos.id = id;
						latestVideos.img = img;
						latestVideos.url = url;
						latestVideos.video_id = video_id;

						geo_status = jsonArray.getJSONObject(i).getString("geo_status");
						geo_countries = jsonArray.getJSONObject(i).getString("geo_countries");

						// Geo filtering drops rejected items without leaving gaps: five elements
						// with two rejected give a grid of three, in response order.
						if (Utils.AllowCountry(geo_status,geo_countries,getActivity()))fpSliderArray.add(latestVideos);

					}


					//initialize the adapter
					GridView gvFeature = (GridView) getActivity().findViewById(R.id.gv_more_feature);
					// The grid is looked up through the activity, so it must be present in the
					// activity's current hierarchy when the response arrives.
					FeatureAdapter featureAdapter = new FeatureAdapter(getActivity(), fpSliderArray);
					gvFeature.setAdapter(featureAdapter);

				} catch (Exception e) {
					// Repeats the indicator cleanup for the case where parsing fails after the
					// first cleanup has already run.
					e.printStackTrace();
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					progressBar.setVisibility(View.GONE);

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// No items or message are shown on failure; only the loading indicators are
				// cleared.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				progressBar.setVisibility(View.GONE);



			}
		});

	}

}
