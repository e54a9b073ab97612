/*
 * Callbacks reporting whether adding a card succeeded or failed with a message.
 */
package rider.mvp.view;

public interface FinishRegistrationView extends BaseView {
    void onCardAddedSuccessfully();

    void onAddCardFailed(String errorMessage);
}
