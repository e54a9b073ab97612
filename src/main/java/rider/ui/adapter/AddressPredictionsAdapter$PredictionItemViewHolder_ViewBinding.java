/*
 * Binds a prediction row's title and address text views from its item view and releases them on
 * unbind.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressPredictionsAdapter$PredictionItemViewHolder_ViewBinding implements Unbinder {

	private AddressPredictionsAdapter.PredictionItemViewHolder target;

	public AddressPredictionsAdapter$PredictionItemViewHolder_ViewBinding(AddressPredictionsAdapter.PredictionItemViewHolder target, View source) {
		this.target = target;

		// Both views must exist in the row layout with these types, or binding raises an error
		// that names the field.
		target.mApiTV = Utils.findRequiredViewAsType(source, R.id.api_title_tv, "field 'mApiTV'", TextView.class);
		target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.api_address_tv, "field 'mAddressTV'", TextView.class);
	}

	@Override
	public void unbind() {
		AddressPredictionsAdapter.PredictionItemViewHolder target = this.target;
		// A second unbind throws because target is already null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mApiTV = null;
		target.mAddressTV = null;
	}
}
