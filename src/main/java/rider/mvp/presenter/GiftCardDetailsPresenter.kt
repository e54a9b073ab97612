/*
 * Holds a repository and a view for gift card details but calls neither, and its destroyView
 * leaves the stored view in place.
 */
package rider.mvp.presenter

import javax.inject.Inject

import rider.mvp.view.GiftCardDetailsView
import rider.persistence.Repository

class GiftCardDetailsPresenter @Inject constructor(repository: Repository): BasePresenter<GiftCardDetailsView> {

    var mRepository: Repository = repository
    private var mView: GiftCardDetailsView? = null

    override fun setView(t: GiftCardDetailsView?) {
        mView = t
    }

    override fun destroyView() {

    }

}
