/*
 * Callbacks a payments screen receives for loading the user's cards, including a separate
 * completion signal, and for loading gift cards.
 */
package rider.mvp.view

import rider.model.Card
import rider.model.GiftCard

interface PaymentsView : BaseView {
    fun onUsersCardsLoadFailure(message: String)
    fun onUsersCardsLoadSuccess(cards: List<Card>)
    fun onUsersCardsLoadComplete()
    fun onGiftCardsLoadSuccess(giftCards: List<GiftCard>?)
    fun onGiftCardsLoadFailure(message: String)
}
