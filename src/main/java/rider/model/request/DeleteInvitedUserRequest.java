/*
 * Request body naming an invited user by id under "invitedUserId", with a removal flag under
 * "remove_invitedUser".
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

public class DeleteInvitedUserRequest {
    @SerializedName("invitedUserId")
    String invitedUserId;
    @SerializedName("remove_invitedUser")
    boolean isRemoveUser = true;

    public DeleteInvitedUserRequest() {
    }

    public boolean isRemoveUser() {
        return isRemoveUser;
    }

    public void setRemoveUser(boolean removeUser) {
        isRemoveUser = removeUser;
    }

    public String getInvitedUserId() {
        return invitedUserId;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }
}
