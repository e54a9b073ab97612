package rider.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Photo helpers for the profile picture: decode a picked image at a bounded size, and write a
 * bitmap to a JPEG file for upload.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;
    private static final String PHOTO_FILE_PREFIX = "photo_";
    private static final String PHOTO_FILE_SUFFIX = ".jpg";

    /**
     * Decodes the image behind data so that neither side exceeds maxSize pixels (the aspect ratio
     * is kept). Null when the image cannot be read.
     */
    public static Bitmap decodeIntentData(Uri data, int maxSize) {
        if (data == null || maxSize <= 0) {
            return null;
        }
        ContentResolver resolver = UIUtils.getAppContext().getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(data)) {
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            // Subsample by powers of two while the image stays at least twice maxSize, then scale
            // the rest of the way exactly.
            int sampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxSize * 2) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap decoded;
            try (InputStream in = resolver.openInputStream(data)) {
                if (in == null) {
                    return null;
                }
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) {
                return null;
            }
            return scaleDown(decoded, maxSize);
        } catch (IOException | SecurityException e) {
            Timber.e(e, "Could not decode %s", data);
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache directory. Null if it cannot be written.
     */
    public static File getFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File file = File.createTempFile(PHOTO_FILE_PREFIX, PHOTO_FILE_SUFFIX,
                    UIUtils.getAppContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    file.delete();
                    return null;
                }
            }
            return file;
        } catch (IOException e) {
            Timber.e(e, "Could not write the photo file");
            return null;
        }
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longest;
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
