/*
 * Connects ScheduleBookingActivity to its inflated layout. The constructor looks up each required
 * view under a root view and stores it in the activity's matching field. It also attaches click
 * listeners that forward taps to the activity's handler methods. Eight of those clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners later.
 * Construction must happen once the layout is in place. unbind must run at most once, and after it
 * the activity's view fields are null and must not be used.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScheduleBookingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private ScheduleBookingActivity target;

    /**
     * These views are kept only so unbind can clear their listeners; each is assigned in the
     * constructor next to its listener and nulled in unbind.
     */
    private View view2131297208;
    private View view2131297167;
    private View view2131296440;
    private View view2131297159;
    private View view2131297163;
    private View view2131297162;
    private View view2131296838;
    private View view2131297170;

    public ScheduleBookingActivity_ViewBinding(ScheduleBookingActivity target) {
        // Uses the window's decor view as the search root, so the whole window is searched; call
        // it only after setContentView, otherwise the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    public ScheduleBookingActivity_ViewBinding(final ScheduleBookingActivity target, View source) {
        this.target = target;

        // Reused holder for views that need both a field and a click listener: each is found once,
        // then cast into its field and given its listener.
        View view;
        // findRequiredView throws if the id is absent under source, and the description string
        // names the field and method in that error; castView then throws if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, R.id.asb_pickup_time_tv, "field 'mSelectPickupTimeTV' and method 'onSelectScheduleDateTime'");
        target.mSelectPickupTimeTV = Utils.castView(view, R.id.asb_pickup_time_tv, "field 'mSelectPickupTimeTV'", TextView.class);
        view2131297208 = view;
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener; DebouncingOnClickListener ignores rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectScheduleDateTime();
            }
        });
        // Display-only views use findRequiredViewAsType, which finds and casts in one step and
        // attaches no listener.
        target.mEstimateTV = Utils.findRequiredViewAsType(source, R.id.aab_estimate_tv, "field 'mEstimateTV'", TextView.class);
        target.mEstimatePB = Utils.findRequiredViewAsType(source, R.id.aab_estimate_pb, "field 'mEstimatePB'", ProgressBar.class);
        target.mFacilitiesTV = Utils.findRequiredViewAsType(source, R.id.aab_facilities_tv, "field 'mFacilitiesTV'", TextView.class);
        // The schedule button follows the same find, cast, store and listen sequence; its stored
        // view field is the one unbind later strips of its listener.
        view = Utils.findRequiredView(source, R.id.asb_schedule_ride_btn, "field 'scheduleRideBtn' and method 'onScheduleRideClicked'");
        target.scheduleRideBtn = Utils.castView(view, R.id.asb_schedule_ride_btn, "field 'scheduleRideBtn'", Button.class);
        view2131296440 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScheduleRideClicked();
            }
        });
        target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.asb_loading_pb, "field 'mLoadingPB'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.asb_driver_ok_btn_tv, "field 'mDriverOkBTN' and method 'onDriverOkClicked'");
        target.mDriverOkBTN = Utils.castView(view, R.id.asb_driver_ok_btn_tv, "field 'mDriverOkBTN'", TextView.class);
        view2131297159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDriverOkClicked();
            }
        });
        target.mDriverListRl = Utils.findRequiredViewAsType(source, R.id.asb_driver_list_rl, "field 'mDriverListRl'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.asb_prefer_driver_panel, "field 'mPreferDriverPanelRL' and method 'onPreferDriverPanelClicked'");
        target.mPreferDriverPanelRL = Utils.castView(view, R.id.asb_prefer_driver_panel, "field 'mPreferDriverPanelRL'", RelativeLayout.class);
        view2131297167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreferDriverPanelClicked();
            }
        });
        target.mPreferCheckRB = Utils.findRequiredViewAsType(source, R.id.asb_prefer_check_rb, "field 'mPreferCheckRB'", RadioButton.class);
        target.mDriverListLL = Utils.findRequiredViewAsType(source, R.id.asb_driver_list_ll, "field 'mDriverListLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.asb_special_panel_ll, "field 'mSpecialPanelLL' and method 'onSpecialPanelClicked'");
        target.mSpecialPanelLL = Utils.castView(view, R.id.asb_special_panel_ll, "field 'mSpecialPanelLL'", LinearLayout.class);
        view2131297163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpecialPanelClicked();
            }
        });
        target.mSpecialCheckRB = Utils.findRequiredViewAsType(source, R.id.asb_special_check_rb, "field 'mSpecialCheckRB'", RadioButton.class);
        target.mSpecialTextPanelCV = Utils.findRequiredViewAsType(source, R.id.asb_special_require_text_panel_cv, "field 'mSpecialTextPanelCV'", CardView.class);
        target.mSpecailTextTV = Utils.findRequiredViewAsType(source, R.id.asb_special_text_tv, "field 'mSpecailTextTV'", TextView.class);
        target.carPicCIM = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_car_pic_iv, "field 'carPicCIM'", CircleImageView.class);
        target.driverPicCIM = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_driver_pic_iv, "field 'driverPicCIM'", CircleImageView.class);
        target.driverNameTV = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_tv_name, "field 'driverNameTV'", TextView.class);
        target.driverRateTV = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_rating_tv, "field 'driverRateTV'", TextView.class);
        target.carModeTV = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_car_mode_tv, "field 'carModeTV'", TextView.class);
        target.carNumTV = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_car_number_tv, "field 'carNumTV'", TextView.class);
        target.mPanel = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_panel_ll, "field 'mPanel'", LinearLayout.class);
        target.mPreferPanel = Utils.findRequiredViewAsType(source, R.id.asb_prefer_driver_panel_ll, "field 'mPreferPanel'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.asb_prefer_driver_selected_panel_ll, "field 'mSelectedPanel' and method 'onSelectedPanelClicked'");
        target.mSelectedPanel = Utils.castView(view, R.id.asb_prefer_driver_selected_panel_ll, "field 'mSelectedPanel'", LinearLayout.class);
        view2131297162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectedPanelClicked();
            }
        });
        target.mRemovePanel = Utils.findRequiredViewAsType(source, R.id.asb_remove_panel_ll, "field 'mRemovePanel'", LinearLayout.class);
        target.mDetailPanel = Utils.findRequiredViewAsType(source, R.id.asb_driver_selected_panel_cv, "field 'mDetailPanel'", LinearLayout.class);
        target.mListDivider = Utils.findRequiredViewAsType(source, R.id.asb_list_divider, "field 'mListDivider'", ImageView.class);
        target.mPreferrEmptyPanel = Utils.findRequiredViewAsType(source, R.id.asb_preferred_empty_panel, "field 'mPreferrEmptyPanel'", RelativeLayout.class);
        target.mPreferrErrorPanel = Utils.findRequiredViewAsType(source, R.id.asb_preferred_error_panel, "field 'mPreferrErrorPanel'", RelativeLayout.class);
        target.pickupTimeDivider = Utils.findRequiredViewAsType(source, R.id.asb_pickup_time_divider_iv, "field 'pickupTimeDivider'", ImageView.class);
        // The back arrow and the remove button are bound for clicks only: the activity holds no
        // field for them, so unbind clears their listeners but has no target field to null.
        view = Utils.findRequiredView(source, R.id.asb_back_iv, "method 'onBack'");
        view2131296838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.asb_remove_btn_tv, "method 'onPreferDriverChangeBtnClicked'");
        view2131297170 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreferDriverChangeBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, so the rest of the method still
        // reaches the activity while the binding already counts as cleared.
        ScheduleBookingActivity target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's view references; any later activity code
        // touching these fields gets null.
        target.mSelectPickupTimeTV = null;
        target.mEstimateTV = null;
        target.mEstimatePB = null;
        target.mFacilitiesTV = null;
        target.scheduleRideBtn = null;
        target.mLoadingPB = null;
        target.mDriverOkBTN = null;
        target.mDriverListRl = null;
        target.mPreferDriverPanelRL = null;
        target.mPreferCheckRB = null;
        target.mDriverListLL = null;
        target.mSpecialPanelLL = null;
        target.mSpecialCheckRB = null;
        target.mSpecialTextPanelCV = null;
        target.mSpecailTextTV = null;
        target.carPicCIM = null;
        target.driverPicCIM = null;
        target.driverNameTV = null;
        target.driverRateTV = null;
        target.carModeTV = null;
        target.carNumTV = null;
        target.mPanel = null;
        target.mPreferPanel = null;
        target.mSelectedPanel = null;
        target.mRemovePanel = null;
        target.mDetailPanel = null;
        target.mListDivider = null;
        target.mPreferrEmptyPanel = null;
        target.mPreferrErrorPanel = null;
        target.pickupTimeDivider = null;

        // Removing each listener breaks the reference from the view back to the activity that the
        // anonymous listeners hold, and then the stored view is released too; without this, a view
        // that outlives the activity could still call its handlers.
        view2131297208.setOnClickListener(null);
        view2131297208 = null;
        view2131296440.setOnClickListener(null);
        view2131296440 = null;
        view2131297159.setOnClickListener(null);
        view2131297159 = null;
        view2131297167.setOnClickListener(null);
        view2131297167 = null;
        view2131297163.setOnClickListener(null);
        view2131297163 = null;
        view2131297162.setOnClickListener(null);
        view2131297162 = null;
        view2131296838.setOnClickListener(null);
        view2131296838 = null;
        view2131297170.setOnClickListener(null);
        view2131297170 = null;
    }
}
