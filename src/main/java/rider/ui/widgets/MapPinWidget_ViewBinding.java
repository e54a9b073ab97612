/*
 * Assigns MapPinWidget's annotated fields from views found under a source view and routes clicks
 * on the top section to onSetPickupLocationClicked; unbind clears all of this. The constructor
 * must run after the widget's layout has been inflated, and unbind may be called only once.
 */
package rider.ui.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MapPinWidget_ViewBinding implements Unbinder {

    private MapPinWidget target;

    private View topRLClickView;

    public MapPinWidget_ViewBinding(MapPinWidget target) {
        // The widget inflates its layout into itself, so it serves as both the target and the root
        // of the search.
        this(target, target);
    }

    public MapPinWidget_ViewBinding(final MapPinWidget target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has the wrong type.
        target.mBottomPinIV = Utils.findRequiredViewAsType(source, R.id.wmp_bottom_pin_iv, "field 'mBottomPinIV'",
                ImageView.class);
        target.mMinCountTV = Utils.findRequiredViewAsType(source, R.id.wmp_min_count_tv, "field 'mMinCountTV'",
                TextView.class);
        target.mMinTextTV = Utils.findRequiredViewAsType(source, R.id.wmp_min_text_tv, "field 'mMinTextTV'",
                TextView.class);
        target.mProgressPB = Utils.findRequiredViewAsType(source, R.id.wmp_pb, "field 'mProgressPB'", ProgressBar.class);
        // The top view is looked up once and serves as both the mTopRL field and the click source;
        // it is kept in topRLClickView so that unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.wmp_top_rl, "field 'mTopRL' and method 'onSetPickupLocationClicked'");
        target.mTopRL = Utils.castView(view, R.id.wmp_top_rl, "field 'mTopRL'", RelativeLayout.class);
        topRLClickView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so rapid
        // taps do not run the handler several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSetPickupLocationClicked();
            }
        });

        target.mMinsWhiteBG = Utils.findRequiredView(source, R.id.wmp_mins_white_bg, "field 'mMinsWhiteBG'");
        target.mMinsFL = Utils.findRequiredViewAsType(source, R.id.wmp_mins_fl, "field 'mMinsFL'", FrameLayout.class);
        target.mPickupLocationTV = Utils.findRequiredViewAsType(source, R.id.wmp_set_pickup_location_tv,
                "field 'mPickupLocationTV'", TextView.class);
    }

    @Override
    public void unbind() {
        MapPinWidget target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBottomPinIV = null;
        target.mMinCountTV = null;
        target.mMinTextTV = null;
        target.mProgressPB = null;
        target.mTopRL = null;
        target.mMinsWhiteBG = null;
        target.mMinsFL = null;
        target.mPickupLocationTV = null;

        topRLClickView.setOnClickListener(null);
        topRLClickView = null;
    }
}
