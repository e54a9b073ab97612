/*
 * Callbacks delivering a prepared Bitmap and the File produced from a decoded intent.
 */
package rider.mvp.view;

import android.graphics.Bitmap;

import java.io.File;

public interface FirstRegisterView extends BaseView {
    void onBitmapReady(Bitmap bitmap);

    void onIntentDecoded(File mPhotoFile2);
}
