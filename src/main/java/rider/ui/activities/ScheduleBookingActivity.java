/*
 * Lets the rider pick a future pickup time, an optional preferred driver and a special requirement
 * for a trip whose addresses, facilities and options arrive as intent extras, then returns the
 * chosen time and fare as the activity result. Each change of time or driver asks the injected
 * presenter for a fresh fare estimate, which comes back through updateEstimate or
 * onUpdateEstimateFailed. The schedule button stays disabled from each request until a matching
 * estimate arrives. Preferred drivers load on demand into a RecyclerView adapter whose click
 * callback returns to this activity. mSelectedTime, mDate and preferredDriverId are the state
 * these paths share.
 */
package rider.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import rider.model.FacilityRequest;
import rider.model.FareEstimates;
import rider.model.PreferredDriver;
import rider.model.data_holder.LocationHolder;
import rider.model.data_holder.ScheduleBookingDataHolder;
import rider.model.enums.BookingType;
import rider.model.responses.PickupFareEstimateResponse;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.ScheduleBookingPresenter;
import rider.mvp.view.ScheduleBookingView;
import rider.ui.adapter.PreferDriversAdapter;
import rider.utils.AnalyticsUtils;
import rider.utils.DateUtils;
import rider.utils.DeviceUtils;
import rider.utils.DriverUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.PromoUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.UIUtils;

import timber.log.Timber;

/**
 * Implements the picker dialog, inner picker and driver adapter listener interfaces, so all date,
 * display and driver-tap callbacks land on this one instance.
 */
public class ScheduleBookingActivity extends BaseActivity implements ScheduleBookingView, SingleDateAndTimePickerDialog.Listener, SingleDateAndTimePickerDialog.DisplayListener, SingleDateAndTimePicker.OnDateChangedListener, PreferDriversAdapter.OnPreferDriverClickListener {

    public static final String SCHEDULE_BOOKING_EXTRA_KEY = "SCHEDULE_BOOKING_EXTRA_KEY";
    public static final String SCHEDULE_BOOKING_PICKUP_ADDRESS = "SCHEDULE_BOOKING_PICKUP_ADDRESS";
    public static final String SCHEDULE_BOOKING_DESTINATION_ADDRESS = "SCHEDULE_BOOKING_DESTINATION_ADDRESS";
    public static final String SCHEDULE_BOOKING_FACILITIES = "SCHEDULE_BOOKING_FACILITIES";
    public static final String SCHEDULE_BOOKING_ISAPPLIED = "SHCEDULE_BOOKING_ISAPPLIED";
    public static final String SCHEDULE_BOOKING_ORIGINAL_PRICE = "SCHEDULE_BOOKING_ORIGINAL_PRICE";

    public static final String SCHEDULE_BOOKING_ISDELIVERY = "SCHEDULE_BOOKING_ISDELIVERY";
    public static final String SCHEDULE_BOOKING_ACCOMPANYINGRIDER = "SCHEDULE_BOOKING_ACCOMPANYINGRIDER";
    public static final String SCHEDULE_BOOKING_CAR_SIZE  = "SCHEDULE_BOOKING_CAR_SIZE";
    public static final String SCHEDULE_BOOKING_MALE_RIDING  = "SCHEDULE_BOOKING_MALE_RIDING";
    public static final String SCHEDULE_BOOKING_FARE_ESTIMATE_ID  = "SCHEDULE_BOOKING_FARE_ESTIMATE_ID";
    public static final String SCEDULTE_BOOKING_BOOKING_TYPE = "SCEDULTE_BOOKING_BOOKING_TYPE";
    /**
     * Carries the whole estimate response back to the caller, next to the data holder stored under
     * SCHEDULE_BOOKING_EXTRA_KEY.
     */
    public static final String SCHEDULE_BOOKING_PRICE = "SCHEDULE_BOOKING_PRICE";


    /**
     * Minutes per picker step; setUpDateTimePicker also rounds the earliest time to this grid.
     */
    public static final int INTERVAL = 15;

    @Inject
    ScheduleBookingPresenter mPresenter;

