/*
 * Hosts a single fragment container and switches its content from a bottom navigation bar and the
 * top account and search icons. onCreate binds the views. init then subscribes the device to push
 * topics and picks the first fragment from the launch extras that SplashActivity supplies, and
 * viewOnClick routes the bar taps to onClick. Each tap repaints the bottom icons through
 * bottomImageSelected and hands a fragment name to Utils.pushFragment for R.id.main_fragment. The
 * favorites and live tabs read Constants.CHANNEL_USER_ID, which SplashActivity fills from
 * preferences, to decide whether a user is signed in.
 */
package quanenia.orangetvegypt.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    // "ButterKnife" Library is integrated to bind XML to JAVA so we don't have to do 'findViewById' for every item
    @Bind(R.id.home_rl_bot)
    RelativeLayout home_rl_bot;
    @Bind(R.id.bot_rl_cat)
    RelativeLayout bot_rl_cat;
    @Bind(R.id.bot_rl_catch)
    RelativeLayout bot_rl_catch;
    @Bind(R.id.bot_rl_fav)
    RelativeLayout bot_rl_fav;
    @Bind(R.id.bot_rl_home)
    RelativeLayout bot_rl_home;
    @Bind(R.id.bot_rl_live)
    RelativeLayout bot_rl_live;
    @Bind(R.id.bot_img_cat)
    ImageView bot_img_cat;
    @Bind(R.id.bot_img_catch)
    ImageView bot_img_catch;
    @Bind(R.id.bot_img_fav)
    ImageView bot_img_fav;
    @Bind(R.id.bot_img_home)
    ImageView bot_img_home;
    @Bind(R.id.bot_img_live)
    ImageView bot_img_live;
    @Bind(R.id.top_account)
    ImageView top_account;
    @Bind(R.id.top_account_selected)
    ImageView top_account_selected;
    @Bind(R.id.top_search)
    ImageView top_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // We need to pass application context before setting content view.
        super.onCreate(savedInstanceState);
        // Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // setContentView must come before ButterKnife.bind, because the binder looks each id up in
        // the inflated layout and fails on a missing view. bind in turn must precede init and
        // viewOnClick, which use the bound fields.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        init(extras);
        viewOnClick();
    }

    /**
     * The extras are the intent's, not saved instance state, so they are null on a normal launch.
     */
    void init(Bundle extras) {

        // subscribe topics
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Two topics are joined: one whose name ends in this device's ANDROID_ID, so it is unique
        // to the device, and one with the same prefix that every install joins.
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/mangomolo_129_" + android_id);
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/mangomolo_129");


        // set default values for bottom bar
        bottomImageSelected(R.mipmap.category_icon, R.mipmap.favorite_icon, R.mipmap.catchup_icon, R.mipmap.unselected_live, R.mipmap.home_icon_selected);
        // check if any Fragment should be implemented OR home is the default fragment
        if (extras == null) {
            // A normal launch has no extras, so home is shown with its icon already highlighted by
            // the default call above.
            bottomViewColor(R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorTheme);
            Utils.pushFragment(MainActivity.this, "HomeFragment", R.id.main_fragment, false, null);

        } else {
            // SplashActivity sets "Fragment" in each bundle it passes. The video case forwards the
            // whole bundle, so ch_id, cat_id and video_id reach the fragment, while the bar keeps
            // the home icon highlighted.
            if (extras.getString("Fragment").equalsIgnoreCase("VideoFragment")) {
                Utils.pushFragment(MainActivity.this, "VideoFragment", R.id.main_fragment, false, extras);
            }
            else if (extras.getString("Fragment").equalsIgnoreCase("LiveFragment")) {
                // Live replaces the home-selected default set above, so the bar matches the
                // fragment being shown.
                bottomImageSelected(R.mipmap.category_icon, R.mipmap.favorite_icon, R.mipmap.catchup_icon, R.mipmap.selected_live, R.mipmap.home_icon);
                bottomViewColor(R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorTheme, R.color.colorWhite);
                Utils.pushFragment(MainActivity.this, "LiveFragment", R.id.main_fragment, false, extras);
            }
        }
    }

    /**
     * The activity is the one listener for all eight views; onClick tells them apart by id.
     */
    void viewOnClick() {
        bot_rl_cat.setOnClickListener(this);
        bot_rl_fav.setOnClickListener(this);
        bot_rl_catch.setOnClickListener(this);
        bot_rl_live.setOnClickListener(this);
        bot_rl_home.setOnClickListener(this);

        top_account.setOnClickListener(this);
        top_account_selected.setOnClickListener(this);
        top_search.setOnClickListener(this);
    }

    /**
     * A clean way to arrange bottom bar
     */
    void bottomImageSelected(int cat, int fav, int catch_up, int live, int home) {
        bot_img_cat.setImageResource(cat);
        bot_img_fav.setImageResource(fav);
        bot_img_catch.setImageResource(catch_up);
        bot_img_live.setImageResource(live);
        bot_img_home.setImageResource(home);
    }

    void bottomViewColor(int colorCat, int colorFav, int colorCatchUp, int colorLive, int colorHome) {
//        TODO handle the views for this platform menu
    }

    @Override
    public void onClick(View v) {
        // Bottom-bar destinations pass false as pushFragment's fourth argument and top-bar
        // destinations pass true; every bar case passes its drawables in bottomImageSelected's
        // parameter order.
        switch (v.getId()) {

            case R.id.bot_rl_home:
                bottomImageSelected(R.mipmap.category_icon, R.mipmap.favorite_icon, R.mipmap.catchup_icon, R.mipmap.unselected_live, R.mipmap.home_icon_selected);
                bottomViewColor(R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorTheme);
                Utils.pushFragment(MainActivity.this, "HomeFragment", R.id.main_fragment, false, null);
                break;
            case R.id.bot_rl_cat:
                bottomImageSelected(R.mipmap.category_selected, R.mipmap.favorite_icon, R.mipmap.catchup_icon, R.mipmap.unselected_live, R.mipmap.home_icon);
                bottomViewColor(R.color.colorTheme, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite);
                Utils.pushFragment(this, "CategoriesFragment", R.id.main_fragment,  false, null);
                break;
            case R.id.bot_rl_fav:
                // A user id of two or more characters counts as signed in. SplashActivity copies
                // the id from preferences only under the same length test, so an id such as "7" is
                // treated as signed out here. When signed out, the login screen is shown and
                // LOGOUT runs, and the bar is left as it was.
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    bottomImageSelected(R.mipmap.category_icon, R.mipmap.favorite_selected, R.mipmap.catchup_icon, R.mipmap.unselected_live, R.mipmap.home_icon);
                    bottomViewColor(R.color.colorWhite, R.color.colorTheme, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite);
                    Utils.pushFragment(this, "FavoriteFragment", R.id.main_fragment,  false, null);
                } else {
                    Utils.showLogin(this);
                    Utils.LOGOUT(this);
                }
                break;
            case R.id.bot_rl_catch:
                bottomImageSelected(R.mipmap.category_icon, R.mipmap.favorite_icon, R.mipmap.catchup_icon, R.mipmap.unselected_live, R.mipmap.home_icon);
                bottomViewColor(R.color.colorWhite, R.color.colorWhite, R.color.colorTheme, R.color.colorWhite, R.color.colorWhite);
                break;
            case R.id.bot_rl_live:
                // Live uses the same sign-in test and the same signed-out path as favorites.
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    bottomImageSelected(R.mipmap.category_icon, R.mipmap.favorite_icon, R.mipmap.catchup_icon, R.mipmap.selected_live, R.mipmap.home_icon);
                    bottomViewColor(R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorTheme, R.color.colorWhite);
                    Utils.pushFragment(this, "LiveFragment", R.id.main_fragment,  false, null);
                } else {
                    Utils.showLogin(this);
                    Utils.LOGOUT(this);
                }
                break;
            case R.id.top_account:
                // Unlike the bar tabs, the account icon tests the stored preference for null
                // rather than Constants.CHANNEL_USER_ID. Any stored id, even one character long,
                // therefore opens the account screen instead of login.
                if (Utils.getPref(Constants.PREFERENCE_USER_ID, MainActivity.this) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("package_id", "0");
                    Utils.pushFragment(MainActivity.this, "LoginFragment", R.id.main_fragment,  true, bundle);
                } else {
                    // Swapping to the selected icon marks the account screen as open; no code in
                    // this class swaps the two icons back.
                    top_account.setVisibility(View.GONE);
                    top_account_selected.setVisibility(View.VISIBLE);
                    Utils.pushFragment(MainActivity.this, "MyAccountFragment", R.id.main_fragment,  true, null);
                }
                break;
            case R.id.top_search:
                Utils.pushFragment(MainActivity.this, "SearchFragment", R.id.main_fragment,  true, null);
                break;
            default:
                break;

        }

    }

}
