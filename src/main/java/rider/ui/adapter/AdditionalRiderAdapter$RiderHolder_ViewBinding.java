/*
 * Fills a RiderHolder's background, foreground and name fields from its row view, and unbind
 * releases them; the two layouts are what AdditionalRiderTouchHelper slides and reveals during a
 * swipe.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdditionalRiderAdapter$RiderHolder_ViewBinding implements Unbinder {
    private AdditionalRiderAdapter.RiderHolder target;

    public AdditionalRiderAdapter$RiderHolder_ViewBinding(AdditionalRiderAdapter.RiderHolder target,
                                                          View source) {
        this.target = target;

        // Each lookup raises an error naming the quoted field if the id is missing from the row
        // layout or its view has another type.
        target.viewBackground = Utils.findRequiredViewAsType(source, R.id.background_ll,
                "field 'viewBackground'", LinearLayout.class);
        target.viewForeground = Utils.findRequiredViewAsType(source, R.id.foreground_ll,
                "field 'viewForeground'", LinearLayout.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.ar_name_tv, "field 'nameTv'",
                TextView.class);
    }

    @Override
    public void unbind() {
        AdditionalRiderAdapter.RiderHolder target = this.target;
        // A second unbind throws, since target is nulled before the fields are.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewBackground = null;
        target.viewForeground = null;
        target.nameTv = null;
    }
}
