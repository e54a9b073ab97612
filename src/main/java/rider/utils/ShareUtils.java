/*
 * Shares a link on Facebook: it builds link content from the title, page URL and image URL, then
 * shows the platform share dialog over the given activity.
 */
package rider.utils;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ShareUtils {

    public static void shareByFacebook(Activity activity, String title, String url, String imageUrl){
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentUrl(Uri.parse(url))
                .setImageUrl(Uri.parse(imageUrl))
                .build();
        ShareDialog.show(activity, content);
    }
}
