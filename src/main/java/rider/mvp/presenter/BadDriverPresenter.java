/*
 * Sends a report about a driver for a booking and tells the attached BadDriverView whether it went
 * through, with results delivered on the Android main thread.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.mvp.view.BadDriverView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class BadDriverPresenter implements BasePresenter<BadDriverView> {

    Repository mRepository;

    private BadDriverView mView;

    @Inject
    BadDriverPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(BadDriverView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void submitReport(String bookingId, String comment) {
        // The emitted Boolean is never inspected: any onNext counts as success, and only onError
        // reports failure, carrying the error's message.
        mRepository.submitReport(bookingId, comment).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShebahSubscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ShebahError e) {
                // The view may have been detached by destroyView before the response arrives, so
                // each callback checks it first.
                if (mView != null) {
                    mView.onStatusChangeFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (mView != null) {
                    mView.onStatusChangedSuccessfully();
                }
            }
        });
    }
}
