package rider.utils;

import android.text.TextUtils;

import javax.inject.Inject;

import rider.model.User;
import rider.persistence.Repository;
import rider.sync.ShebahError;

import timber.log.Timber;

/**
 * Sends the device's push token to the backend. It injects itself on creation, so it can be made
 * with new anywhere.
 */
public class FcmTokenHelper {

    @Inject
    Repository mRepository;

    public FcmTokenHelper() {
        ShebahApp.getAppComponent().inject(this);
    }

    /**
     * Stores the token on the rider's account. Only a signed-in rider has an account to update;
     * otherwise nothing is sent, and the token goes up on the next check after sign-in. On
     * success the Repository saves the token the server now holds.
     */
    public void sendRegistrationToServer(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (!SessionUtils.isUserLoggedIn()) {
            Timber.d("Push token not sent: no rider signed in");
            return;
        }
        mRepository.updateUserFcmToken(token)
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ShebahError error) {
                        Timber.w("Push token not sent: %s", error.getMessage());
                    }

                    @Override
                    public void onNext(User user) {
                        Timber.d("Push token sent");
                    }
                });
    }

    /**
     * A token is worth sending when there is one and it differs from the token saved from the
     * server.
     */
    public boolean shouldBeNewTokenSent(String savedToken, String currentToken) {
        return !TextUtils.isEmpty(currentToken) && !currentToken.equals(savedToken);
    }
}