    @BindView(R.id.asb_pickup_time_tv)TextView mSelectPickupTimeTV;
    @BindView(R.id.aab_estimate_tv)TextView mEstimateTV;
    @BindView(R.id.aab_facilities_tv)TextView mFacilitiesTV;
    @BindView(R.id.asb_prefer_driver_panel)RelativeLayout mPreferDriverPanelRL;
    @BindView(R.id.asb_schedule_ride_btn)Button scheduleRideBtn;
    @BindView(R.id.aab_estimate_pb) ProgressBar mEstimatePB;
    @BindView(R.id.asb_driver_list_ll)LinearLayout mDriverListLL;
    @BindView(R.id.asb_driver_list_rl)RecyclerView mDriverListRl;
    @BindView(R.id.asb_driver_ok_btn_tv)TextView mDriverOkBTN;
    @BindView(R.id.asb_prefer_check_rb)RadioButton mPreferCheckRB;
    @BindView(R.id.asb_loading_pb)ProgressBar mLoadingPB;
    @BindView(R.id.asb_prefer_driver_panel_ll)LinearLayout mPreferPanel;
    @BindView(R.id.asb_prefer_driver_selected_panel_ll)LinearLayout mSelectedPanel;
    @BindView(R.id.asb_driver_selected_panel_ll)LinearLayout mPanel;
    @BindView(R.id.asb_remove_panel_ll)LinearLayout mRemovePanel;
    @BindView(R.id.asb_preferred_error_panel)RelativeLayout mPreferrErrorPanel;
    @BindView(R.id.asb_preferred_empty_panel)RelativeLayout mPreferrEmptyPanel;
    @BindView(R.id.asb_special_text_tv)TextView mSpecailTextTV;
    @BindView(R.id.asb_special_check_rb)RadioButton mSpecialCheckRB;
    @BindView(R.id.asb_special_panel_ll)LinearLayout mSpecialPanelLL;
    @BindView(R.id.asb_special_require_text_panel_cv)CardView mSpecialTextPanelCV;
    @BindView(R.id.asb_driver_selected_tv_name)TextView driverNameTV;
    @BindView(R.id.asb_driver_selected_rating_tv)TextView driverRateTV;
    @BindView(R.id.asb_driver_selected_driver_pic_iv)CircleImageView driverPicCIM;
    @BindView(R.id.asb_driver_selected_car_pic_iv)CircleImageView carPicCIM;
    @BindView(R.id.asb_driver_selected_car_mode_tv)TextView carModeTV;
    @BindView(R.id.asb_driver_selected_car_number_tv)TextView carNumTV;
    @BindView(R.id.asb_driver_selected_panel_cv)LinearLayout mDetailPanel;
    @BindView(R.id.asb_list_divider)ImageView mListDivider;
    @BindView(R.id.asb_pickup_time_divider_iv)ImageView pickupTimeDivider;

    private SingleDateAndTimePickerDialog mDateTimePickerDialog;

    /**
     * Fare values here and in mFareEstimate are whole units divided by 100.0 for display, so 2550
     * is shown as 25.5 passed to the dollar format.
     */
    private int mOriginalPrice;
    /**
     * Set only by onDateSelected, which covers a confirmed dialog pick or the initial rounded
     * time; this is the time returned on scheduling.
     */
    private Date mSelectedTime;
    /**
     * Follows every picker change, including scrolled but unconfirmed values, and is the time used
     * by the driver-change estimate requests.
     */
    private Date mDate;
    private int mFareEstimate;
    private LocationHolder mPickUpAddress;
    private PickupFareEstimateResponse pickupFareEstimateResponse;
    private ArrayList<FacilityRequest> mFacilities;
    private String isAppliedCoupon;
    private LocationHolder mDestinationAddress;
    private Boolean isDelivery = false;
    /**
     * When extras exist, Bundle.getInt returns 0 for an absent key, so this default and the others
     * below only survive when the intent has no extras at all.
     */
    private int accompanyingRider = 4;
    private int carSize = 0;
    private String fareEstimateId = "";
    private int bookingType = BookingType.STANDARD.getValue();

