/*
 * Shows one channel's shows as cells in two columns under a featured slider, with spinners that
 * filter by category and language and reorder by views or title. Loading runs as a chain of
 * asynchronous requests: featured slides, then the category list, then the full show list, each
 * started from the previous one's callback, and the last one builds the spinners. Spinner choices
 * pass through the shared lists ongoingVideosList, catSortedVideos and sortFinal into setGridView,
 * which copies the list and inflates one cell per show. Scrolling the grid collapses or expands
 * the slider container by animating its height.
 */
package quanenia.orangetvegypt.fragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.adapters.TopSliderAdapter;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects arguments holding "channel" and "title" strings; if they are absent, init throws into
 * its own catch and nothing loads.
 */
public class CategoryItemFragment extends Fragment {

    /**
     * Sent with every request; it also picks the image fields, the cell shape and which cell
     * buttons show.
     */
    String Channel_id;
    String title;
    ImageView icBack;
    ImageView icSearch;
    ProgressBar progressBar;
    ProgressDialog pd;
    int myLastVisiblePos;
    /**
     * Set once onScroll has started a collapse, so repeated scroll callbacks don't start it again;
     * cleared when the grid returns near the top.
     */
    boolean animated;
    /**
     * Expanded slider-container height, captured on the first setupAnimation call and used as the
     * start of the collapse and the end of the expand.
     */
    int topSliderHeight;
    @Bind(R.id.cat_title)
    TextView cat_title;
    @Bind(R.id.view_pager_top)
    ViewPager view_pager_top;
    @Bind(R.id.top_lin)
    LinearLayout top_lin;
    @Bind(R.id.spin1)
    Spinner spin1;
    @Bind(R.id.spin2)
    Spinner spin2;
    @Bind(R.id.spin3)
    Spinner spin3;
    @Bind(R.id.lin_cat_item)
    LinearLayout lin_cat_item;
    @Bind(R.id.parent_cat_item)
    LinearLayout parent_cat_item;
    @Bind(R.id.lin1)
    LinearLayout lin1;
    @Bind(R.id.lin2)
    LinearLayout lin2;
    /**
     * Every published, geo-allowed show from the last show response, in server order; the
     * unfiltered base for category filtering.
     */
    ArrayList<Video> ongoingVideosList = new ArrayList<>();
    /**
     * Shows of the category picked in spin3, or the very same list object as ongoingVideosList
     * when the first entry is picked; the base for language filtering.
     */
    ArrayList<Video> catSortedVideos = new ArrayList<>();
    /**
     * Copy of the list last passed to setGridView; the two sort methods reorder it in place.
     */
    ArrayList<Video> sortFinal = new ArrayList<>();
    ArrayList<LatestVideos> topSliderArray;
    ArrayList<String> categories = new ArrayList<>();
    /**
     * Parallel to categories: index 0 holds an empty id for the leading first entry, so a spinner
     * position maps straight to an id.
     */
    ArrayList<String> cat_ids = new ArrayList<>();
    ArrayList<String> sortTitles = new ArrayList<>();
    ArrayList<Integer> sortViews = new ArrayList<>();
    /**
     * Sort choices for spin2; their positions 0 to 3 are the cases its listener tests.
     */
    String[] centerArray = {"الأحدث", "الأكثر مشاهدة\u200e", "أبجديا من الألف إلى الياء", "أبجديا من الياء إلى الألف"};
    String[] languageArray = {"الكل", "انكليزي", "خليجي\u200e", "سوري", "لبناني", "مصري", "مدبلج", "بدوي", "تركي", "عربي", "فصحة"};
    /**
     * Index-matched to languageArray and passed to langSorting: spin1 position 5 selects "Masri",
     * which is compared ignoring case with each show's language.
     */
    String[] languageArrayEng = {"All", "English", "Khaliji", "Syrian", "Lebanese", "Masri", "Moudablaj", "Badawi", "Terki", "Arabic", "Fosha"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress bar has no bound field, so it is looked up directly; binding must come
        // before init, which uses cat_title, view_pager_top and the other bound views.
        View view = inflater.inflate(R.layout.fragment_category_item, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Reads the arguments, wires the activity's back icon and the slider's page listener, then
     * starts the request chain through TopSlider. Any exception, such as missing arguments or
     * icons, is printed and the rest of init is skipped.
     */
    void init() {

        try {
            Bundle bundle = getArguments();
            Channel_id = bundle.getString("channel");
            title = bundle.getString("title");

            cat_title.setText(title);
            // Both icons belong to the hosting activity, not this layout; onResume and onStop
            // toggle them so only one of them shows while this fragment is in front.
            icBack = (ImageView) getActivity().findViewById(R.id.top_back);
            icSearch = (ImageView) getActivity().findViewById(R.id.top_search);

            icBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back is hidden before the pop, and onStop shows search again as the fragment
                    // leaves.
                    icBack.setVisibility(View.GONE);
                    getActivity().onBackPressed();
                }
            });

            view_pager_top.setOnPageChangeListener(new PageChangeListener());

            //*************TOPSLIDER**********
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
        // Leaving the front restores search and hides back for the screen underneath.
        icSearch.setVisibility(View.VISIBLE);
        icBack.setVisibility(View.GONE);
    }

