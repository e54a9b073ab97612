/*
 * Presenter for the screen that invites another user to split a booking's fare by phone number. It
 * sends the invitation through the Repository and reports to the attached InviteSplitFareUserView
 * on the main thread. Its callbacks check the view for null, since destroyView may clear it while
 * the request is running.
 */
package rider.mvp.presenter;

import android.util.Log;

import javax.inject.Inject;

import rider.model.responses.BaseResponse;
import rider.mvp.view.InviteSplitFareUserView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class InviteSplitFareUserPresenter implements BasePresenter<InviteSplitFareUserView> {

    Repository mRepository;

    private InviteSplitFareUserView mInviteSplitFareUserView;

    @Inject
    InviteSplitFareUserPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(InviteSplitFareUserView view) {
        mInviteSplitFareUserView = view;
    }

    @Override
    public void destroyView() {
        mInviteSplitFareUserView = null;
    }

    public void invitUser(String mBookingId, String mPhoneNumber) {
        // Sends the booking id and phone number as given. Any emitted response counts as success,
        // and a failure passes the error message to the view.
        mRepository.invitUser(mBookingId, mPhoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mInviteSplitFareUserView != null) {
                            mInviteSplitFareUserView.onInviteSplitFareFailed(e.getMessage());
                        }

                    }

                    @Override
                    public void onCompleted() {
                        // Completion is only logged, because success reaches the view through
                        // onNext. A stream that completes without emitting a response therefore
                        // leaves the view uncalled.
                        Log.d("dbgfs", "invitUser completed");

                    }

                    @Override
                    public void onNext(BaseResponse mBaseResponse) {
                        if (mInviteSplitFareUserView != null) {
                            mInviteSplitFareUserView.onInviteSplitFareSuccessful();
                        }
                    }
                });
    }

}
