/*
 * Callbacks for login, receiving the LoginResponse on success or an error message.
 */
package rider.mvp.view;

import rider.model.responses.LoginResponse;

public interface StartScreenView extends BaseView {

    void onLoginSuccessful(LoginResponse loginResponse);

    void onLoginFailed(String error);
}
