/*
 * Gets a user photo from the camera or gallery on behalf of an activity. showChooser offers both
 * options, and every launch goes through the listener's startActivityForResultFromHelper. The host
 * must forward onActivityResult and onRequestPermissionsResult to this helper. A result is decoded
 * to a Bitmap, gallery images are rotated to match their EXIF orientation, and then the listener
 * receives the bitmap followed by a file built from it. If no bitmap can be obtained, an error
 * toast is shown.
 */
package rider.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import au.com.shebah.rider.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class UserPhotoHelper {

    /**
     * onActivityResult matches on these codes, so the host must forward results with the code
     * unchanged.
     */
    private static final int CAMERA_REQUEST_CODE = 222;
    private static final int GALLERY_REQUEST_CODE = 221;
    private static final String IMAGE_TYPE = "image/*";
    /**
     * These are positions in the add_image_dialog_items array and must follow its order.
     */
    private static final int TAKE_PHOTO_INDEX = 0;
    private static final int CHOOSE_FROM_LIBRARY_INDEX = 1;


    /**
     * The listener may be null. In that case every launch and delivery is skipped.
     */
    private final Activity mActivity;
    private final AddUserPhotoListener mListener;

    public interface AddUserPhotoListener {
        void onBitmapReady(Bitmap bitmap);

        void onIntentDecoded(File file);

        void startActivityForResultFromHelper(Intent intent, int requestCode);

        void requestExternalStoragePermissions(int requestCode);
    }

    public UserPhotoHelper(Activity activity, AddUserPhotoListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void showChooser() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.add_image_dialog_title)
                .setItems(R.array.add_image_dialog_items, (dialog, which) -> {
                    // Any other index only dismisses the dialog. The library option launches the
                    // gallery directly, without a permission check.
                    switch (which) {
                        case TAKE_PHOTO_INDEX:
                            onCapturePhotoSelected();
                            break;
                        case CHOOSE_FROM_LIBRARY_INDEX:
                            launchGalleryIntent();
                            break;
                    }
                    dialog.dismiss();
                }).show();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // An interrupted permission request can arrive with no results, and it is ignored here.
        if (grantResults.length == 0) {
            return;
        }

        // Only the first result is checked.
        boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (permissionGranted) {
            // 123: camera permission request, 1233: read external storage permission request
            if (requestCode == 123) {
                launchCameraIntent();
            } else if (requestCode == 1233) {
                launchGalleryIntent();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();

                if (extras == null) {
                    return;
                }
                // Without an output URI, the camera app returns a small thumbnail bitmap under the
                // "data" extra.
                Bitmap bitmap = (Bitmap) extras.get("data");
                onCaptureImageResult(bitmap);
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        int maxSize = 800;
        // A null decode shows the error toast, and the listener is not called.
        Bitmap bm = BitmapUtils.decodeIntentData(data.getData(), maxSize);

        if (bm == null) {
            showError();
            return;
        }

        if (mListener != null) {
            // The content URI is opened a second time only to read EXIF. Try-with-resources closes
            // the stream on both the success and error paths.
            try (InputStream in = UIUtils.getAppContext().getContentResolver().openInputStream(data.getData())) {
                ExifInterface exif = new ExifInterface(in);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                int rotate;

                // For example, ROTATE_90 gives a 90 degree turn. Mirrored, transposed and unknown
                // orientations fall to the default and are not rotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    default:
                        rotate = 0;
                }

                if (rotate != 0) {
                    bm = rotateBitmap(bm, rotate);
                }

                // The listener gets the bitmap first, then the file. If reading EXIF throws,
                // the error is logged and the bitmap is delivered unrotated.
                mListener.onBitmapReady(bm);
                mListener.onIntentDecoded(BitmapUtils.getFile(bm));
            } catch (IOException e) {
                Timber.e(e.getMessage());
                onCaptureImageResult(bm);
            }
        }
    }

    /**
     * Returns the same instance for an angle of 0 or a null bitmap. Otherwise it creates a new
     * bitmap and leaves the original as it was.
     */
    public Bitmap rotateBitmap(Bitmap original, int rotationAngleDegree) {
        if (rotationAngleDegree == 0 || original == null) {
            return original;
        }

        Matrix matrix = new Matrix();

        // Rotate around the bitmap centre
        matrix.setRotate(rotationAngleDegree, original.getWidth() / 2, original.getHeight() / 2);

        // At 90 or 270 degrees the dimensions swap, so an 800x600 image becomes 600x800.
        // filter=true smooths the resampling.
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * This delivery path is shared by camera results and the gallery fallback taken when EXIF
     * cannot be read.
     */
    private void onCaptureImageResult(Bitmap bitmap) {
        if (bitmap == null) {
            showError();
            return;
        }

        if (mListener != null) {
            mListener.onBitmapReady(bitmap);
            mListener.onIntentDecoded(BitmapUtils.getFile(bitmap));
        }
    }

    private void onCapturePhotoSelected() {
        if (PermissionsUtils.hasCameraPermission(mActivity)) {
            launchCameraIntent();
        } else {
            // An explanation dialog is shown first. Its button asks the listener for permission
            // with code 123, which onRequestPermissionsResult maps to launching the camera.
            PermissionsUtils.showInfoDialog(mActivity, R.string.take_photo_permission_message, (dialog, which) -> {
                if (mListener != null) {
                    mListener.requestExternalStoragePermissions(123);
                }
            });
        }
    }

    /**
     * Launches the gallery if read-storage permission is held, and otherwise asks the listener for
     * it.
     */
    private void onGalleryPhotoSelected() {
        if (PermissionsUtils.hasReadExternalStoragePermission(mActivity)) {
            launchGalleryIntent();
        } else {
            if (mListener != null) {
                mListener.requestExternalStoragePermissions(2);
            }
        }
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent();
        intent.setType(IMAGE_TYPE);
        intent.setAction(Intent.ACTION_GET_CONTENT);

        if (mListener != null) {
            mListener.startActivityForResultFromHelper(Intent.createChooser(intent, UIUtils.getString(R.string.select_file_title)), GALLERY_REQUEST_CODE);
        }
    }

    private void launchCameraIntent() {
        // No output URI is attached, so the result comes back as the thumbnail read in
        // onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (mListener != null) {
            mListener.startActivityForResultFromHelper(intent, CAMERA_REQUEST_CODE);
        }
    }

    private void showError() {
        ToastUtils.showError(UIUtils.getAppContext(), UIUtils.getString(R.string.error_obtaining_bitmap));
    }
}
