package rider.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import au.com.shebah.rider.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import rider.di.modules.NetworkModule;
import rider.di.modules.NetworkModule_MAppEndpointFactory;

/**
 * Image loading with Glide. Pictures uploaded to the backend are served by upload id at
 * {base URL}uploads/{id}, and a booking's route map at {base URL}bookings/{id}/map, where the
 * base URL is the backend's (NetworkModule.mAppEndpoint).
 * An empty id or URL shows the placeholder, which also stands in while loading and on failure.
 */
public class ImageLoadingUtils {

    private static final String UPLOADS_PATH = "uploads/";
    private static final String BOOKINGS_PATH = "bookings/";
    private static final String MAP_PATH = "/map";
    private static final int NOTIFICATION_IMAGE_FALLBACK_SIZE = 256;

    /**
     * Takes an upload id, or a full http(s) URL as some profiles store.
     */
    public static void loadProfilePictureById(ImageView imageView, String pictureIdOrUrl) {
        load(imageView, toPictureUrl(pictureIdOrUrl), R.drawable.placeholder);
    }

    public static void loadPictureByUploadId(ImageView imageView, String uploadId, @DrawableRes int placeholder) {
        load(imageView, toPictureUrl(uploadId), placeholder);
    }

    /**
     * The map picture of a finished or booked trip.
     */
    public static void loadMapPicture(ImageView imageView, String bookingId) {
        String id = bookingId == null ? "" : bookingId.trim();
        String url = id.isEmpty() ? null : endpoint() + BOOKINGS_PATH + id + MAP_PATH;
        load(imageView, url, R.drawable.placeholder);
    }

    public static void loadPicture(ImageView imageView, String url) {
        load(imageView, url == null ? null : url.trim(), R.drawable.placeholder);
    }

    /**
     * The app logo as a bitmap, for the expanded (big picture) push notification.
     */
    public static Bitmap getNotificationImage() {
        Context context = UIUtils.getAppContext();
        Drawable logo = ContextCompat.getDrawable(context, R.drawable.logo_icon);
        if (logo == null) {
            return null;
        }
        int width = logo.getIntrinsicWidth() > 0 ? logo.getIntrinsicWidth() : NOTIFICATION_IMAGE_FALLBACK_SIZE;
        int height = logo.getIntrinsicHeight() > 0 ? logo.getIntrinsicHeight() : NOTIFICATION_IMAGE_FALLBACK_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        logo.setBounds(0, 0, width, height);
        logo.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String toPictureUrl(String idOrUrl) {
        if (idOrUrl == null || idOrUrl.trim().isEmpty()) {
            return null;
        }
        String value = idOrUrl.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        return endpoint() + UPLOADS_PATH + value;
    }

    private static void load(ImageView imageView, String url, @DrawableRes int placeholder) {
        if (imageView == null) {
            return;
        }
        RequestManager requestManager = requestManager(imageView);
        if (requestManager == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            // Clearing matters for recycled list rows, which may still have a load running.
            requestManager.clear(imageView);
            imageView.setImageResource(placeholder);
            return;
        }
        // No cross-fade: CircleImageView, used for avatars, cannot draw transition drawables.
        requestManager.load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Null when the view belongs to an activity that is already destroyed, which Glide refuses.
     */
    private static RequestManager requestManager(ImageView imageView) {
        Activity activity = findActivity(imageView.getContext());
        if (activity != null && activity.isDestroyed()) {
            return null;
        }
        return Glide.with(imageView);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The backend's base URL, as NetworkModule chooses it for the app's API. */
    private static String endpoint() {
        return NetworkModule_MAppEndpointFactory.mAppEndpoint(new NetworkModule());
    }
}
