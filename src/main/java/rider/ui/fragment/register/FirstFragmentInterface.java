/*
 * Exposes the first registration step's entered data and accepts a user for prefilling.
 */
package rider.ui.fragment.register;

import rider.model.User;
import rider.model.data_holder.UserInfoDataHolder;

public interface FirstFragmentInterface extends ValidatingFragmentInterface {
    UserInfoDataHolder getUserInfoDataHolder();

    void setUpViews(User user);

}
