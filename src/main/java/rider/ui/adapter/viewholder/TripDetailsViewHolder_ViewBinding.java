/*
 * Looks up TripDetailsViewHolder's icon, name and amount views by id on construction, failing with
 * an error that names the field if a view is missing or has the wrong type. unbind nulls the three
 * fields and its own target so the views can be released; calling it a second time throws
 * IllegalStateException.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TripDetailsViewHolder_ViewBinding implements Unbinder {
    private TripDetailsViewHolder target;

    public TripDetailsViewHolder_ViewBinding(TripDetailsViewHolder target, View source) {
        this.target = target;

        target.feeIconIV = Utils.findRequiredViewAsType(source, R.id.itd_fee_icon_iv, "field 'feeIconIV'", ImageView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.itd_fee_name_tv, "field 'nameTV'", TextView.class);
        target.amountTV = Utils.findRequiredViewAsType(source, R.id.itd_fee_amount_tv, "field 'amountTV'", TextView.class);
    }

    @Override
    public void unbind() {
        TripDetailsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feeIconIV = null;
        target.nameTV = null;
        target.amountTV = null;
    }
}
