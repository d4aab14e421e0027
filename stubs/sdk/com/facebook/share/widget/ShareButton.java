// Stand-in for the Facebook SDK's ShareButton: the SDK's POMs don't resolve here, and it is a
// share service. A plain Button for layouts; a click runs the caller's listener, then hands the
// content's link to the system share sheet as ACTION_SEND text.
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareContent;

public class ShareButton extends Button {
    private ShareContent shareContent;

    public ShareButton(Context context) {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Uri url = shareContent == null ? null : shareContent.getContentUrl();
        if (url != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, url.toString());
            getContext().startActivity(Intent.createChooser(send, null));
        }
        return true;
    }
}
