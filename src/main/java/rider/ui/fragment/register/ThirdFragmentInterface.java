package rider.ui.fragment.register;

/**
 * What the host asks of the card step. getStripeToken answers later, through
 * ThirdRegisterFragment.ThirdFragmentListener.onStripeTokenObtained.
 */
public interface ThirdFragmentInterface extends ValidatingFragmentInterface {
    boolean isBusinessCard();

    void showLoading();

    void hideLoading();

    void getStripeToken();
}
