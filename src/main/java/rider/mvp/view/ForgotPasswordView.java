/*
 * Callbacks reporting whether the forgot-password request succeeded, or its failure message.
 */
package rider.mvp.view;

public interface ForgotPasswordView extends BaseView {

    void onForgotPasswordSucceeded();

    void onForgotPasswordFailed(String message);
}
