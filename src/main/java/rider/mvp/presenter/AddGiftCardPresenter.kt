/*
 * Sends a gift card number to the repository and reports the outcome to the attached view on the
 * Android main thread. setView attaches the view and destroyView clears it. Every callback reaches
 * the view through a safe call, so results that arrive after destroyView are dropped.
 */
package rider.mvp.presenter

import android.util.Log

import javax.inject.Inject

import rider.model.GiftCard
import rider.mvp.view.AddGiftCardView
import rider.persistence.Repository
import rider.sync.ShebahError
import rider.utils.ShebahSubscriber

import rx.android.schedulers.AndroidSchedulers

class AddGiftCardPresenter @Inject constructor(repository: Repository): BasePresenter<AddGiftCardView> {

    var mRepository: Repository = repository
    private var mView: AddGiftCardView? = null

    override fun setView(t: AddGiftCardView?) {
        mView = t
    }

    /**
     * Clears mView, so results arriving later are not delivered to a destroyed view.
     */
    override fun destroyView() {
        mView = null
    }


    fun addGiftCard(cardNo: String ){

        Log.d("kimgift", "add gift card")
        mRepository.addGiftCard(cardNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: ShebahSubscriber<List<GiftCard>>(){
                override fun onCompleted() {

                }

                override fun onError(e: ShebahError) {
                    mView?.onAddGiftCardFailed(e.message)
                }

                // A null list and a missing view both take the else branch. With no view the safe
                // call does nothing, so in practice only a null list reaches the view, reported as
                // "Empty".
                override fun onNext(t: List<GiftCard>?) {
                    if (t!=null && mView!=null)
                    {
                        mView?.onAddGiftCardSuccessful(t)
                    }
                    else
                    {
                        mView?.onAddGiftCardFailed("Empty")
                    }
                }

            })
    }
}
