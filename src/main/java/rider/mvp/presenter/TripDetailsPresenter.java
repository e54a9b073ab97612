/*
 * Fetches the details of one saved card by id for the trip details screen and passes the Card or
 * the error message to the attached view on the main thread. The view is held between setView and
 * destroyView. Every callback checks it for null, so a result that arrives after teardown is
 * dropped.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.Card;
import rider.mvp.view.TripDetailsView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class TripDetailsPresenter implements BasePresenter<TripDetailsView> {

    private TripDetailsView mView;
    Repository mRepository;

    @Inject
    public TripDetailsPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(TripDetailsView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * The card id goes to the repository unchanged. onCompleted does nothing, so the view hears
     * only about the single Card or the error.
     */
    public void loadCardInfo(String cardId) {
        mRepository.getCardDetails(cardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Card>() {
                    @Override
                    public void onError(ShebahError error) {
                        if (mView != null) {
                            mView.onLoadCardDetailsFailed(error.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Card cardDetails) {
                        if (mView != null) {
                            mView.onLoadCardDetailsSucceeded(cardDetails);
                        }
                    }

                });
    }
}
