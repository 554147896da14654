/*
 * Replacement for the URL jump library: opens the URL that Unity hands over in a browser.
 */
package com.talnenix.urljump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class UrlJumpManager {
    private static final String TAG = "UrlJumpManager";

    public void SendUrl2Adjust(Activity activity, String url, String urlId) {
        Log.i(TAG, "SendUrl2Adjust urlId:" + urlId + " url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
