/*
 * Declares the Retrofit service for the app's web backend: each method only describes an HTTP
 * request, and Retrofit builds a Call that the caller must execute or enqueue to send it. Every
 * path begins with a slash, so Retrofit resolves it against the host of the base URL and drops any
 * path that base URL carries. Most endpoints take a key and user_id pair, sent as query
 * parameters, form fields or path segments depending on the method.
 */
package quanenia.orangetvegypt.webservices;

import com.google.gson.JsonObject;

import quanenia.orangetvegypt.data.AdRollVideo;
import quanenia.orangetvegypt.data.Category;
import quanenia.orangetvegypt.data.Result;
import quanenia.orangetvegypt.data.SearchResult;
import quanenia.orangetvegypt.data.Settings;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface API {
    /**
     * The JsonObject body is serialized by the Retrofit converter, and the explicit Content-Type
     * header marks it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/urlshortener/v1/url")
    Call<Object> getShortUrl(@Query("key") String key, @Body JsonObject body);

    @Headers("Accept: application/json")
    @GET("/analytics/index.php/plus/settings")
    Call<Settings> getSettings(@Query("key") String key,
                               @Query("user_id") String user_id);

    /**
     * Shares one endpoint with categories; the scope and action values select what the server
     * does, and the reply is read as a single Result object.
     */
    @Headers("Accept: application/json")
    @GET("/analytics/index.php/nand")
    Call<Result> category(@Query("scope") String scope,
                          @Query("action") String action,
                          @Query("key") String key,
                          @Query("user_id") String user_id,
                          @Query("cat_id") String cat_id,
                          @Query("channel_id") String channel_id,
                          @Query("p") String p,
                          @Query("limit") String limit);

    /**
     * Here the same endpoint's reply is parsed as a JSON array of Category.
     */
    @Headers("Accept: application/json")
    @GET("/analytics/index.php/nand")
    Call<List<Category>> categories(@Query("key") String key,
                                    @Query("user_id") String user_id,
                                    @Query("scope") String scope,
                                    @Query("action") String action,
                                    @Query("channel_id") String channel_id);

    /**
     * Unlike its neighbours this sends no Accept header.
     */
    @GET("/analytics/index.php/plus/search_result")
    Call<SearchResult> search_result(@Query("key") String key,
                                     @Query("user_id") String user_id,
                                     @Query("query") String query,
                                     @Query("channel_userid") String channel_userid);

    /**
     * Mixes encodings: key and user_id travel in the query string while video, channel, device and
     * position go in the form body; FormUrlEncoded requires at least one Field.
     */
    @FormUrlEncoded
    @POST("/analytics/index.php/nand/setResumePosition")
    Call<Object> setResumePosition(@Query("key") String key,
                                   @Query("user_id") String user_id,
                                   @Field("video_id") String video_id,
                                   @Field("channel_userid") String channel_userid,
                                   @Field("device_id") String device_id,
                                   @Field("position") String position);


    /**
     * All values go in the form body, under server names such as userid and videoid that differ
     * from the Java parameter names.
     */
    @FormUrlEncoded
    @POST("/analytics/index.php/crosssitestats/UpdateOnline")
    Call<Object> UpdateOnline(@Field("key") String key,
                                 @Field("userid") String user_id,
                                 @Field("browserOS") String browserOS,
                                 @Field("videoid") String video_id,
                                 @Field("channelid") String channel_id,
                                 @Field("sessionid") String sessionid,
                                 @Field("domain") String domain,
                                 @Field("device") String device);

    // /analytics/index.php/api/getLiveAds/{live_id}/{user_id}/{key}
    @Headers("Accept: application/json")
    @GET("/analytics/index.php/api/getLiveAds/{live_id}/{user_id}/{key}")
    Call<AdRollVideo> getLiveAds(@Path("key") String key,
                           @Path("user_id") String user_id,
                           @Path("live_id") String live_id);


}
