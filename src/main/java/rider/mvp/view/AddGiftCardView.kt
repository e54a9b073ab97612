/*
 * Callbacks the add-gift-card screen receives when redeeming succeeds or fails.
 */
package rider.mvp.view

import rider.model.GiftCard

interface AddGiftCardView : BaseView {
    fun onAddGiftCardSuccessful(giftCards: List<GiftCard?>?)
    fun onAddGiftCardFailed(message: String?)
}