    /**
     * Null while no driver is chosen; every estimate request sends an empty string instead of null
     * or empty.
     */
    private String preferredDriverId;
    private String mSpecialRequire;

    public static final int SPECIAL_REQUIREMENT_CODE = 101;

    PreferDriversAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_booking);
        ButterKnife.bind(this);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        Timber.tag("UI");

        // With no extras, the address and facility fields stay null and the button keeps its
        // default label, but the picker setup below still requests an estimate.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mPickUpAddress = extra.getParcelable(ScheduleBookingActivity.SCHEDULE_BOOKING_PICKUP_ADDRESS);
            mDestinationAddress = extra.getParcelable(ScheduleBookingActivity.SCHEDULE_BOOKING_DESTINATION_ADDRESS);
            mFacilities = extra.getParcelableArrayList(ScheduleBookingActivity.SCHEDULE_BOOKING_FACILITIES);
            mOriginalPrice = extra.getInt(ScheduleBookingActivity.SCHEDULE_BOOKING_ORIGINAL_PRICE);
            isAppliedCoupon = extra.getString(ScheduleBookingActivity.SCHEDULE_BOOKING_ISAPPLIED);
            accompanyingRider = extra.getInt(ScheduleBookingActivity.SCHEDULE_BOOKING_ACCOMPANYINGRIDER);
            isDelivery  = extra.getBoolean(ScheduleBookingActivity.SCHEDULE_BOOKING_ISDELIVERY);
            carSize = extra.getInt(ScheduleBookingActivity.SCHEDULE_BOOKING_CAR_SIZE);
            fareEstimateId =extra.getString(ScheduleBookingActivity.SCHEDULE_BOOKING_FARE_ESTIMATE_ID);
            bookingType = extra.getInt(ScheduleBookingActivity.SCEDULTE_BOOKING_BOOKING_TYPE);


            // Nothing can be scheduled until updateEstimate accepts a matching estimate.
            scheduleRideBtn.setEnabled(false);
            showEstimatePB();
            if (isDelivery){
                scheduleRideBtn.setText(UIUtils.getString(R.string.schedule_courier));

            }else {
                scheduleRideBtn.setText(UIUtils.getString(R.string.schedule_ride_caps));

            }
        }
        // Must run after the extras are read, because setUpDateTimePicker calls onDateSelected,
        // which sends these fields to the presenter.
        setUpDateTimePicker();
        setUpDriverList();
        // Clears any stored driver, so none is stored until one is tapped on this screen.
        DriverUtils.saveSelectedDriver("");
    }

    private void setUpDateTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());

        // The earliest bookable time is now plus the session's minimum advance minutes.
        calendar.add(Calendar.MINUTE, SessionUtils.getMinAdvanceBookingMinutes());

        // round to nearest 15 mins
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date curMinDate = calendar.getTime();
        // Snaps the minimum time to the nearest 15-minute mark of epoch time, to match the
        // picker's INTERVAL step. Math.round can go either way: 10:07 becomes 10:00 and 10:08
        // becomes 10:15.
        long mili = INTERVAL * 60 * 1000 * Math.round(curMinDate.getTime() / (INTERVAL * 60 * 1000d));
        Date tempDate = new Date(mili);
        Log.d("chadschedule", "setUpDateTimePicker: " + tempDate);

        // The rounded time becomes the first selection, which sets the label and fires the first
        // estimate request.
        onDateSelected(tempDate);

        Calendar calendarMax = Calendar.getInstance();
        // The maximum starts from the unrounded minimum with seconds zeroed, plus the session's
        // maximum advance days.
        calendarMax.setTime(calendar.getTime());
        calendarMax.add(Calendar.DAY_OF_YEAR, SessionUtils.getMaxAdvanceBookingDays());

        // The default date and the minimum range are the same rounded instant, so the earliest
        // selectable slot is the one already shown.
        mDateTimePickerDialog = new SingleDateAndTimePickerDialog.Builder(this)
                .bottomSheet()
                .curved()
                .minutesStep(INTERVAL)
                .mainColor(UIUtils.getColor(R.color.colorPrimary))
                .defaultDate(tempDate)
                .minDateRange(tempDate)
                .maxDateRange(calendarMax.getTime())
                .listener(this)
                .displayListener(this)
                .build();
    }

    private void setUpDriverList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter keeps this activity as its click listener until onDestroy unregisters it.
        mAdapter = new PreferDriversAdapter(this);

        mDriverListRl.setLayoutManager(layoutManager);
        mDriverListRl.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts as back, but the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.asb_pickup_time_tv)
    void onSelectScheduleDateTime() {
        mDateTimePickerDialog.display();
    }



    @OnClick(R.id.asb_back_btn_ic)
    void onBack() {
        onBackPressed();
    }


    @OnClick(R.id.asb_schedule_ride_btn)
    void onScheduleRideClicked() {
        // The holder pairs mSelectedTime, not the scrolled mDate, with the last estimate, original
        // price, coupon flag and preferredDriverId, which may be null.
        ScheduleBookingDataHolder scheduleBookingDataHolder = new ScheduleBookingDataHolder(mSelectedTime, mFareEstimate, mOriginalPrice, isAppliedCoupon, preferredDriverId);
        Log.d("updateEstimate", "onActivityResult II : "+scheduleBookingDataHolder);
        Intent data = new Intent();
        data.putExtra(SCHEDULE_BOOKING_EXTRA_KEY, scheduleBookingDataHolder);
        // Present only after updateEstimate has stored at least one matching response.
        if (pickupFareEstimateResponse !=null) {
            data.putExtra(SCHEDULE_BOOKING_PRICE, pickupFareEstimateResponse);
        }
        setResult(RESULT_OK, data);
        AnalyticsUtils.sendEvent(this, new AnalyticsUtils.AnalyticsEventBuilder("AN debug ride later btn clicked").build());
        finish();
    }

    @OnClick(R.id.asb_prefer_driver_panel)
    void onPreferDriverPanelClicked() {
        mPreferrErrorPanel.setVisibility(View.GONE);
        mPreferrEmptyPanel.setVisibility(View.GONE);
        mDriverListLL.setVisibility(View.VISIBLE);
        mPreferCheckRB.setChecked(true);
        mDriverOkBTN.setVisibility(View.VISIBLE);
        mPreferPanel.setVisibility(View.GONE);
        mPanel.setVisibility(View.VISIBLE);
        showDriversLoading();
        mPresenter.loadPreferredDrivers();
        mRemovePanel.setVisibility(View.GONE);
        mDetailPanel.setVisibility(View.GONE);
        mListDivider.setVisibility(View.GONE);
        mSelectedPanel.setVisibility(View.VISIBLE);
        scheduleRideBtn.setVisibility(View.GONE);
        pickupTimeDivider.setVisibility(View.GONE);
        sendMixPanelEvent();
    }

    @OnClick(R.id.asb_prefer_driver_selected_panel_ll)
    void onSelectedPanelClicked() {
        mPreferrErrorPanel.setVisibility(View.GONE);
        mPreferrEmptyPanel.setVisibility(View.GONE);
        mDriverListLL.setVisibility(View.GONE);
        mPreferCheckRB.setChecked(false);
        mDriverOkBTN.setVisibility(View.GONE);
        mPanel.setVisibility(View.GONE);
        mPreferPanel.setVisibility(View.VISIBLE);
        preferredDriverId = null;
        mRemovePanel.setVisibility(View.GONE);
        mDetailPanel.setVisibility(View.GONE);
        mListDivider.setVisibility(View.GONE);
        scheduleRideBtn.setVisibility(View.VISIBLE);
        pickupTimeDivider.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.asb_driver_ok_btn_tv)
    void onDriverOkClicked() {

    }

    @Override
    public void onDateSelected(Date date) {
        mSelectedTime = date;
        mSelectPickupTimeTV.setText(DateUtils.getAdvanceBookingRelativeFormattedDate(date));
        showEstimatePB();
        scheduleRideBtn.setEnabled(false);
        mDate = mSelectedTime;
        // A null coupon code becomes an empty string; a null or empty driver id also becomes an
        // empty string.
        mPresenter.getFareEstimate(mPickUpAddress, mDestinationAddress, mFacilities, mSelectedTime,
                PromoUtils.getSelectedCouponCode()!=null?PromoUtils.getSelectedCouponCode():"",
                preferredDriverId!=null&&!preferredDriverId.isEmpty()?preferredDriverId:"",
                accompanyingRider, isDelivery, carSize, fareEstimateId);


    }

    @Override
    public void onDisplayed(SingleDateAndTimePicker picker) {
        picker.addOnDateChangedListener(this);
    }

    @Override
    public void onDateChanged(String displayed, Date date) {
        mSelectPickupTimeTV.setText(DateUtils.getAdvanceBookingRelativeFormattedDate(date));
        showEstimatePB();
        scheduleRideBtn.setEnabled(false);
        mDate = date;
        mPresenter.getFareEstimate(mPickUpAddress, mDestinationAddress, mFacilities, mDate,
                PromoUtils.getSelectedCouponCode()!=null?PromoUtils.getSelectedCouponCode():"",
                preferredDriverId!=null&&!preferredDriverId.isEmpty()?preferredDriverId:"",
                accompanyingRider, isDelivery, carSize, fareEstimateId);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    public void setUpFacilities(List<String> facilities) {
        // Each facility id maps to the titles of the DeviceUtils facilities with that id, joined
        // with no separator. The results for each id are then joined with ", ". For example, two
        // ids matching titles T1 and T2 give "T1, T2".
        String facilityList = Stream.of(facilities)
                .map(facility -> {
                    return Stream.of(DeviceUtils.getFacilities())
                            .filter(item -> item.getId().equals(facility))

                            .map(item -> item.getTitle()).collect(Collectors.joining());
                }).collect(Collectors.joining(", "));

        // An empty result leaves the text view's visibility and content as they were.
        if (facilityList.length() > 0) {
            mFacilitiesTV.setText(facilityList);
            mFacilitiesTV.setVisibility(View.VISIBLE);
        }
    }

    public void setUpMaleRiding(boolean maleRiding){
        if (maleRiding)
        {
            // The suffix is appended only when facility text already exists, so this depends on
            // setUpFacilities having produced text first.
            if (mFacilitiesTV.getText().length()>0){
                String facility = mFacilitiesTV.getText().toString()+", Male Riding";
                mFacilitiesTV.setText(facility);
            }

        }
    }


    @Override
    public void onUpdateEstimateFailed(String errorMessage) {
        // Only the progress bar hides; the estimate text stays invisible from showEstimatePB, and
        // the button stays disabled from the request.
        mEstimatePB.setVisibility(View.GONE);
        Timber.e(errorMessage);
    }

    @Override
    public void updateEstimate(PickupFareEstimateResponse pickupFareEstimateResponse) {

        // A null or empty estimate list counts as a failure with the generic error message.
        if (pickupFareEstimateResponse.getFareEstimate() == null || pickupFareEstimateResponse.getFareEstimate().isEmpty()) {
            onUpdateEstimateFailed(UIUtils.getString(R.string.error_unexpected));
            return;
        }else {
            boolean isGetAny = false;
            for (FareEstimates pickup:pickupFareEstimateResponse.getFareEstimate()){
                // Only estimates whose tab equals bookingType apply. If several match, each is
                // applied in turn, so the last one sets the displayed values.
                if (pickup.getTab() == bookingType){
                    isGetAny = true;
                    refreshTheEstimate(pickup);
                }
            }
            if (!isGetAny){
                onUpdateEstimateFailed(UIUtils.getString(R.string.error_unexpected));
                return;
            }
            // Stored only after a match, so a failed reply keeps the previous response for
            // onScheduleRideClicked.
            this.pickupFareEstimateResponse = pickupFareEstimateResponse;
        }

        hideEstimatePB();
        scheduleRideBtn.setEnabled(true);
    }
    
    private void refreshTheEstimate(FareEstimates fareEstimates) {

        if (fareEstimates == null) return;

        mFareEstimate = fareEstimates.getEstimate();
        // The original amount and promotion flag are overwritten from the estimate, replacing the
        // values passed in through the extras.
        mOriginalPrice = fareEstimates.getOriginalAmount();
        isAppliedCoupon = fareEstimates.getPromotionApplied();
        String fareText = String.format(getString(R.string.dollar_format_estimate), mFareEstimate / 100.0);
        mEstimateTV.setText(fareText);
    }

    @Override
    public void onPreferDriversLoadSuccess(List<PreferredDriver> preferredDrivers) {
        // Null and empty lists both show the empty panel; the loading spinner hides on every path.
        if (preferredDrivers==null||preferredDrivers.isEmpty()){
            mPreferrEmptyPanel.setVisibility(View.VISIBLE);
            mDriverListRl.setVisibility(View.GONE);
            mDriverListLL.setVisibility(View.GONE);
        }else {
            mAdapter.addDrivers(preferredDrivers);
            mDriverListRl.setVisibility(View.VISIBLE);
        }
        hideDriversLoading();
    }

    @Override
    public void onPreferDriversLoadFailure(String errorMessage) {
        Log.d("preferDriver", "onPreferDriversLoadFailure: Fail to load.");

        // Both list containers hide and the error panel shows; retrying means tapping the prefer
        // panel again.
        mDriverListRl.setVisibility(View.GONE);
        mDriverListLL.setVisibility(View.GONE);
        hideDriversLoading();
        mPreferrErrorPanel.setVisibility(View.VISIBLE);
    }

    private void showDriversLoading() {
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    private void hideDriversLoading() {
        mLoadingPB.setVisibility(View.GONE);
    }

    private void hideEstimatePB() {
        mEstimatePB.setVisibility(View.GONE);
        mEstimateTV.setVisibility(View.VISIBLE);
    }

    private void showEstimatePB() {
        mEstimatePB.setVisibility(View.VISIBLE);
        mEstimateTV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fade transition applies only when the activity is finishing, not on an ordinary
        // pause.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onPreferDriverClicked(PreferredDriver driver) {
        showEstimatePB();
        scheduleRideBtn.setEnabled(false);
        pickupTimeDivider.setVisibility(View.VISIBLE);
        mPreferrErrorPanel.setVisibility(View.GONE);
        mPreferrEmptyPanel.setVisibility(View.GONE);
        DriverUtils.saveSelectedDriver(driver.getId());
        scheduleRideBtn.setVisibility(View.VISIBLE);
        mPanel.setVisibility(View.VISIBLE);
        mDriverListLL.setVisibility(View.GONE);
        mPreferCheckRB.setChecked(true);
        mDriverOkBTN.setVisibility(View.GONE);
        // Must come before the estimate request, because setSelectedDriver sets preferredDriverId,
        // which that request sends.
        setSelectedDriver(driver);
        mRemovePanel.setVisibility(View.VISIBLE);
        mDetailPanel.setVisibility(View.VISIBLE);
        mListDivider.setVisibility(View.VISIBLE);
        mSelectedPanel.setVisibility(View.GONE);
        mPreferPanel.setVisibility(View.GONE);
        mPresenter.getFareEstimate(mPickUpAddress, mDestinationAddress, mFacilities, mDate == null ? null : mDate,
                PromoUtils.getSelectedCouponCode() != null ? PromoUtils.getSelectedCouponCode() : "",
                preferredDriverId!=null&&!preferredDriverId.isEmpty()?preferredDriverId:"", accompanyingRider, isDelivery, carSize, fareEstimateId);

    }

    @OnClick(R.id.asb_driver_selected_change_tv)
    void onPreferDriverChangeBtnClicked() {
        showEstimatePB();
        scheduleRideBtn.setEnabled(false);
        pickupTimeDivider.setVisibility(View.VISIBLE);
        mPreferrErrorPanel.setVisibility(View.GONE);
        mPreferrEmptyPanel.setVisibility(View.GONE);
        mDriverListLL.setVisibility(View.GONE);
        mPreferCheckRB.setChecked(false);
        mDriverOkBTN.setVisibility(View.GONE);
        mPanel.setVisibility(View.GONE);
        mPreferPanel.setVisibility(View.VISIBLE);
        preferredDriverId = null;
        mRemovePanel.setVisibility(View.GONE);
        mDetailPanel.setVisibility(View.GONE);
        mListDivider.setVisibility(View.GONE);
        mPresenter.getFareEstimate(mPickUpAddress, mDestinationAddress, mFacilities, mDate != null ? mDate : null,
                PromoUtils.getSelectedCouponCode() != null ?PromoUtils.getSelectedCouponCode():"",
                preferredDriverId!=null&&!preferredDriverId.isEmpty()?preferredDriverId:"",accompanyingRider, isDelivery, carSize, fareEstimateId );
    }

    private void setSelectedDriver(PreferredDriver driver) {
        if (driver==null) return;
        Log.d("driverphoto", "setSelectedDriver: "+driver.getDriverPhoto());

        ImageLoadingUtils.loadProfilePictureById(driverPicCIM, driver.getDriverPhoto());
        ImageLoadingUtils.loadProfilePictureById(carPicCIM, driver.getCarPhoto());

        // Shows the first name plus the last initial and a dot. With an empty last name, the
        // result is the first name followed by a space.
        driverNameTV.setText(String.format("%s %s", driver.getFirstName(), driver.getLastName().isEmpty()?"":driver.getLastName().charAt(0) + "." ));
        // The "#.0" pattern gives one decimal and drops a leading zero: 4.66 becomes "4.7", 5
        // becomes "5.0" and 0.5 becomes ".5".
        driverRateTV.setText(new DecimalFormat("#.0").format(driver.getRating()));
        // A missing make gives "N/A" even when a model exists. A make without a model gives the
        // make plus a trailing space.
        String carModelText = driver.getCarmake()==null||driver.getCarmake().isEmpty()
                ?"N/A": driver.getCarmake() + " " + (driver.getCarmode()==null||driver.getCarmode().isEmpty()
                ?"":driver.getCarmode());
        carModeTV.setText(carModelText);
        String carNumText = driver.getPlateNumber()==null||driver.getPlateNumber().isEmpty()
                ?"N/A":"("+ driver.getPlateNumber()+")";
        carNumTV.setText(carNumText);
        // This is the id later sent with estimate requests and returned on scheduling.
        preferredDriverId = driver.getId();
    }

    @OnClick(R.id.asb_special_panel_ll)
    void onSpecialPanelClicked() {
        // An already checked box is unchecked and its text hidden, then checked again. Every tap
        // therefore reopens the requirements screen.
        if (mSpecialCheckRB.isChecked()){
            mSpecialCheckRB.setChecked(false);
            mSpecialTextPanelCV.setVisibility(View.GONE);
        }
        mSpecialCheckRB.setChecked(true);
        Intent intent = new Intent(this, SpecialRequirementsActivity.class);
        startActivityForResult(intent, SPECIAL_REQUIREMENT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SPECIAL_REQUIREMENT_CODE is handled. Blank or null text returns
        // early, leaving the panel as the tap above left it.
        if (requestCode==SPECIAL_REQUIREMENT_CODE&&resultCode== Activity.RESULT_OK){
            mSpecialRequire = data.getStringExtra("SPECIAL_REQUIREMENT_KEY");
            if (mSpecialRequire==null|| mSpecialRequire.trim().isEmpty()){
                return;
            }
            mSpecialTextPanelCV.setVisibility(View.VISIBLE);
            mSpecailTextTV.setText(mSpecialRequire);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is built in onCreate, and unregistering drops its reference to this activity
        // as listener.
        if (mAdapter!=null){
            mAdapter.unRegisterListener();
        }
    }

    private void sendMixPanelEvent(){
        // Sent on every tap that opens the preferred driver list.
        AnalyticsUtils.sendEvent(this, new AnalyticsUtils.AnalyticsEventBuilder("Preferred driver tapped").build());
    }
}
