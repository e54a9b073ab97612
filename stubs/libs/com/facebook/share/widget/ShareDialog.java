/*
 * Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog).
 * Why: sharing to Facebook needs the Facebook app or servers, which are not here. This one shares
 * the link through Android's share sheet (ACTION_SEND, text/plain: the title as subject, the link
 * as text). Members: what the app calls (show(Activity, content)).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private ShareDialog() {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (content.getContentTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        }
        if (content.getContentUrl() != null) {
            send.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        }
        try {
            activity.startActivity(Intent.createChooser(send, content.getContentTitle()));
        } catch (ActivityNotFoundException e) {
            // No app can share on this device: nothing to show.
        }
    }
}
