/*
 * Loads card lists and gift card lists from the repository and forwards each outcome to the
 * attached view, observing results on the Android main thread. The two loads are independent and
 * may run in either order. Between setView and destroyView results reach the view; after
 * destroyView every callback becomes a no-op through its safe calls.
 */
package rider.mvp.presenter

import android.util.Log

import javax.inject.Inject

import rider.model.Card
import rider.model.GiftCard
import rider.mvp.view.PaymentsView
import rider.persistence.Repository
import rider.sync.ShebahError
import rider.utils.ShebahSubscriber

import rx.android.schedulers.AndroidSchedulers

class PaymentsPresenter @Inject constructor(repository: Repository) : BasePresenter<PaymentsView> {


    var mRepository: Repository = repository
    private var mView: PaymentsView? = null

    override fun setView(t: PaymentsView) {
        mView = t
    }

    override fun destroyView() {
        mView = null
    }

    /**
     * On a normal run the view may get onUsersCardsLoadSuccess from onNext and then
     * onUsersCardsLoadComplete once the stream completes. A null list skips the success call, but
     * completion is still reported.
     */
    fun getCards() {
        mRepository.getCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ShebahSubscriber<List<Card>>() {
                    override fun onCompleted() {
                        if (mView != null) mView?.onUsersCardsLoadComplete()
                    }

                    override fun onError(e: ShebahError) {
                        if (mView != null) mView?.onUsersCardsLoadFailure(e.message)
                    }

                    override fun onNext(t: List<Card>?) {
                        if (t != null && mView != null) {
                            mView?.onUsersCardsLoadSuccess(t)
                        }
                    }

                })
    }

    fun getGiftCards() {
        mRepository.loadGiftCards()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: ShebahSubscriber<List<GiftCard>>() {
                override fun onCompleted() {

                }

                override fun onError(e: ShebahError) {
                    mView?.onGiftCardsLoadFailure(e.message)
                }

                // Unlike getCards, the list is passed on without a null check, so the view may
                // receive null.
                override fun onNext(t: List<GiftCard>?) {
                    Log.d("kimgiftcard", "next")
                    mView?.onGiftCardsLoadSuccess(t)
                }

            })
    }

}
