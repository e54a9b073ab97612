/*
 * Loads booking details and cancels bookings for a BookingInProgressView, with every repository
 * result observed on the Android main thread. Cancelling takes two requests in sequence:
 * initCancelBooking first, then cancelBooking with the InitCancelBookingResponse the first one
 * emitted, so the second never starts unless the first emits a response. A failure at either step
 * reaches the view through the same onCancelBookingFailed callback, and success is reported only
 * after the second step.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.responses.Booking;
import rider.model.responses.InitCancelBookingResponse;
import rider.mvp.view.BookingInProgressView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class BookingInProgressPresenter implements BasePresenter<BookingInProgressView> {

    Repository mRepository;

    private BookingInProgressView mView;

    @Inject
    BookingInProgressPresenter(Repository repository) {
        mRepository = repository;
    }


    @Override
    public void setView(BookingInProgressView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void updateBooking(String bookingId) {
        // Details go to onGetBookingDetailsSuccessful and failures to onGetBookingDetailsFailed
        // with the error message; neither happens if no view is attached.
        mRepository.geBookingDetails(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Booking>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            mView.onGetBookingDetailsFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Booking booking) {
                        if (mView != null) {
                            mView.onGetBookingDetailsSuccessful(booking);
                        }
                    }
                });
    }

    public void cancelBooking(String bookingId) {
        // The view can start only the whole chain; both steps are private.
        initCancelBooking(bookingId);
    }


    private void initCancelBooking(final String bookingId) {
        mRepository.initCancelBooking(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<InitCancelBookingResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            mView.onCancelBookingFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(InitCancelBookingResponse response) {
                        // No view check here because the second step does its own, so the chain
                        // continues even after the view has been detached.
                        finishCancelBooking(bookingId, response);
                    }
                });
    }

    private void finishCancelBooking(String bookingId, InitCancelBookingResponse response) {
        // The response from the first step is passed unchanged as the second argument.
        mRepository.cancelBooking(bookingId, response)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            mView.onCancelBookingFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The Boolean value is not inspected; any emission is treated as a
                        // successful cancel.
                        if (mView != null) {
                            mView.onCancelBookingSucceeded();
                        }
                    }
                });
    }
}
