/*
 * Shows one channel's content as a featured slider on top, with rows of show thumbnails grouped by
 * category below it. onCreateView binds the views and calls init, which reads the "channel" and
 * "title" arguments, wires the toolbar back icon and the pager listener, and starts TopSlider. The
 * slider request asks for up to four featured shows, and both its success and failure paths go on
 * to getAllShows, which fetches every show of the channel. getAllShows filters the shows by
 * publish flag and country and groups them by parent_id. The first show of a category builds a row
 * through setCategories, and each later show in that category adds a thumbnail through
 * setCatImages. Row positions in cat_lin are kept in step with the parent_ids list.
 */
package quanenia.orangetvegypt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.TopStarzAdapter;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarzItemFragment extends Fragment {
    /**
     * Taken from the "channel" argument. It is sent with both requests and passed on to every
     * fragment opened from here.
     */
    String Channel_id, title;
    List<String> shortCutIds;
    /**
     * Created in the slider request's onStart; getAllShows dismisses it only if it is showing.
     */
    ProgressDialog pd;
    ProgressBar progressBar;
    /**
     * Back and search icons found in the activity's own layout, so other fragments share them;
     * onResume and onStop switch them over.
     */
    ImageView icBack, icSearch;
    @Bind(R.id.view_pager_top)
    ViewPager view_pager_top;
    @Bind(R.id.top_lin)
    LinearLayout top_lin;
    @Bind(R.id.parent_cat_item)
    LinearLayout parent_cat_item;
    @Bind(R.id.cat_lin)
    LinearLayout cat_lin;
    /**
     * Category ids in the order they first appear; index i is the row at child i of cat_lin.
     * cat_titles holds the matching titles in the same order.
     */
    List<String> parent_ids;
    List<String> cat_titles;
    ArrayList<Video> showsArray;
    /**
     * Stays null until the slider response is parsed, which is why the page listener checks it.
     */
    ArrayList<LatestVideos> topSliderArray;

    public StarzItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_starz_item, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Must run before init, because init and the callbacks use the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    void init() {
        // Any exception here, such as missing arguments or an activity without the toolbar icons,
        // is only logged and nothing is loaded.
        try {
            Bundle arguments = getArguments();
            Channel_id = arguments.getString("channel");
            title = arguments.getString("title");

            icBack = (ImageView) getActivity().findViewById(R.id.top_back);
            icSearch = (ImageView) getActivity().findViewById(R.id.top_search);
            icBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    icBack.setVisibility(View.GONE);
                    getActivity().onBackPressed();
                }
            });

            view_pager_top.setOnPageChangeListener(new PageChangeListener());

            TopSlider();

        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Fetches the featured shows for the top slider and fills the pager and its indicator strip.
     */
    private void TopSlider() {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Channel_id);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("featured", "yes");
        params.put("p", Constants.PAGE);
        // Caps the slider at four featured shows of page Constants.PAGE.
        params.put("limit", "4");

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/shows_by_channel", params, new AsyncHttpResponseHandler() {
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
                // Started before the slider is parsed, so the category rows still load when this
                // JSON fails to parse; onFailure also starts it.
                getAllShows();
                Log.d("TAG", "onSuccess: " + response);
                try {
                    topSliderArray = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String Publish = jsonArray.getJSONObject(i).getString("publish");
                        // A slide is kept only if "publish" is "yes" (case ignored) and
                        // Utils.AllowCountry accepts its geo_status and geo_countries.
                        if (Publish.equalsIgnoreCase("yes")) {
                            LatestVideos data = new LatestVideos();
                            data.title_ar = jsonArray.getJSONObject(i).getString("category_title");
                            data.cat_id = Channel_id;
                            data.id = jsonArray.getJSONObject(i).getString("id");
                            data.img = jsonArray.getJSONObject(i).getString("thumbnail");
                            String countries = jsonArray.getJSONObject(i).getString("geo_countries");
                            if (Utils.AllowCountry(jsonArray.getJSONObject(i).getString("geo_status"),
                                    countries, getActivity())) {
                                topSliderArray.add(data);
                                // The slider section stays hidden unless at least one slide passes
                                // both filters.
                                parent_cat_item.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Reversed, and then the last index is made current. For a response [A,B,C]
                    // the list becomes [C,B,A] and page 2, which is A, is shown first.
                    Collections.reverse(topSliderArray);

                    /** Video Slider **/
                    view_pager_top.getLayoutParams().height = (int) Utils.getCellHeightFilm(getActivity()) + 100;
                    view_pager_top.requestLayout();
                    view_pager_top.setAdapter(new TopStarzAdapter(getActivity(), topSliderArray));
                    view_pager_top.setCurrentItem(topSliderArray.size() - 1);
                    // Draws the page indicators into top_lin for the slide count and the current
                    // page.
                    Utils.setPagerItems(getActivity(), top_lin, topSliderArray.size(), view_pager_top.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getAllShows();
            }
        });
    }

    /**
     * Fetches all shows of the channel with no featured or limit parameters and builds one row per
     * category.
     */
    private void getAllShows() {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("channel_id", Channel_id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.API_BASE_URL + "plus/shows_by_channel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // The progress UI is cleared before parsing, so a parse error still leaves it
                // hidden; the catch block does the same again.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    showsArray = new ArrayList<>();
                    parent_ids = new ArrayList<>();
                    cat_titles = new ArrayList<>();
                    // Clears old rows so cat_lin child indices restart at 0, in step with the
                    // fresh parent_ids list.
                    cat_lin.removeAllViews();
                    shortCutIds = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video data = new Video();
                        JSONObject object = jsonArray.getJSONObject(i);
                        String Publish = object.getString("publish");
                        if (Publish.equalsIgnoreCase("yes")) {
                            /** Fill Bean **/
                            data.setId(object.getString("id"));
                            data.setThumbnail(object.getString("thumbnail"));
                            data.setChannelId(Channel_id);
                            data.setCatId(object.getString("parent_id"));
                            data.setCatTitle(object.getString("category_title"));
                            String geo_status = object.getString("geo_status");
                            String countries = object.getString("geo_countries");
                            if (Utils.AllowCountry(geo_status, countries, getActivity())) {
                                showsArray.add(data);
                                // getJSONArray throws if "shortcuts" is missing. That ends the
                                // loop, but the rows built so far stay on screen.
                                JSONArray shortcuts = object.getJSONArray("shortcuts");
                                // Grouping example: parent_ids 5, 7, 5 create row 0 for 5 and row
                                // 1 for 7, and the third show is added to row 0 through indexOf.
                                if (!parent_ids.contains(data.getCatId())) {
                                    parent_ids.add(data.getCatId());
                                    cat_titles.add(data.getCatTitle());
                                    setCategories(data.getCatTitle(), data.getCatId(), (parent_ids.size() - 1), shortcuts, data.getThumbnail(), data.getId());
                                } else {
                                    setCatImages(parent_ids.indexOf(data.getCatId()), shortcuts, data.getThumbnail(), data.getId());
                                }
                            }
                        }
                    }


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
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates one category row, sets its title, and makes its "more" link open StarzListFragment
     * with cat, title and channel. The row is added before setCatImages runs, so index
     * (parent_ids.size() - 1) points at this row.
     */
    void setCategories(final String Title, final String catId, int index, JSONArray shortcuts, String thum, String showId) {
        try {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_starz_list, null);
            TextView tv_cat_title = (TextView) view.findViewById(R.id.tv_cat_title);
            tv_cat_title.setText(Title);

            TextView tv_more_list = (TextView) view.findViewById(R.id.tv_more_list);
            tv_more_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.Analytics(getActivity(), catId, Title);
                    Bundle bundle = new Bundle();
                    bundle.putString("cat", catId);
                    bundle.putString("title", Title);
                    bundle.putString("channel", Channel_id);
                    Utils.pushFragment(getActivity(), "StarzListFragment", R.id.main_fragment, true, bundle);
                }
            });

            cat_lin.addView(view);
            setCatImages(index, shortcuts, thum, showId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one thumbnail to row indexCat. It expects the row's child 1 to be a
     * HorizontalScrollView whose child 0 is a LinearLayout; if not, the cast fails and the
     * exception is only logged.
     */
    void setCatImages(int indexCat, JSONArray shortcuts, String thum, final String showId) {
       try {
           LinearLayout parent = (LinearLayout) cat_lin.getChildAt(indexCat);
           HorizontalScrollView scrollView = (HorizontalScrollView) parent.getChildAt(1);
           final LinearLayout linear = (LinearLayout) scrollView.getChildAt(0);
           //Set Movies Icons.
           View view = getActivity().getLayoutInflater().inflate(R.layout.item_img, null);
           ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
           Picasso.with(getActivity())
                   .load(Constants.IMG_BASE_URL + thum)
                   .into(item_img);
           // Thumbnail size is the film cell height minus 60 by half the screen width minus 100
           // pixels; on a 1080-pixel-wide screen that width is 440.
           item_img.getLayoutParams().height = (int) Utils.getCellHeightFilm(getActivity()) - 60;
           int screenWidth = Utils.getScreenWidth(getActivity());
           item_img.getLayoutParams().width = (screenWidth / 2) - 100;
           item_img.requestLayout();

           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
           // 20 pixels of space on each side of every thumbnail.
           params.setMargins(20, 0, 20, 0);
           item_img.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Opens VideoFragment, passing the show id as "cat_id" along with the channel
                   // id.
                   Utils.Analytics(getActivity(), showId, Channel_id);
                   Bundle bundle = new Bundle();
                   bundle.putString("cat_id", showId);
                   bundle.putString("ch_id", Channel_id);
                   Utils.pushFragment(getActivity(), "VideoFragment", R.id.main_fragment, true, bundle);
               }
           });
           // A row holds at most 14 thumbnails; any further show is inflated but not added.
           if (linear.getChildCount() < 14) {
               linear.addView(view, params);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Only scroll-state changes matter: when the pager settles, the indicator strip is redrawn for
     * the current page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && topSliderArray != null) {
                Utils.setPagerItems(getActivity(), top_lin, topSliderArray.size(), view_pager_top.getCurrentItem());
            }
        }
    }
}
