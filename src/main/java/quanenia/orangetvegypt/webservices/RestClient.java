package quanenia.orangetvegypt.webservices;

import android.os.Handler;
import android.os.Looper;

import quanenia.orangetvegypt.global.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily built Retrofit client on Constants.BASE_URL; the API paths start with "/", so they resolve
 * against the host root. Answers come on the main thread, where the callers draw them.
 */
public class RestClient {
    private static API apiService;

    private RestClient() {
    }

    public static API getApiService() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            apiService = retrofit.create(API.class);
        }
        return apiService;
    }
}
