/*
 * Shows a splash layout for three seconds, then starts MainActivity and finishes. On the way it
 * turns notification extras on the launch intent into the "Fragment" bundle that MainActivity.init
 * reads. While it waits, getSettings fetches geo settings and stores the country code, name and IP
 * in preferences, and a stored login is copied into Constants. The delayed hand-over runs on the
 * main thread after onCreate returns, so Constants is filled before MainActivity starts.
 */
package quanenia.orangetvegypt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Settings;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;
import quanenia.orangetvegypt.webservices.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so posted runnables run there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSettings();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getting data from notification
                Bundle extras = getIntent().getExtras();
                Bundle bundle = new Bundle();
                // show_id wins over channel_id, and show_id is forwarded as cat_id. For example,
                // extras with channel_id "118" and show_id "5" open VideoFragment, not
                // LiveFragment.
                if (extras != null && extras.containsKey("show_id")) {
                    bundle.putString( "Fragment", "VideoFragment");
                    bundle.putString("ch_id", extras.getString("channel_id"));
                    bundle.putString("cat_id",extras.getString("show_id"));
                    bundle.putString("video_id", extras.getString("video_id"));
                    startActivity(new Intent(getApplication(), MainActivity.class).putExtras(bundle));
                } else if (extras != null && extras.containsKey("channel_id") && extras.getString("channel_id").equalsIgnoreCase("118")) {
                    bundle.putString("Fragment", "LiveFragment");
                    startActivity(new Intent(getApplication(), MainActivity.class).putExtras(bundle));
                }else {
                    startActivity(new Intent(getApplication(), MainActivity.class));
                }
                // finish removes the splash, so Back from MainActivity does not return to it.
                finish();
            }
        }, 3000);

        String user_id = Utils.getPref(Constants.PREFERENCE_USER_ID, SplashActivity.this);
        // A stored id of one character or fewer is ignored and leaves the Constants user fields
        // unchanged; MainActivity's sign-in checks read these fields.
        if (user_id != null && user_id.length() > 1) {
            Constants.CHANNEL_USER_ID = user_id;
            Constants.USER_NAME = Utils.getPref(Constants.PREFERENCE_USER_NAME, SplashActivity.this);
            Constants.SESSION_ID = Utils.getPref(Constants.PREFERENCE_SESSION_ID, SplashActivity.this);
        }

    }

    /**
     * Leaving the splash (Back) drops the pending hand-over, so MainActivity is not started after
     * the user left.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getSettings() {
        // When offline, the request is skipped and any country prefs stored earlier stay as they
        // were.
        if (Utils.isNetworkAvailable(SplashActivity.this)) {
            Call<Settings> settingsCall = RestClient.getApiService().getSettings(Constants.KEY, Constants.USER_ID);
            settingsCall.enqueue(new Callback<Settings>() {
                @Override
                public void onResponse(Call<Settings> call, Response<Settings> response) {
                    // Only the code at the end of the body, geo and country chain must be
                    // non-null, so name and IP may be stored as null. A response that arrives
                    // after the three-second hand-over is dropped, because finish() has already
                    // been called and isFinishing() returns true.
                    if (!isFinishing() && response.body() != null && response.body().getGeo() != null && response.body().getGeo().getCountry() != null && response.body().getGeo().getCountry().getCode() != null) {
                        Utils.setPref(Constants.PREF_COUNTRY_CODE, response.body().getGeo().getCountry().getCode(), SplashActivity.this);
                        Utils.setPref(Constants.PREF_COUNTRY_NAME, response.body().getGeo().getCountry().getName(), SplashActivity.this);
                        Utils.setPref(Constants.PREF_COUNTRY_IP, response.body().getGeo().getIp(), SplashActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<Settings> call, Throwable t) {

                }
            });
            settingsCall.request();
        }
    }

}
