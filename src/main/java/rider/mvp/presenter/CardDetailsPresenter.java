/*
 * Deletes a stored card by id through the repository and reports the outcome to the attached
 * CardDetailsView on the Android main thread.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.mvp.view.CardDetailsView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class CardDetailsPresenter implements BasePresenter<CardDetailsView> {

    Repository mRepository;

    private CardDetailsView mView;

    @Inject
    CardDetailsPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(CardDetailsView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void deleteCard(String id) {
        // Success is signalled on any emitted value, whatever the Boolean holds; errors pass their
        // message to onDeleteCardFailure. Both callbacks are skipped once destroyView has cleared
        // the view, so a delete that finishes after the screen closes is not reported.
        mRepository.deleteCard(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShebahSubscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ShebahError e) {
                if (mView != null) {
                    mView.onDeleteCardFailure(e.getMessage());
                }
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (mView != null) {
                    mView.onDeleteCardSuccess();
                }
            }
        });
    }
}
