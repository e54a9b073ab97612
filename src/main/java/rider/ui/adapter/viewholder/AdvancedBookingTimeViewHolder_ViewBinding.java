/*
 * Binds AdvancedBookingTimeViewHolder's text view by id and clears it in unbind;
 * findRequiredViewAsType throws at construction if the view is missing or has the wrong type.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdvancedBookingTimeViewHolder_ViewBinding implements Unbinder {
    private AdvancedBookingTimeViewHolder target;

    public AdvancedBookingTimeViewHolder_ViewBinding(AdvancedBookingTimeViewHolder target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.ibt_tv, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AdvancedBookingTimeViewHolder target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
