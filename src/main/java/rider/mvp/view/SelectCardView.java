/*
 * Callbacks delivering the user's card list or a failure message.
 */
package rider.mvp.view;

import java.util.ArrayList;

import rider.model.Card;

public interface SelectCardView extends BaseView {

    void onGetCardsSuccessful(ArrayList<Card> cards);

    void onGetCardsFailure(String error);
}
