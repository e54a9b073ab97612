package rider.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * File helpers for uploads.
 */
public class FileUtils {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * The MIME type by the file's extension, e.g. "image/jpeg" for "photo.jpg";
     * "application/octet-stream" when it is unknown.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return DEFAULT_MIME_TYPE;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = null;
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(name);
        }
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }
}
