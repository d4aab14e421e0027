// Stand-in for the Facebook SDK's FacebookSdk: the SDK's POMs don't resolve here, and it is a
// sign-in/share/analytics service. Initialising only writes to the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void sdkInitialize(Context context) {
        Log.d(TAG, "initialized");
    }
}
