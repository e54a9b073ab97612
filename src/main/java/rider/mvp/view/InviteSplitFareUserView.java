/*
 * Callbacks reporting whether inviting a user to split a fare succeeded or failed.
 */
package rider.mvp.view;

public interface InviteSplitFareUserView extends BaseView {
    void onInviteSplitFareSuccessful();

    void onInviteSplitFareFailed(String errorMessage);
}
