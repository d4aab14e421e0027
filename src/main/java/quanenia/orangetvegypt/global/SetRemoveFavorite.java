/*
 * Sends favourite changes to the server as form-encoded POSTs through AsyncHttpClient, with
 * Constants.USER_ID and Constants.KEY in the query string. One overload takes an explicit channel
 * user id and a flag, and the other reads Constants.CHANNEL_USER_ID and always sends fav_type 0.
 * Both calls return before the reply arrives. The reply is only logged and nothing reports back to
 * the caller, so the UI cannot learn whether the change was stored.
 */
package quanenia.orangetvegypt.global;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class SetRemoveFavorite {
    /**
     * When is_fav is false, the fav_type field is left out entirely rather than sent as 0;
     * inflateLatestVideos calls this with false.
     */
    public void Fav(String channel_user_id, String faved_id, boolean is_fav) {
        RequestParams params = new RequestParams();
        params.put("channel_userid", channel_user_id); // userId you get after successful login or signup
        params.put("faved_id", faved_id); // videoId in case of video or show it
        if (is_fav) {
            params.put("fav_type", 1);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler runs later, on the reply; a failure's status code and body are ignored, and
        // only the error text is logged.
        client.post(Constants.API_BASE_URL + "plus/favor?user_id=" + Constants.USER_ID + "&key=" + Constants.KEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("TAG", "onSuccess: " + new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
            }
        });
    }

    public void Fav(String faved_id) {
        RequestParams params = new RequestParams();
        params.put("channel_userid", Constants.CHANNEL_USER_ID); // userId you get after successful login or signup
        params.put("faved_id", faved_id); // videoId in case of video or show it
        // fav_type is always 0 here, while the other overload either sends 1 or omits the field.
        params.put("fav_type", 0);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Constants.API_BASE_URL + "plus/favor?user_id=" + Constants.USER_ID + "&key=" + Constants.KEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("TAG", "onSuccess: " + new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", "onFailure: " + error.toString());
            }
        });
    }
}
