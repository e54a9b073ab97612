/*
 * Presenter for the last registration step: it adds a payment card and saves a postal code through
 * the Repository, observing results on the Android main thread. Card results go to the attached
 * FinishRegistrationView, which is checked for null because destroyView may clear it before a
 * response arrives. The postal-code update reports nothing back.
 */
package rider.mvp.presenter;

import java.util.List;

import javax.inject.Inject;

import rider.model.Card;
import rider.model.User;
import rider.mvp.view.FinishRegistrationView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class FinishRegistrationPresenter implements BasePresenter<FinishRegistrationView> {

    Repository mRepository;


    private FinishRegistrationView mView;

    @Inject
    FinishRegistrationPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(FinishRegistrationView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * Adds a card along with the business-card flag. The returned card list is not passed on;
     * the view hears only success, or failure with the error's message.
     */
    public void addCard(String cardToken, boolean isBusiness) {
        mRepository.addCard(cardToken, isBusiness)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Card>>() {
                    @Override
                    public void onError(ShebahError e) {
                        // Passes the error's message, so the view can show the server's reason for
                        // the rejection.
                        if (mView != null) {
                            mView.onAddCardFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<Card> cards) {
                        if (mView != null) {
                            mView.onCardAddedSuccessfully();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void updatePostalCode(String postalCode) {
        // Every outcome of this request is ignored, so a failure leaves no trace in the view or
        // the log.
        mRepository.updatePostalCode(postalCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onError(ShebahError e) {

                    }

                    @Override
                    public void onNext(User user) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }
}
