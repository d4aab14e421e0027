/*
 * Holds app-wide settings as static fields: server addresses used to build request URLs, Bundle
 * argument keys, font asset paths, paging defaults, session values and SharedPreferences keys. The
 * non-final fields are shared mutable state: CHANNEL_USER_ID, USER_NAME and SESSION_ID are reset
 * by Utils.LOGOUT, and CHANNEL_USER_ID decides whether a favourite tap is sent.
 */
package quanenia.orangetvegypt.global;

public class Constants {
    public static String IMG_BASE_URL = "http://admin.mangomolo.com/analytics/";

    public static String BASE_URL = "http://admin.mangomolo.com";

    public static final String VIDEO_BASE_URL = "http://dmivll.mangomolo.com/vod/_definst_/smil:";
    /**
     * Built once when the class initialises, so reassigning BASE_URL later leaves this value
     * unchanged; request code appends paths such as plus/favor to it.
     */
    public static String API_BASE_URL = BASE_URL+"/analytics/index.php/";

    public static String GoogleAPI_BASE_URL = "http://www.googleapis.com/";

    public static final String BundleVideoId = "video_id";
    public static final String BundleShowCat = "show_cat";
    public static final String BundleShowCatImg = "show_cat_img";
    public static final String BundleShowId = "show_id";


    public static final String AWAAN_VIDEO_URL = "http://awaan.ae/video/";
    public static final String GoogleShortUrlApi = "YOUR_GOOGLE_API_KEY";

    public static String FONT_ARIAL = "fonts/arial.ttf";
    public static String FONT_HELVETICA_ROMAN = "fonts/HelveticaNeueLTArabic-Roman.ttf";
    public static String FONT_HELVETICA_LIGHT = "fonts/HelveticaNeueLTArabic-Light.ttf";
    public static String FONT_HELVETICA_BOLD = "fonts/HelveticaNeueLTArabic-Bold.ttf";

    public static String LIMIT = "10";
    public static String PAGE = "1";
    public static String KEY = "YOUR_API_KEY";
    public static String USER_ID = "129";
    /**
     * Empty means no logged-in user; inflateLatestVideos requires a length above 1 before sending
     * a favourite request.
     */
    public static String CHANNEL_USER_ID = "";
    public static String USER_NAME = "";
    public static String SESSION_ID = "";
    /**
     * Name of the single SharedPreferences file that every Utils preference helper reads and
     * writes.
     */
    public static final String PREF_APP_NAME = "OrangeTV";
    public static String PREFERENCE_USER_ID = "user_id";

    public static String PREFERENCE_USER_NAME = "user_name";

    public static String PREFERENCE_SESSION_ID = "session_id";

    public static String PREFERENCE_SUBSCRIPTION = "subscription";

    public static int DIALOG_TYPE = 5;

    public static String PREF_COUNTRY_NAME = "country_name";

    public static String PREF_COUNTRY_IP = "country_ip";

    /**
     * Read by Utils.AllowCountry and matched case-insensitively as a substring of the
     * allowed-country list.
     */
    public static String PREF_COUNTRY_CODE = "country_code";
}
