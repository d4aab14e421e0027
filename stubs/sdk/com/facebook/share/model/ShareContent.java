// Stand-in for the Facebook SDK's ShareContent: the SDK's POMs don't resolve here, and it is a
// share service. What a ShareButton shares: a link.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
