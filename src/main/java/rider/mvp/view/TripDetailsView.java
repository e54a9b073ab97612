/*
 * Callbacks delivering one Card's details, or a failure message.
 */
package rider.mvp.view;

import rider.model.Card;

public interface TripDetailsView extends BaseView {

    void onLoadCardDetailsSucceeded(Card card);

    void onLoadCardDetailsFailed(String s);
}