    //***************************TOP_SLIDER*******************
    private void TopSlider() {
        // Uses the same endpoint as getAllShows, narrowed here by featured and limit.
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Channel_id);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("featured", "yes");
        params.put("p", Constants.PAGE);
        // Channels "110" and "131" take four slides and read their image from "thumbnail"; every
        // other channel takes three and reads "bg".
        if("110".equals(Channel_id) || "131".equals(Channel_id)) {
            params.put("limit", "4");
        }else{
            params.put("limit", "3");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/shows_by_channel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created here and is dismissed only in later callbacks, and only if
                // it is showing; the inline progress bar is what becomes visible.
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // The category request starts before this body is parsed, and onFailure starts it
                // too, so the grid loads whether or not the slider does; a parse error below does
                // not stop it.
                getCategories();
                Log.d("TAG", "onSuccess: " + response);
                try {

                    topSliderArray = new ArrayList<LatestVideos>();

                    JSONArray arr = new JSONArray(response);

                    for (int i = 0; i < arr.length(); i++) {
                        LatestVideos v = new LatestVideos();
                        v.title_ar = arr.getJSONObject(i).getString("category_title");
                        v.cat_id = Channel_id;
                        v.id = arr.getJSONObject(i).getString("id");
                        if("110".equals(Channel_id) || "131".equals(Channel_id)) {
                            v.img = arr.getJSONObject(i).getString("thumbnail");
                        }else{
                            v.img = arr.getJSONObject(i).getString("bg");
                        }
                        // A slide is kept only if Utils.AllowCountry accepts its geo_status and
                        // geo_countries; the container turns visible on the first kept slide and
                        // is left as it was when none pass.
                        String countries = arr.getJSONObject(i).getString("geo_countries");
                        String geo_status = arr.getJSONObject(i).getString("geo_status");
                        boolean geoAllow = Utils.AllowCountry(geo_status, countries, getActivity());
                        if (geoAllow) {
                            topSliderArray.add(v);
                            parent_cat_item.setVisibility(View.VISIBLE);
                        }
                    }

                    // Reversing and then selecting the last index starts the pager on the server's
                    // first slide: [A, B, C] becomes [C, B, A], and item 2 is A.
                    Collections.reverse(topSliderArray);


                    //****************************CHANGE_HEIGHT_OF_VIEWPAGER
                    ViewGroup.LayoutParams pagerParams = view_pager_top.getLayoutParams();
                    // LayoutParams height is in pixels, so the pager becomes 400 px tall.
                    pagerParams.height = 400;
                    view_pager_top.requestLayout();


                    view_pager_top.setAdapter(new TopSliderAdapter(getActivity(), topSliderArray));
                    view_pager_top.setCurrentItem(topSliderArray.size() - 1);
                    // top_lin is refilled from the slide count and current index;
                    // PageChangeListener repeats this call whenever a swipe settles.
                    Utils.setPagerItems(getActivity(), top_lin, topSliderArray.size(), view_pager_top.getCurrentItem());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getCategories();
            }
        });
    }

    /**
     * Loads this channel's categories into categories and cat_ids for spin3 and starts the full
     * show request once a response arrives. If this request fails, getAllShows is never called, so
     * the spinners and the grid stay empty.
     */
    private void getCategories() {

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Channel_id);
        params.put("no_order", "yes");

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.API_BASE_URL + "plus/categories", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // The show request starts before parsing, so it runs even if this body fails to
                // parse.
                getAllShows();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                Log.d("TAG", "onSuccess: " + response);

                // The lists are rebuilt with an entry first whose id is empty, so spinner position
                // i matches cat_ids index i; two categories give three entries, and position 2
                // holds the second category's id.
                categories = new ArrayList<>();
                cat_ids = new ArrayList<>();
                categories.add("الكل");
                cat_ids.add("");
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {

                        //***************SPINNER_CATEGORIES***********************
                        String cat = arr.getJSONObject(i).getString("title_ar");

                        categories.add(cat);

                        String cat_id = arr.getJSONObject(i).getString("id");
                        cat_ids.add(cat_id);

                    }
                } catch (Exception e) {
                    // A parse failure keeps the entries added before it, so spin3 can list only
                    // part of the categories.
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
     * Only the end of a swipe matters: on SCROLL_STATE_IDLE top_lin is refilled for the page now
     * shown, and the other callbacks do nothing.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int pos) {
            switch (pos) {

                case ViewPager.SCROLL_STATE_IDLE: // i.e. the end of the swipe

                    // topSliderArray stays null until a slider response is parsed, so a swipe
                    // before then changes nothing.
                    if (topSliderArray != null) {
                        Utils.setPagerItems(getActivity(), top_lin, topSliderArray.size(), view_pager_top.getCurrentItem());
                    }
                    break;
            }

        }

    }

    /**
     * Loads every show of the channel, keeps those that are published and allowed by
     * Utils.AllowCountry, fills ongoingVideosList, then builds the spinners.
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
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                try {
                    // All three lists are rebuilt on each response, so a repeated load replaces
                    // entries rather than appending.
                    ongoingVideosList = new ArrayList<Video>();
                    sortTitles = new ArrayList<String>();
                    sortViews = new ArrayList<Integer>();

                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {

                        Video video = new Video();
                        JSONObject json = arr.getJSONObject(i);

                        String publish = json.getString("publish");
                        // Shows whose publish is not "yes", ignoring case, are skipped before any
                        // other field is read.
                        if (publish.equalsIgnoreCase("yes")) {

                            // Video fields carry show values here: duration holds total_videos and
                            // update time holds total_durations, each with the text "null" turned
                            // into "0" so getViews can display or parse it.
                            video.setDuration(json.getString("total_videos"));
                            if (video.getDuration() == null || video.getDuration().equalsIgnoreCase("null")) {
                                video.setDuration("0");
                            }
                            video.setUpdateTime(json.getString("total_durations"));
                            if (video.getUpdateTime() == null || video.getUpdateTime().equalsIgnoreCase("null")) {
                                video.setUpdateTime("0");
                            }
                            video.setId(json.getString("id"));

                            // Channels "82" and "109" read "thumbnail" and the rest read "cover";
                            // getViews gives these two channels the taller film cell.
                            if(Channel_id.equals("82") || Channel_id.equals("109")) {
                                video.setThumbnail(json.getString("thumbnail"));
                            }else {
                                video.setThumbnail(json.getString("cover"));
                            }
                            video.setTitleEn(json.getString("title_en"));
                            video.setTitleAr(json.getString("title_ar"));
                            video.setDescriptionEn(json.getString("description_en"));
                            video.setDescriptionAr(json.getString("description_ar"));
                            video.setPublish(json.getString("publish"));
                            video.setChannelId(Channel_id);
                            video.setFeatured(json.getString("featured"));
                            video.setPremium(json.getString("premium"));
                            video.setUserId(json.getString("user_id"));
                            video.setGeoCountries(json.getString("geo_countries"));
                            video.setCatAr(json.getString("category_title"));
                            // faved_id is optional and fav_type is read only alongside it; without
                            // them both stay unset for getViews' null checks.
                            if (json.has("faved_id")) {
                                video.setFavorite(json.getString("faved_id"));
                                video.setFav_type(json.getString("fav_type"));
                            }
                            video.setCatId(json.getString("parent_id"));
                            // Any other missing key makes getString throw, which ends the whole
                            // loop in the catch below, so inflateSpinners is not reached.
                            video.setLanguage(json.getString("language"));

                            video.setTodayViews(json.getString("total_views"));
                            String geo_countries = json.getString("geo_countries");
                            String geo_status = json.getString("geo_status");
                            boolean geoAllow = Utils.AllowCountry(geo_status, geo_countries, getActivity());
                            if (geoAllow) {
                                ongoingVideosList.add(video);

                                // A view count that is not a number only loses its sortViews
                                // entry; the show is still listed.
                                try {
                                    String totalViews = json.getString("total_views");
                                    if (totalViews == null || totalViews.equalsIgnoreCase("null")) {
                                        totalViews = "0";
                                    }
                                    sortViews.add(Integer.parseInt(totalViews));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sortTitles.add(json.getString("title_ar"));
                            }
                        }
                    }
                    // The spinners are built only once ongoingVideosList is complete, since their
                    // first selections draw the grid from it.
                    inflateSpinners();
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

    //*********SET_GRID_VIEW*************************
    void setGridView(ArrayList<Video> videos) {

        try {

            // sortFinal is a copy, so a later sort leaves ongoingVideosList and catSortedVideos in
            // the server's order for "newest".
            sortFinal = new ArrayList<>(videos);
            // The cells go into lin1 and lin2 through getViews; the grid is used here only for its
            // scroll events.
            final GridView gridview = (GridView) getActivity().findViewById(R.id.gv_cat_items);
            getViews(sortFinal);

            gridview.setFocusable(true);

            myLastVisiblePos = gridview.getFirstVisiblePosition();

            gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // When scrolling stops, an offset past 100 collapses the slider unless already
                    // marked, and an offset under 20 clears the mark and expands it; between 20
                    // and 100 nothing changes.
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            View child = gridview.getChildAt(0);
                            // Approximates pixels scrolled, assuming equal row heights: first
                            // visible position 2, row height 300 and top -50 give 50 + 600 = 650.
                            int off = -child.getTop() + gridview.getFirstVisiblePosition() * child.getHeight();
                            Log.d("TAG", "scrolling: " + off);
                            if (off > 100 && !animated) {
                                setupAnimation(true);
                            } else if (off < 20) {
                                animated = false;
                                setupAnimation(false);
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View vi = gridview.getChildAt(0);
                    if (vi != null) {
                        int off = -vi.getTop() + gridview.getFirstVisiblePosition() * vi.getHeight();
                        Log.d("TAG", "scrolling: " + off);
                        if (off > 100 && !animated) {
                            // Marking before the call keeps the many onScroll callbacks from
                            // restarting the collapse; setupAnimation also returns early once the
                            // container height is 0.
                            animated = true;
                            setupAnimation(true);

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds both columns from videoList: each show gets an inflated feature_image cell with its
     * image, title, count or runtime label, like and add buttons, and an image tap that opens
     * VideoFragment.
     */
    void getViews(final ArrayList<Video> videoList) {

        // Clearing first makes each call replace the whole grid, which is how every filter and
        // sort redraws.
        lin1.removeAllViews();
        lin2.removeAllViews();

        for (int i = 0; i < videoList.size(); i++) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.feature_image, null, false);

            ImageView img_big = (ImageView) view.findViewById(R.id.icon);
            img_big.setRotationY(180f);
            Video video = videoList.get(i);

            if (video != null) {
                // A cell without a thumbnail path keeps no loaded image; a present path is
                // appended to Constants.IMG_BASE_URL.
                if (video.getThumbnail() != null && !video.getThumbnail().isEmpty() && !video.getThumbnail().equals("")) {
                    Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + video.getThumbnail()).into(img_big);
                }
            }
            //***FAV_ADD_SHOW_DURATIONS***
            String channelId = video.getChannelId();
            // Every Video built in getAllShows carries Channel_id, so all cells of one list take
            // the same channel branches below; both icons are final because the click listeners
            // swap their images.
            final ImageView img_add = ((ImageView) view.findViewById(R.id.img_add));
            final ImageView img_like = ((ImageView) view.findViewById(R.id.img_like));
            // Channel 109 shows a film-sized cell without the time label, as OngoingAdapter does;
            // the runtime written into the hidden label below is not shown.
            if (channelId.equalsIgnoreCase("109")) {
                final TextView time = ((TextView) view.findViewById(R.id.time));
                time.setVisibility(View.GONE);
                img_big.getLayoutParams().height = (int) Utils.getCellHeightFilm(getActivity());
                img_big.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String duration = Utils.getFrameduration(Long.parseLong(video.getUpdateTime()));
                ((TextView) view.findViewById(R.id.time)).setText(duration);
            } else {
                ((TextView) view.findViewById(R.id.time)).setText("عدد الحلقات " + video.getDuration());
                // Channel "117" replaces the episode-count wording with a clip-count wording; the
                // number is still total_videos.
                if (channelId.equals("117")) {
                    ((TextView) view.findViewById(R.id.time)).setText("عدد المقاطع " + video.getDuration());
                }
            }

            if (channelId.equalsIgnoreCase("82")) {
                view.findViewById(R.id.img_add).setVisibility(View.GONE);
                img_big.getLayoutParams().height = (int) Utils.getCellHeightFilm(getActivity());
                img_big.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Channel "82" hides the add button and shows Utils.getFrameduration of
                // total_durations, which getAllShows defaults to "0" so the text "null" still
                // parses.
                String duration = Utils.getFrameduration(Long.parseLong(video.getUpdateTime()));
                ((TextView) view.findViewById(R.id.time)).setText(duration);
            } else {
                // Only channel "82" cells keep the like button; the add button stays for every
                // channel except "82".
                img_like.setVisibility(View.GONE);
            }

            view.findViewById(R.id.time).setRotationY(180f);
            img_big.requestLayout();

            ((TextView) view.findViewById(R.id.title)).setText(video.getTitleAr());
            view.findViewById(R.id.title).setRotationY(180f);

            String fav = video.getFavorite();
            // A favourite is a faved_id that is non-empty and not the text "null"; it starts the
            // like icon orange.
            if (fav != null && !fav.equalsIgnoreCase("null") && fav.length() > 0) {
                img_like.setImageResource(R.mipmap.like_orange);
            }


            final int pos = i;
            img_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.Analytics(getActivity(), videoList.get(pos).getId(), videoList.get(pos).getTitleAr());
                    // SetRemoveFavorite is called only when CHANNEL_USER_ID is longer than one
                    // character; otherwise the login screen is shown and the icon stays as it is.
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoList.get(pos).getId(), false);
                        // The icon is toggled from the drawable it shows now, as checked by
                        // Utils.checkImageResource, right after the request is started.
                        if (Utils.checkImageResource(getActivity(), img_like, R.mipmap.like_orange)) {
                            img_like.setImageResource(R.mipmap.like);
                        } else {
                            img_like.setImageResource(R.mipmap.like_orange);
                        }
                    } else {
                        Utils.showLogin(getActivity());
                    }
                }
            });

            String fav_type = video.getFav_type();
            // fav_type "0" starts the add icon in its selected image.
            if (fav_type != null && fav_type.equals("0")) {
                img_add.setImageResource(R.mipmap.add_list_selected);
            }

            final int position = i;
            img_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.Analytics(getActivity(), videoList.get(position).getId(), videoList.get(position).getTitleAr());
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        // Unlike the like path, this calls the one-argument Fav, and when the id
                        // is too short it also runs Utils.LOGOUT after showing login.
                        new SetRemoveFavorite().Fav(videoList.get(position).getId());
                        if (Utils.checkImageResource(getActivity(), img_add, R.mipmap.add_list_selected)) {
                            img_add.setImageResource(R.mipmap.add_to_list);
                        } else {
                            img_add.setImageResource(R.mipmap.add_list_selected);
                        }
                    } else {
                        Utils.showLogin(getActivity());
                        Utils.LOGOUT(getActivity());
                    }
                }
            });

            img_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.Analytics(getActivity(), videoList.get(position).getId(), videoList.get(position).getTitleAr());
                    Bundle bundle = new Bundle();
                    // VideoFragment gets the show id under "cat_id" and its channel under "ch_id",
                    // and is pushed into main_fragment with true passed.
                    bundle.putString("cat_id", videoList.get(position).getId());
                    bundle.putString("ch_id", videoList.get(position).getChannelId());
                    Utils.pushFragment(getActivity(), "VideoFragment", R.id.main_fragment, true, bundle);
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 0, 0, 20);
            // Cells alternate columns: five shows put indexes 0, 2 and 4 in lin2 and 1 and 3 in
            // lin1, each with a 20 px bottom margin.
            if (i % 2 == 0) {
                lin2.addView(view, lp);
            } else {
                lin1.addView(view, lp);
            }
        }
    }

    //*****************SET_ANIMATION*******************
    void setupAnimation(boolean animate) {

        // The first call records the container's current height as the expanded size, and later
        // calls reuse it even after the container has shrunk.
        if (topSliderHeight == 0) {
            topSliderHeight = parent_cat_item.getHeight();
        }
        final ValueAnimator anim;

        int height = parent_cat_item.getHeight();

        // A collapse runs only while the container still has height, and an expand only once it is
        // 0, so a repeated call in the same state returns without a second animation; a
        // topSliderHeight of 600 collapses from 600 to 0 over 300 ms.
        if (animate) {
            if (height > 0) {
                anim = ValueAnimator.ofInt(topSliderHeight, 0).setDuration(300);
            } else {
                return;
            }
        } else {
            if (height > 0) {
                return;
            }
            anim = ValueAnimator.ofInt(0, topSliderHeight).setDuration(300);
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                // Each frame writes the animated value into the layout height and requests layout,
                // which is what resizes the container.
                parent_cat_item.getLayoutParams().height = value;
                parent_cat_item.requestLayout();
            }
        });

        final AnimatorSet set = new AnimatorSet();
        set.play(anim);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();

    }
    //======================SPINNER_SORTING============================


    void inflateSpinners() {

        // Spinner Drop down elements
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item1, categories);
        // The closed spinner uses simple_spinner_dropdown_item1 and the open list
        // simple_spinner_dropdown_item; all three spinners share this pair.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // After layout, a Spinner reports its initial position 0 to its listener, which is what
        // first fills the grid with every show.
        spin3.setAdapter(adapter);

        spin3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // A new category resets language and sort to their first entries, so the grid is
                // redrawn from the category alone.
                spin1.setSelection(0);
                spin2.setSelection(0);
                if (position > 0) {
                    catSorting(cat_ids.get(position));
                } else {
                    // This shares the list object rather than copying it; catSorting replaces
                    // catSortedVideos with a new list instead of clearing it, so ongoingVideosList
                    // keeps its contents.
                    catSortedVideos = ongoingVideosList;
                    setGridView(catSortedVideos);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item1, languageArray);
        adapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spin1.setAdapter(adapter1);

        spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A new language resets the sort to its first entry; the filter narrows
                // catSortedVideos, not the full list, so category and language combine.
                spin2.setSelection(0);
                if (position > 0) {
                    langSorting(languageArrayEng[position]);
                } else {
                    // Choosing "all" languages redraws the current category list.
                    setGridView(catSortedVideos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item1, centerArray);
        adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spin2.setAdapter(adapter2);

        spin2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Positions 1 to 3 reorder sortFinal, the copy of what the grid last showed, so
                // sorting keeps the current category and language filters.
                if (position == 1) {
                    sortMostViews();
                } else if (position == 2) {
                    sortAlphabatically("most");
                } else if (position == 3) {
                    sortAlphabatically("less");
                } else if (spin1.getSelectedItemPosition() > 0) {
                    // Newest keeps the language picked: picking a language resets this spinner.
                    langSorting(languageArrayEng[spin1.getSelectedItemPosition()]);
                } else {
                    setGridView(catSortedVideos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }


    //***********SORT_MOST_VIEWS***********
    void sortMostViews() {

        // This sorts the copy of whatever list the grid last showed.
        Collections.sort(sortFinal, new Comparator<Video>() {
            @Override
            public int compare(Video lhs, Video rhs) {
                // A missing or "null" count is treated as 0; any other non-numeric text makes
                // Integer.parseInt throw out of Collections.sort.
                String rightTotalViews = "0";
                rightTotalViews = rhs.getTodayViews();
                if (rightTotalViews == null || rightTotalViews.equalsIgnoreCase("null")) {
                    rightTotalViews = "0";
                }
                String leftTotalViews = lhs.getTodayViews();
                if (leftTotalViews == null || leftTotalViews.equalsIgnoreCase("null")) {
                    leftTotalViews = "0";
                }

                int leftViews = Integer.parseInt(leftTotalViews);
                int rightViews = Integer.parseInt(rightTotalViews);

                int i = -1;
                // viewsorder is fixed at "most", so the second branch runs: a larger count sorts
                // first, so left 5 and right 9 return 1 and put the 9-view show ahead, while equal
                // counts return 0.
                String viewsorder = "most";

                if ("Less".equalsIgnoreCase(viewsorder)) {
                    if (rightViews < leftViews)
                        i = 1;
                    else if (leftViews == rightViews)
                        i = 0;
                } else {
                    if (leftViews < rightViews)
                        i = 1;
                    else if (leftViews == rightViews)
                        i = 0;
                }
                return i;
            }
        });
        // setGridView copies sortFinal again, so each later sort starts from the order last drawn.
        setGridView(sortFinal);
    }

    /**
     * "most" gives ascending String.compareTo order of the Arabic titles and any other value the
     * reverse; compareTo orders by UTF-16 code units, not by locale collation.
     */
    void sortAlphabatically(final String sort) {

        Collections.sort(sortFinal, new Comparator<Video>() {
            @Override
            public int compare(Video lhs, Video rhs) {
                String leftName = lhs.getTitleAr(),
                        rightName = rhs.getTitleAr();
                if (sort.equalsIgnoreCase("most")) {
                    return leftName.compareTo(rightName);
                } else {
                    return rightName.compareTo(leftName);
                }
            }
        });
        setGridView(sortFinal);
    }


    /**
     * Keeps shows whose parent_id equals id, ignoring case; an id with no match gives an empty
     * list and an empty grid.
     */
    void catSorting(String id) {
        catSortedVideos = new ArrayList<>();

        for (int i = 0; i < ongoingVideosList.size(); i++) {
            if (id.equalsIgnoreCase(ongoingVideosList.get(i).getCatId())) {
                catSortedVideos.add(ongoingVideosList.get(i));
            }
        }
        setGridView(catSortedVideos);
    }

    void langSorting(String language) {
        ArrayList<Video> list = new ArrayList<>();

        // The language filter narrows the current category list. Its result is not stored; the
        // sort spinner's "newest" entry filters again.
        for (int i = 0; i < catSortedVideos.size(); i++) {
            // Languages Masri, Syrian and masri with language "Masri" keep the first and third
            // shows.
            if (language.equalsIgnoreCase(catSortedVideos.get(i).getLanguage())) {
                list.add(catSortedVideos.get(i));
            }
        }
        setGridView(list);
    }
}
