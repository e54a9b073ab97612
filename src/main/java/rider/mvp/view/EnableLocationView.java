/*
 * Empty contract: the screen receives no callbacks beyond BaseView.
 */
package rider.mvp.view;

public interface EnableLocationView extends BaseView {
}
