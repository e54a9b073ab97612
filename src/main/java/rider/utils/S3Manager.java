/*
 * Uploads files to one S3 bucket and reports each transfer's outcome through a
 * FileTransferListener. The constructor builds credentials from the given key strings, an S3
 * client bound to the named region, and a TransferUtility on top of that client. The optional
 * rider.s3.url system property points the client at another endpoint. Each upload returns its
 * transfer id, which cancel accepts to stop that transfer. TransferUtility callbacks become
 * success with a presigned URL, failure, cancel or progress on the listener.
 */
package rider.utils;

import au.com.shebah.rider.R;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;

public class S3Manager {
  private static final String TAG = LogUtils.makeLogTag(S3Manager.class);

  private final String mBucket;
  private final AmazonS3 mS3Client;
  private final AWSCredentials mAWSCredentials;
  private final TransferUtility mTransferUtility;

  public S3Manager(String bucket, final String accessKeyId, final String secretKey, String region) {
    mBucket = bucket;
    // Anonymous credentials that return the constructor arguments exactly as given.
    mAWSCredentials = new AWSCredentials() {
      @Override
      public String getAWSAccessKeyId() {
        return accessKeyId;
      }

      @Override
      public String getAWSSecretKey() {
        return secretKey;
      }
    };

    mS3Client = new AmazonS3Client(mAWSCredentials);
    // Regions.fromName turns the region string into an enum value before the client is bound to
    // it.
    mS3Client.setRegion(Region.getRegion(Regions.fromName(region)));
    // Setting rider.s3.url (local builds and tests) sends uploads to that endpoint, path-style.
    String endpoint = System.getProperty("rider.s3.url");
    if (endpoint != null && !endpoint.isEmpty()) {
      mS3Client.setEndpoint(endpoint);
      mS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }
    // The TransferUtility uses this same client, so the region, endpoint and path-style settings
    // above also apply to uploads.
    mTransferUtility = new TransferUtility(mS3Client, ShebahApp.getInstance());
  }

  /**
   * Convenience overload that wraps the content type in a new ObjectMetadata.
   */
  public int uploadImage(String key,
      File file,
      String contentType,
      final FileTransferListener fileTransferListener) {
    ObjectMetadata metadata = new ObjectMetadata();
    metadata.setContentType(contentType);
    return uploadImage(key, file, metadata, fileTransferListener);
  }

  public int uploadImage(String key,
      File file,
      ObjectMetadata metadata,
      final FileTransferListener fileTransferListener) {

    TransferObserver observer = mTransferUtility.upload(mBucket, key, file, metadata);

    // The URL is signed locally from the bucket and key before the upload finishes. It reaches the
    // caller only when the transfer reaches COMPLETED.
    GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(mBucket, key);
    final String url = mS3Client.generatePresignedUrl(request).toString();

    observer.setTransferListener(new TransferListener() {
      @Override
      public void onStateChanged(int id, TransferState state) {
        LogUtils.LOGD(TAG, "id=" + id + " state=" + state.name());

        // States other than COMPLETED, FAILED and CANCELED, such as waiting or in progress, are
        // only logged.
        switch (state) {
          case COMPLETED:
            fileTransferListener.onSuccess(url);
            break;
          case FAILED:
            // A FAILED state carries no cause, so a generic exception built from a string resource
            // is passed on.
            fileTransferListener.onFail(new Exception(UIUtils.getString(R.string.unknown_exception)));
            break;
          case CANCELED:
            fileTransferListener.onCancel();
            break;
        }
      }

      @Override
      public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        LogUtils.LOGD(TAG, "id=" + id + " current=" + bytesCurrent + " total=" +
            bytesTotal);
        fileTransferListener.onProgressChanged(bytesCurrent, bytesTotal);
      }

      @Override
      public void onError(int id, Exception ex) {
        LogUtils.LOGD(TAG, "id=" + id + " ex=" + ex.getMessage());
        ex.printStackTrace();
        // Errors reported here go to onFail with the original exception.
        fileTransferListener.onFail(ex);
      }
    });

    // The id lets the caller stop this transfer through cancel.
    return observer.getId();
  }

  public void cancel(int id) {
    mTransferUtility.cancel(id);
  }

  /**
   * Callback contract for uploads: subclasses must handle success, failure and cancel, while
   * progress is optional and ignored by default.
   */
  public static abstract class FileTransferListener {
    public abstract void onSuccess(String uploadedImageUrl);

    public void onProgressChanged(long bytesCurrent, long bytesTotal) {
    }

    public abstract void onFail(Exception exception);

    public abstract void onCancel();
  }
}
