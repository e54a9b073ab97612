/*
 * Contract every presenter follows: setView attaches a view, destroyView detaches it.
 */
package rider.mvp.presenter;

import rider.mvp.view.BaseView;

public interface BasePresenter<T extends BaseView> {

    void setView(T view);

    void destroyView();
}
