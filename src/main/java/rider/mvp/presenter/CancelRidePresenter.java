/*
 * Cancels a ride for a CancelRideView in two steps that the view drives: initCancelRide hands the
 * InitCancelBookingResponse to the view through onInitCancelRideSuccess, and finishCancelRide
 * takes that response back to complete the cancel. In both steps an error whose code is
 * CancelFailedDueToInvalidBooking is reported as onCancelRideSuccess, so a booking that can no
 * longer be cancelled ends the flow the same way a completed cancel does.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.responses.InitCancelBookingResponse;
import rider.mvp.view.CancelRideView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class CancelRidePresenter implements BasePresenter<CancelRideView> {

    private final Repository mRepository;

    private CancelRideView mCancelRideView;

    @Inject
    CancelRidePresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(CancelRideView view) {
        mCancelRideView = view;
    }

    @Override
    public void destroyView() {
        mCancelRideView = null;
    }

    public void initCancelRide(String bookingId) {
        mRepository.initCancelBooking(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<InitCancelBookingResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        // Example: if the booking is already invalid when initCancelRide runs, the
                        // view goes straight to onCancelRideSuccess and never receives an init
                        // response, so it has nothing to pass into finishCancelRide.
                        if (e.getCode().equals("CancelFailedDueToInvalidBooking")) {
                            if (mCancelRideView != null) {
                                mCancelRideView.onCancelRideSuccess();
                            }
                        } else {
                            // Any other error code reports failure with the error's message.
                            if (mCancelRideView != null) {
                                mCancelRideView.onCancelRideFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(InitCancelBookingResponse initCancelBookingResponse) {
                        if (mCancelRideView != null) {
                            mCancelRideView.onInitCancelRideSuccess(initCancelBookingResponse);
                        }
                    }
                });
    }

    public void finishCancelRide(String bookingId, InitCancelBookingResponse initCancelResponse) {
        // Pairs bookingId with the response from the first step and forwards both to the
        // repository.
        mRepository.cancelBooking(bookingId, initCancelResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (e.getCode().equals("CancelFailedDueToInvalidBooking")) {
                            if (mCancelRideView != null) {
                                mCancelRideView.onCancelRideSuccess();
                            }
                        } else {
                            if (mCancelRideView != null) {
                                mCancelRideView.onCancelRideFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // The emitted Boolean is not checked; any emission counts as success.
                        if (mCancelRideView != null) {
                            mCancelRideView.onCancelRideSuccess();
                        }
                    }
                });
    }
}
