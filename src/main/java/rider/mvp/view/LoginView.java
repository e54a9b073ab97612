/*
 * Callbacks reporting login success, or failure with an error message.
 */
package rider.mvp.view;

public interface LoginView extends BaseView {

    void onLoginSuccessful();

    void onLoginFailed(String error);
}
