/*
 * Wires the views of one preferred-driver row into a PreferDriversAdapter.ViewHolder and releases
 * them again. The constructor finds each view by id in source, checks its type and assigns it to
 * the holder field of the same name. unbind drops the target and nulls those fields, so a second
 * call throws IllegalStateException.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PreferDriversAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PreferDriversAdapter.ViewHolder target;

  public PreferDriversAdapter$ViewHolder_ViewBinding(PreferDriversAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both photos must be CircleImageView instances; a view of another type under these ids makes
    // the lookup throw.
    target.carPicCIM = Utils.findRequiredViewAsType(source, R.id.lldsb_car_pic_iv, "field 'carPicCIM'", CircleImageView.class);
    target.driverPicCIM = Utils.findRequiredViewAsType(source, R.id.lldsb_driver_pic_iv, "field 'driverPicCIM'", CircleImageView.class);
    target.driverNameTV = Utils.findRequiredViewAsType(source, R.id.lldsb_tv_name, "field 'driverNameTV'", TextView.class);
    target.driverRateTV = Utils.findRequiredViewAsType(source, R.id.lldsb_rating_tv, "field 'driverRateTV'", TextView.class);
    target.carModeTV = Utils.findRequiredViewAsType(source, R.id.lldsb_car_mode_tv, "field 'carModeTV'", TextView.class);
    target.carNumTV = Utils.findRequiredViewAsType(source, R.id.lldsb_car_number_tv, "field 'carNumTV'", TextView.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.lldsb_details_container_ll, "field 'mPanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PreferDriversAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first sends any later unbind call into the check above.
    this.target = null;

    target.carPicCIM = null;
    target.driverPicCIM = null;
    target.driverNameTV = null;
    target.driverRateTV = null;
    target.carModeTV = null;
    target.carNumTV = null;
    target.mPanel = null;
  }
}
