/*
 * Adds a payment card through the repository and reports the outcome to whichever AddNewCardView
 * is attached. The repository's observable is delivered on the Android main thread, and every
 * callback checks mView first, so results that arrive after destroyView are dropped instead of
 * reaching a detached view.
 */
package rider.mvp.presenter;

import au.com.shebah.rider.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rider.model.Card;
import rider.mvp.view.AddNewCardView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;
import rider.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;

public class AddNewCardPresenter implements BasePresenter<AddNewCardView> {

    private AddNewCardView mView;
    private final Repository mRepository;

    @Inject
    AddNewCardPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(AddNewCardView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void addCard(String token, boolean isBusiness) {
        // token and isBusiness go to the repository unchanged; onCompleted does nothing, so the
        // view hears only from onNext or onError.
        mRepository.addCard(token, isBusiness)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Card>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            mView.onAddCardFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<Card> cards) {
                        if (mView != null) {
                            // A null or empty card list counts as a failure and shows the
                            // add_card_failure string instead of a server message, so the view
                            // gets exactly one of its two callbacks in either case.
                            if (cards != null && !cards.isEmpty()) {
                                mView.onCardAddedSuccessfully((ArrayList<Card>) cards);
                            } else {
                                mView.onAddCardFailed(UIUtils.getString(R.string.add_card_failure));
                            }
                        }
                    }
                });
    }
}
