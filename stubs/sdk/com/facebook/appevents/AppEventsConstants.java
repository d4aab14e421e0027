// Stand-in for the Facebook SDK's AppEventsConstants: the SDK's POMs don't resolve here, and it
// is an analytics service. Plain names for the events and parameters the app logs.
package com.facebook.appevents;

public class AppEventsConstants {
    /**
     * These values differ from the Facebook SDK's, whose event and parameter names start with fb_.
     */
    public static final String EVENT_PARAM_CONTENT_ID = "content_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "content_type";
    public static final String EVENT_NAME_ADDED_TO_WISHLIST = "added_to_wishlist";
    public static final String EVENT_NAME_VIEWED_CONTENT = "viewed_content";

    private AppEventsConstants() {
    }
}
