/*
 * Callbacks delivering a loaded page header string or a failure message.
 */
package rider.mvp.view;

public interface GiveawayInfoView extends BaseView {

    void onLoadPageHeaderSucceeded(String s);

    void onLoadPageHeaderFailed(String errorMessage);
}
