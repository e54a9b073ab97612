package rider.ui.fragment.register;

/**
 * What the host asks of the phone confirmation step: the entered code, the phone number the code
 * went to, and the outcome of the sign-up that used the code.
 */
public interface SecondFragmentInterface extends ValidatingFragmentInterface {
    String getConfirmationCode();

    void setPhoneNumber(String phoneNumber);

    void onWrongConfirmationCodeEntered();

    void setIsVerified();
}
