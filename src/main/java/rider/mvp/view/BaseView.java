/*
 * Empty marker interface extended by the screen callback interfaces.
 */
package rider.mvp.view;

public interface BaseView {
}
