/*
 * Lets a registration step validate its input and report an error message.
 */
package rider.ui.fragment.register;

public interface ValidatingFragmentInterface {
    boolean validateRegisterInfo();
    String getError();
}
