/*
 * Callbacks for sign-up, phone confirmation and adding a card; sign-up failure carries an error
 * code as well as a message.
 */
package rider.mvp.view;

import rider.model.User;

public interface RegisterView extends BaseView {

    void onSignUpSucceeded(User user);

    void onSignUpFailed(String errorCode, String message);

    void onPhoneConfirmationCodeReceived();

    void onPhoneConfirmationFailed(String message);

    void onCardAddedSuccessfully();

    void onAddCardFailed(String message);
}
