/*
 * Binds the community header's text view from its item view and releases it on unbind; a second
 * unbind throws because target is cleared first.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommunityAdapter$CommunityHeaderViewHolder_ViewBinding implements Unbinder {

	private CommunityAdapter.CommunityHeaderViewHolder target;

	public CommunityAdapter$CommunityHeaderViewHolder_ViewBinding(CommunityAdapter.CommunityHeaderViewHolder target, View view) {
		this.target = target;

		// The header layout must hold a TextView with this id, or binding raises an error naming
		// the field.
		target.mHeaderTV = Utils.findRequiredViewAsType(view, R.id.ich_header_tv, "field 'mHeaderTV'", TextView.class);
	}

	@Override
	public void unbind() {
		CommunityAdapter.CommunityHeaderViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mHeaderTV = null;
	}
}
