/*
 * Connects a RiderMapFragment to its layout. The constructor looks up four required views (map
 * pin, loading frame, panel and invitation layout) into the fragment's fields, and it sends
 * compass icon clicks to onCompassIconClicked. unbind undoes this once by nulling the fields and
 * detaching the click listener, and a second call throws.
 */
package rider.ui.fragment.home.ride;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rider.ui.widgets.MapPinWidget;

public class RiderMapFragment_ViewBinding implements Unbinder {

    private RiderMapFragment target;

    /**
     * Kept only so that unbind can remove the click listener from the compass icon, which has no
     * field of its own on the fragment.
     */
    private View compassIconView;

    public RiderMapFragment_ViewBinding(final RiderMapFragment target, View source) {
        this.target = target;

        target.mMapPinWidget = Utils.findRequiredViewAsType(source, R.id.at_map_pin,
                "field 'mMapPinWidget'", MapPinWidget.class);
        target.mLoadingFL = Utils.findRequiredViewAsType(source, R.id.fr_loading_fl,
                "field 'mLoadingFL'", FrameLayout.class);
        target.mPanel = Utils.findRequiredViewAsType(source, R.id.fr_panel, "field 'mPanel'",
                RelativeLayout.class);
        target.mUserInvitationLayout = Utils.findRequiredViewAsType(source, R.id.invite_user_notification_ll,
                "field 'mUserInvitationLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.fr_compass_icon_iv, "method 'onCompassIconClicked'");
        compassIconView = view;
        // The debouncing listener ignores clicks that arrive before the previous click's re-enable
        // has run on the main thread, so a rapid double tap reaches onCompassIconClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCompassIconClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RiderMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapPinWidget = null;
        target.mLoadingFL = null;
        target.mPanel = null;
        target.mUserInvitationLayout = null;

        compassIconView.setOnClickListener(null);
        compassIconView = null;
    }
}
