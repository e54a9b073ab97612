/*
 * Callbacks for profile editing: update and picture-upload outcomes without messages, plus a
 * prepared Bitmap and a File decoded from an intent.
 */
package rider.mvp.view;

import android.graphics.Bitmap;

import java.io.File;

public interface EditProfileView extends BaseView {

    void onUpdateUserProfileSuccess();

    void onUpdateUserProfileFailure();

    void onPictureUploadSuccess();

    void onPictureUploadFailure();

    void onBitmapReady(Bitmap bitmap);

    void onIntentDecoded(File f);
}
