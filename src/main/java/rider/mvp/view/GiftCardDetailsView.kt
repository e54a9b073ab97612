/*
 * Marker view contract for gift card details, adding nothing to BaseView.
 */
package rider.mvp.view

interface GiftCardDetailsView : BaseView
