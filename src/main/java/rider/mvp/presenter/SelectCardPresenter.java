/*
 * Loads the user's saved cards from the repository for a card-picking screen and reports them to
 * the attached view on the main thread. setView stores the view and destroyView clears it. Every
 * callback checks the view, so late results are ignored.
 */
package rider.mvp.presenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rider.model.Card;
import rider.mvp.view.SelectCardView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class SelectCardPresenter implements BasePresenter<SelectCardView> {

    private final Repository mRepository;
    private SelectCardView mSelectCardView;

    @Inject
    SelectCardPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(SelectCardView selectCardView) {
        mSelectCardView = selectCardView;
    }

    @Override
    public void destroyView() {
        mSelectCardView = null;
    }

    public void loadCards() {
        mRepository.getCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Card>>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mSelectCardView != null) {
                            // An error whose code is MissingStripeCustomerId still counts as a
                            // failure, but the view receives an empty message instead of the error
                            // text. getCode is dereferenced, so the error must carry a code.
                            if (!e.getCode().equals("MissingStripeCustomerId")) {
                                mSelectCardView.onGetCardsFailure(e.getMessage());
                            } else {
                                mSelectCardView.onGetCardsFailure("");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<Card> cards) {
                        if (mSelectCardView != null) {
                            // The list is cast to ArrayList, so the repository must emit an
                            // ArrayList or this line throws ClassCastException.
                            mSelectCardView.onGetCardsSuccessful((ArrayList<Card>) cards);
                        }
                    }
                });
    }
}
