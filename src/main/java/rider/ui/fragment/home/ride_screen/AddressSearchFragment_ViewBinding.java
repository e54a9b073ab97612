/*
 * Binds the views of an AddressSearchFragment layout to that fragment's fields and sends taps on
 * the overlay view to onOverlayClicked. The constructor looks up each view by id under the source
 * view and throws if one is missing or has the wrong class. unbind reverses all of it and may run
 * only once.
 */
package rider.ui.fragment.home.ride_screen;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rider.ui.widgets.AddressWidgetWithoutOverlap;

public class AddressSearchFragment_ViewBinding implements Unbinder {
    private AddressSearchFragment target;

    /**
     * Keeps the overlay view so unbind can still remove its listener after the fragment's
     * mOverlayV field has been set to null.
     */
    private View view7f0a00fb;

    public AddressSearchFragment_ViewBinding(final AddressSearchFragment target, View source) {
        this.target = target;

        View view;
        target.mAddressWidget = Utils.findRequiredViewAsType(source, R.id.fas_address_widget, "field 'mAddressWidget'", AddressWidgetWithoutOverlap.class);
        view = Utils.findRequiredView(source, R.id.fas_overlay_v, "field 'mOverlayV' and method 'onOverlayClicked'");
        target.mOverlayV = view;
        view7f0a00fb = view;
        // The debouncing listener turns rapid repeated taps into one onOverlayClicked call. The
        // anonymous class captures target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOverlayClicked();
            }
        });
        target.mListRV = Utils.findRequiredViewAsType(source, R.id.fas_list_rv, "field 'mListRV'", RecyclerView.class);
        target.mListCV = Utils.findRequiredViewAsType(source, R.id.fas_list_cv, "field 'mListCV'", CardView.class);
        target.mNoAddressFoundLL = Utils.findRequiredViewAsType(source, R.id.fas_no_address_found_ll, "field 'mNoAddressFoundLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddressSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeat call hits the null check above and throws instead of running
        // twice.
        this.target = null;

        target.mAddressWidget = null;
        target.mOverlayV = null;
        target.mListRV = null;
        target.mListCV = null;
        target.mNoAddressFoundLL = null;

        // Removing the listener means the view no longer reaches the fragment through the captured
        // target.
        view7f0a00fb.setOnClickListener(null);
        view7f0a00fb = null;
    }
}
