/*
 * Callbacks for adding a card: the updated card list, or an error message.
 */
package rider.mvp.view;

import java.util.ArrayList;

import rider.model.Card;

public interface AddNewCardView extends BaseView {
    void onCardAddedSuccessfully(ArrayList<Card> cards);

    void onAddCardFailed(String error);
}
