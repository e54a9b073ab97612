/*
 * Connects PastTripViewHolder's fields to views by id and sends clicks on the map image and the
 * details container to onItemSelected. Both clicked views are kept in fields so unbind can remove
 * their listeners before nulling every reference. A second unbind throws, because target is
 * cleared by the first.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PastTripViewHolder_ViewBinding implements Unbinder {
    private PastTripViewHolder target;

    private View mapIVView;
    private View detailsContainerView;

    public PastTripViewHolder_ViewBinding(final PastTripViewHolder target, View source) {
        this.target = target;

        target.avatarIV = Utils.findRequiredViewAsType(source, R.id.ipt_iv_avatar, "field 'avatarIV'", ImageView.class);
        View view;
        // The map view is looked up once and used twice, cast into mapIV and given the click
        // listener; the description string names both uses for the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.ipt_iv_map, "field 'mapIV' and method 'onItemSelected'");
        target.mapIV = Utils.castView(view, R.id.ipt_iv_map, "field 'mapIV'", ImageView.class);
        mapIVView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one being
        // handled, so a rapid double tap calls onItemSelected once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected();
            }
        });
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.ipt_tv_name, "field 'nameTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.ipt_tv_date, "field 'dateTV'", TextView.class);
        target.distanceTV = Utils.findRequiredViewAsType(source, R.id.ipt_tv_distance, "field 'distanceTV'", TextView.class);
        target.costTV = Utils.findRequiredViewAsType(source, R.id.ipt_tv_cost, "field 'costTV'", TextView.class);
        target.amountsRL = Utils.findRequiredViewAsType(source, R.id.ipt_rl_amounts, "field 'amountsRL'", RelativeLayout.class);
        target.cancelledTV = Utils.findRequiredViewAsType(source, R.id.ipt_tv_cancelled, "field 'cancelledTV'", TextView.class);
        // The details container has no field in the holder; it is kept here only so its listener
        // can be removed in unbind.
        view = Utils.findRequiredView(source, R.id.ipt_details_container_rl, "method 'onItemSelected'");
        detailsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected();
            }
        });
    }

    @Override
    public void unbind() {
        PastTripViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarIV = null;
        target.mapIV = null;
        target.nameTV = null;
        target.dateTV = null;
        target.distanceTV = null;
        target.costTV = null;
        target.amountsRL = null;
        target.cancelledTV = null;

        // Removing the listeners stops these views from calling onItemSelected on a holder whose
        // fields were just nulled.
        mapIVView.setOnClickListener(null);
        mapIVView = null;
        detailsContainerView.setOnClickListener(null);
        detailsContainerView = null;
    }
}
