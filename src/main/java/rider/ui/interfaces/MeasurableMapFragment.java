package rider.ui.interfaces;

import rx.Observable;

/**
 * This interface has a method to get the bottom view height.
 */

public interface MeasurableMapFragment {
    /**
     * The height arrives through an Observable, not as a direct return value.
     */
    Observable<Integer> getBottomViewHeight();
}
