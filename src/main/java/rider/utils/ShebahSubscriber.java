/*
 * Turns RxJava's onError(Throwable) into a typed callback. Each throwable except one is converted
 * to a ShebahError and passed to the abstract onError(ShebahError), which subclasses implement
 * alongside onNext and onCompleted.
 */
package rider.utils;

import au.com.shebah.rider.R;

import java.net.UnknownHostException;

import rider.sync.ApiException;
import rider.sync.ShebahError;

import rx.Subscriber;

import timber.log.Timber;

public abstract class ShebahSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        // A host lookup failure is reported with the localized no-connection text instead of the
        // exception message.
        if (e instanceof UnknownHostException) {
            ShebahError error = new ShebahError(UIUtils.getString(R.string.no_internet_connection));
            onError(error);
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // API failures keep both their message and their code.
            ShebahError error = new ShebahError(exception.getMessage(), exception.getCode());
            onError(error);
        } else if (e instanceof IllegalArgumentException && "Unmanaged descriptor".equals(e.getMessage())) {
            // Only logged, not passed on to the subscriber
            Timber.e(e);
        } else {
            // Any other throwable passes on only its message, which may be null.
            ShebahError error = new ShebahError(e.getMessage());
            onError(error);
        }
    }

    public abstract void onError(ShebahError error);
}
