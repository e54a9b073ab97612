/*
 * Callbacks reporting whether deleting a card succeeded or failed with a message.
 */
package rider.mvp.view;

public interface CardDetailsView extends BaseView {

    void onDeleteCardSuccess();

    void onDeleteCardFailure(String error);
}
