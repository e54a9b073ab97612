/*
 * Shows one finished booking in full: the driver, the route, the rating, an itemised fare list,
 * how the fare was paid and which card was used. onCreate reads the Booking from the launching
 * intent, binds the layout views and hands itself to the injected presenter, then fills every
 * section from that one booking held in mBooking. The card details are the only asynchronous part:
 * loadCardInfo asks the presenter for them, and the presenter answers through
 * onLoadCardDetailsSucceeded or onLoadCardDetailsFailed. Those callbacks swap the spinner for the
 * card row or for a no-card message. The toolbar menu offers going back and a report link opened
 * in an external viewer.
 */
package rider.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rider.model.BookingExtraInfo;
import rider.model.BookingTotals;
import rider.model.Card;
import rider.model.Driver;
import rider.model.Fees;
import rider.model.TripFee;
import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.TripDetailsPresenter;
import rider.mvp.view.TripDetailsView;
import rider.ui.adapter.BookingExtraInfoAdapter;
import rider.ui.adapter.viewholder.TripDetailsAdapter;
import rider.utils.CardUtils;
import rider.utils.DateUtils;
import rider.utils.FacilitiesUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.UIUtils;

/**
 * This Activity displays the detailed information of a booking, such as, times, distances,
 * fees, payment and driver details
 */
public class TripDetailsActivity extends BaseActivity implements TripDetailsView {

    private static final String TAG = "TripDetailsActivity";

    /**
     * Intent extra key under which the caller must put the Parcelable Booking; onCreate closes the
     * screen when nothing is found under it.
     */
    public static final String BOOKING_EXTRA_KEY = "BOOKING_EXTRA_KEY";

    /**
     * Both formats are built in onCreate from string-resource patterns; mPricePrecision formats
     * every currency amount after its cents value is divided by 100.
     */
    private DecimalFormat mPricePrecision;
    private DecimalFormat mDistancePrecision;

    /**
     * Filled by injectAppComponent from the application component, and package-visible so the
     * injector class can assign it; onCreate gives it this view before any card request is sent.
     */
    @Inject
    TripDetailsPresenter mPresenter;

    @BindView(R.id.atd_toolbar)
    Toolbar mToolbar;

    // map
    @BindView(R.id.atd_iv_map)
    ImageView mMapIV;

    // avatar
    @BindView(R.id.atd_iv_avatar)
    ImageView mAvatarIV;

    // general information
    @BindView(R.id.atd_tv_name)
    TextView mNameTV;

    @BindView(R.id.atd_tv_time)
    TextView mTimeTV;

    // from/to

    @BindView(R.id.atd_tv_origin_address)
    TextView mOriginAddressTV;

    @BindView(R.id.atd_tv_destination_address)
    TextView mDestinationAddressTV;

    // rating
    @BindView(R.id.atd_rb_rating)
    RatingBar mRatingRB;

    @BindView(R.id.atd_tv_trip_cost)
    TextView mTripCostTV;

    @BindView(R.id.atd_tv_rating_not_available)
    TextView mRatingNotAvailableTV;

    @BindView(R.id.atd_iv_cardtype)
    ImageView mCardtypeIV;

    @BindView(R.id.atd_tv_card_number)
    TextView mCardNumberTV;

    @BindView(R.id.atd_tv_total_charge)
    TextView mTotalChargeTV;

    @BindView(R.id.atd_rl_card_container)
    RelativeLayout mCardContainerRl;

    @BindView(R.id.atd_pb_card_loading)
    ProgressBar mCardLoadingPB;

    @BindView(R.id.atd_tv_no_card_info)
    TextView mNoCardInfoTV;

    // fees
    @BindView(R.id.atd_fees_rv)
    RecyclerView mFeesRV;

    @BindView(R.id.atd_trip_info_rv)
    RecyclerView extraRV;

    @BindView(R.id.atd_no_facility_tv)
    TextView noFacilityTv;

    @BindView(R.id.atd_cutomised_panel)
    LinearLayout customisedPanel;

    @BindView(R.id.atd_drop_panel)
    LinearLayout dropPanel;

    @BindView(R.id.atd_drop_details_tv)
    TextView dropDetails;

    @BindView(R.id.atd_accompanying_rider_tv)
    TextView mAccompanyingRide;

    @BindView(R.id.atd_credit_card_panel_rl)
    RelativeLayout creditCardPanel;

    @BindView(R.id.atd_giftcard_panel_rl)
    RelativeLayout giftcardPanel;

    @BindView(R.id.atd_giftcard_amount_tv)
    TextView giftcardAmount;


    // ui objects
    private TripDetailsAdapter mTripDetailsAdapter;

    // booking to display details
    private Booking mBooking;

    private final boolean isAdvanced = false;

    private BookingExtraInfoAdapter mAdapter;
    /**
     * Starts empty and is replaced by showExtraInfoList with the merged and filtered list of
     * facilities and metadata.
     */
    private ArrayList<BookingExtraInfo> bookingExtraInfos = new ArrayList<>();

    // --------------------------- METHODS -------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The booking is the only input of the screen; every setUp method below reads it.
        mBooking = getIntent().getExtras().getParcelable(BOOKING_EXTRA_KEY);

        // finish activity if there is no booking to display
        if (mBooking == null) {
            // Returning before setContentView leaves no views bound, so none of the setUp methods
            // may run in this case.
            finish();
            return;
        }

        // initialize formats
        mPricePrecision = new DecimalFormat(getString(R.string.trip_details_decimal_format));
        mDistancePrecision = new DecimalFormat(getString(R.string.trip_details_decimal_format_distance));

        // Layout, then binding, then the presenter's view: the setUp methods write into the bound
        // fields and the card request's callback needs the view set, so this order must hold.
        setContentView(R.layout.activity_trip_details);
        ButterKnife.bind(this);
        mPresenter.setView(this);

        setUpToolbar();
        setUpContent();
        // Starts the one asynchronous load; the rest of the screen has already been filled
        // synchronously above.
        loadCardInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home goes back and the report item opens the report link; either way the super call
        // still runs and its result is returned.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.m_report:
                onReportClicked();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // color menu item
        MenuItem checkItem = menu.findItem(R.id.m_report);
        // Recolours the report title each time the menu is prepared; it relies on menu_report
        // containing m_report, since findItem would otherwise give null.
        checkItem.setTitle(SpannableTextUtils.getColoredTitleSpannableString(R.string.report, R.color.app_light_gray));

        return true;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    // sets up toolbar with back arrow and title
    private void setUpToolbar() {
        if (mBooking == null) return;

        Driver driver = mBooking.getDriver();
        // A missing driver leaves both names empty, so the title becomes the prefix followed by
        // two spaces.
        String driverName = driver != null ? driver.getFirstName() : "";
        String surName = driver != null ? driver.getLastName() : "";

        // only the initial of the surname is shown
        surName = !surName.isEmpty() ? surName.substring(0, 1) : "";

        // A surname such as "Smith" contributes only "S", so the title is the trip_with text, the
        // first name and that initial, separated by spaces.
        String toolbarTitle = getString(R.string.trip_with) + " " + driverName + " " + surName;

        // setup toolbar
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(SpannableTextUtils.getColoredTitleSpannableString(toolbarTitle, R.color.app_gray));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    // sets up data for fields displayed in page
    private void setUpContent() {
        // The map picture is keyed by the booking id; mBooking cannot be null here because
        // onCreate has already returned in that case, so the blank-string fallback is not reached
        // from onCreate.
        ImageLoadingUtils.loadMapPicture(mMapIV, mBooking == null ? " " : mBooking.getId());
        setUpLocations();
        setUpDriverInfo();
        setUpRating();
        setUpFees();
        setUpPanel();
    }

    private void setUpPanel() {
        // Delivery bookings show the drop panel with the note, and other bookings show the
        // customised panel with facilities and metadata. The note is only written when it is
        // non-empty; otherwise the text view keeps its layout content.
        if (mBooking.isDelivery()){
            dropPanel.setVisibility(View.VISIBLE);
            customisedPanel.setVisibility(View.GONE);
            if (mBooking.getNote() != null && !mBooking.getNote().isEmpty()){
                dropDetails.setText(mBooking.getNote());
            }
        }else {
            // The list is built before the panel is made visible, so its empty-or-filled state is
            // already set when it is shown.
            showExtraInfoList();
            dropPanel.setVisibility(View.GONE);
            customisedPanel.setVisibility(View.VISIBLE);
        }
    }

    // sets up the fees list
    private void setUpFees() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mTripDetailsAdapter = new TripDetailsAdapter();

        List<TripFee> fees = new ArrayList<>();

        // add fares
        BookingTotals bookingTotals = mBooking.getTotals();
        Fees bookingFees = mBooking.getFees();

        // When totals exist, the fare and a positive tip come from them and the base fare in fees
        // is ignored. The base fare is listed only when there are no totals, and then even a zero
        // value is shown.
        if (bookingTotals != null) {
            if (bookingTotals.getP2pAmount() > 0) {
                fees.add(new TripFee(R.drawable.ic_base_fare, UIUtils.getString(R.string.trip_fare), getString(R.string.dollar_formatter, mPricePrecision.format(bookingTotals.getP2pAmount() / 100.0))));
            }

            if (bookingTotals.getTipAmount() > 0) {
                fees.add(new TripFee(R.drawable.ic_tip, UIUtils.getString(R.string.driver_tip) ,getString(R.string.dollar_formatter, mPricePrecision.format(bookingTotals.getTipAmount() / 100.0))));
            }

        } else if (bookingFees != null) {
            fees.add(new TripFee(R.drawable.ic_base_fare, UIUtils.getString(R.string.base_fare), getString(R.string.dollar_formatter, mPricePrecision.format(bookingFees.getBaseFare() / 100.0))));
        }

        // add duration & distance
        double distance = 0;
        double duration = 0;

        if (bookingTotals != null) {
            distance = bookingTotals.getDistance() / 1000.0;
            duration = bookingTotals.getDuration();
        }

        fees.add(new TripFee(R.drawable.ic_kilometers, UIUtils.getString(R.string.distance), distance + " kilometers"));
        // The duration is cast to int before formatting, which drops any fraction.
        fees.add(new TripFee(R.drawable.ic_minutes, UIUtils.getString(R.string.duration), DateUtils.getDetailedFormattedTime((int)duration)));

        // add fees
        if (bookingFees != null) {

            if (bookingFees.getAdvanceBookingFee() > 0) {
                fees.add(new TripFee(R.drawable.ic_base_fare, UIUtils.getString(R.string.advance_booking_fee), getString(R.string.dollar_formatter, mPricePrecision.format(bookingFees.getAdvanceBookingFee() / 100.0))));
            }

            if (bookingFees.getTolls() > 0) {
                fees.add(new TripFee(R.drawable.ic_base_fare, UIUtils.getString(R.string.tolls), getString(R.string.dollar_formatter, mPricePrecision.format(bookingFees.getTolls() / 100.0))));
            }

            if (bookingFees.getStateLevy() > 0) {
                fees.add(new TripFee(R.drawable.ic_base_fare, UIUtils.getString(R.string.state_levy), getString(R.string.dollar_formatter, mPricePrecision.format(bookingFees.getStateLevy() / 100.0))));
            }

            if (bookingFees.getCtpLevyAmount() > 0) {
                fees.add(new TripFee(R.drawable.ic_base_fare, UIUtils.getString(R.string.ctp_insurance_levy), getString(R.string.dollar_formatter, mPricePrecision.format(bookingFees.getCtpLevyAmount() / 100.0))));
            }

        }




        // add total
        int totalPrice = 0;

        if (mBooking.getTotals() != null){
            totalPrice = mBooking.getTotals().getPrice();
        }
        String totalCost = totalPrice == 0 ? UIUtils.getString(R.string.not_available) : getString(R.string.dollar_formatter, mPricePrecision.format(totalPrice / 100.0));

        mTripCostTV.setText(totalCost);

        // refresh data in list
        mFeesRV.setLayoutManager(layoutManager);
        mFeesRV.setAdapter(mTripDetailsAdapter);

        // set time
        String updatedTimestamp = mBooking.getUpdatedTs();
        // The relative date shown is built from the booking's updated timestamp.
        mTimeTV.setText(DateUtils.getRelativeFormattedDate(updatedTimestamp));

        // The adapter receives the complete list only here, after it has been attached to the
        // RecyclerView.
        mTripDetailsAdapter.setFees(fees);

        // The credit card and gift card panels each show their amount when it is positive, so a
        // split payment shows both panels.
        if (mBooking.getTotals() != null && (mBooking.getTotals().getCreditCardAmount()) > 0){
            creditCardPanel.setVisibility(View.VISIBLE);
            String total = getString(R.string.dollar_formatter, mPricePrecision.format(mBooking.getTotals().getCreditCardAmount()/100.0));
            mTotalChargeTV.setText(total);
        }else {
            creditCardPanel.setVisibility(View.GONE);
        }

        if (mBooking.getTotals() != null && (mBooking.getTotals().getGiftCardAmount()) > 0){
            giftcardPanel.setVisibility(View.VISIBLE);
            String total = getString(R.string.dollar_formatter, mPricePrecision.format(mBooking.getTotals().getGiftCardAmount()/100.0));
            giftcardAmount.setText(total);
        }else {
            giftcardPanel.setVisibility(View.GONE);
        }

        // When totals exist but neither payment amount is positive, the credit card panel is shown
        // anyway with the full price, or with the not-available text when the price is 0. With no
        // totals at all, both panels stay hidden.
        if (mBooking.getTotals() != null && (mBooking.getTotals().getCreditCardAmount() <= 0) && (mBooking.getTotals().getGiftCardAmount()) <= 0){
            giftcardPanel.setVisibility(View.GONE);
            creditCardPanel.setVisibility(View.VISIBLE);

            int price = 0;

            if (mBooking.getTotals() != null){
                price = mBooking.getTotals().getPrice();
            }
            totalCost = totalPrice == 0 ? UIUtils.getString(R.string.not_available) : getString(R.string.dollar_formatter, mPricePrecision.format(price / 100.0));

            mTotalChargeTV.setText(totalCost);
        }
    }

    // shows pickup and dropoff addresses
    private void setUpLocations() {
        if (mBooking == null) return;

        String address;

        // Each address falls back to the not-available text when it is null or empty; a missing
        // location leaves the view's layout text untouched.
        if (mBooking.getPickupLocation() != null) {
            address = mBooking.getPickupLocation().getAddress();
            mOriginAddressTV.setText((address == null || address.isEmpty()) ? UIUtils.getString(R.string.not_available) : address);
        }

        if (mBooking.getDropoffLocation() != null) {
            address = mBooking.getDropoffLocation().getAddress();
            mDestinationAddressTV.setText((address == null || address.isEmpty()) ? UIUtils.getString(R.string.not_available) : address);
        }
    }

    private void setUpDriverInfo() {

        if (mBooking == null) return;

        Driver driver = mBooking.getDriver();


        // The full name joins the first and last names with a space. The avatar is loaded by the
        // profile's upload id, so a driver shown here is expected to carry a profile.
        if (driver != null) {
            String driverName = driver.getFirstName() + " " + driver.getLastName();
            mNameTV.setText(driverName);
            ImageLoadingUtils.loadProfilePictureById(mAvatarIV, driver.getProfile().getPictureUploadId());
        }
    }

    // requests the card info for the card id of the booking's StripePaymentInfo
    private void loadCardInfo() {
        // Expects the booking to carry payment info; the card id is passed on, and the answer
        // arrives through one of the two load callbacks below.
        mPresenter.loadCardInfo(mBooking.getStripePaymentInfo().getCardId());
    }

    /**
     * Makes the spinner visible and hides the card row; hideCardLoading does the reverse.
     */
    private void showCardLoading() {
        mCardLoadingPB.setVisibility(View.VISIBLE);
        mCardContainerRl.setVisibility(View.GONE);
    }

    private void hideCardLoading() {
        mCardLoadingPB.setVisibility(View.GONE);
        mCardContainerRl.setVisibility(View.VISIBLE);
    }

    private void setUpCardInfo(Card card) {
        // Shows the card's last four digits through the card-number format, plus a brand icon
        // drawn for a white background.
        mCardNumberTV.setText(getString(R.string.card_number_formatter, card.getLast4()));
        mCardtypeIV.setImageResource(CardUtils.getCardTypeImage(card.getBrand(), CardUtils.CardIconType.WHITE_BG));
    }

    // displays booking rating if available or "not available" message otherwise
    private void setUpRating() {
        // A rider review, when present, fills the bar with its rating; otherwise only the
        // not-available text is shown.
        if (mBooking.getRiderReview() != null) {
            mRatingRB.setRating(mBooking.getRiderReview().getRating());
            mRatingRB.setVisibility(View.VISIBLE);
            mRatingNotAvailableTV.setVisibility(View.GONE);
        } else {
            mRatingRB.setVisibility(View.GONE);
            mRatingNotAvailableTV.setVisibility(View.VISIBLE);
        }
    }


    // REPORT MENU OPTION AND RESPECTIVE ACTIONS ---------------------------------------------------------------------------------------

    private void onReportClicked() {
        // Opens the report address from resources with ACTION_VIEW, leaving the choice of app to
        // the system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.report_url)));
        startActivity(intent);
    }


    // CALLBACKS ------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onLoadCardDetailsFailed(String errorMessage) {
        // On failure, both the spinner and the card row are hidden and the no-card text is shown
        // instead; the logged message comes from resources.
        mCardLoadingPB.setVisibility(View.GONE);
        mCardContainerRl.setVisibility(View.GONE);
        mNoCardInfoTV.setVisibility(View.VISIBLE);
        Log.e(TAG, getString(R.string.problems_obraining_card_details));
    }

    @Override
    public void onLoadCardDetailsSucceeded(Card card) {
        // The card row is made visible before it is filled with the card's digits and brand icon.
        hideCardLoading();
        setUpCardInfo(card);
    }

    private void showExtraInfoList() {
        // Facilities and metadata are merged into one list; an empty result hides the list and
        // shows the no-facility text.
        bookingExtraInfos = FacilitiesUtils.INSTANCE.convertFacilitiesAndMetadataAsOneList(mBooking.getFacilities(), mBooking.getBookingMetaData());

        if (bookingExtraInfos.isEmpty()) {
            hideTripInfoPanel();
            return;
        }

        // leave out the accompanied rider entries
        bookingExtraInfos = FacilitiesUtils.INSTANCE.removeAccompaniedRiderInfo(bookingExtraInfos);

        // The list is checked again after filtering, for null as well as for empty, since
        // filtering may leave nothing to show.
        if (bookingExtraInfos == null || bookingExtraInfos.isEmpty()) {
            hideTripInfoPanel();
        } else {
            showTripInfoPanel();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mAdapter = new BookingExtraInfoAdapter(bookingExtraInfos, this, true);
            extraRV.setLayoutManager(layoutManager);

            extraRV.setAdapter(mAdapter);
        }
    }

    /**
     * The list and the no-facility text are always shown as opposites; hideTripInfoPanel swaps
     * them back.
     */
    private void showTripInfoPanel()
    {
        noFacilityTv.setVisibility(View.GONE);
        extraRV.setVisibility(View.VISIBLE);
    }

    private void hideTripInfoPanel()
    {
        noFacilityTv.setVisibility(View.VISIBLE);
        extraRV.setVisibility(View.GONE);
    }

    /**
     * Modes 0 to 3 each select one of four labels and make the text visible; any other value hides
     * it again.
     */
    private void setAccompanyingRide(int rideMode)
    {
        mAccompanyingRide.setVisibility(View.VISIBLE);

        switch (rideMode)
        {
            case 0:
                mAccompanyingRide.setText(getString(R.string.female_only));
                break;
            case 1:
                mAccompanyingRide.setText(getString(R.string.male_only));
                break;
            case 2:
                mAccompanyingRide.setText(getString(R.string.female_and_male));
                break;
            case 3:
                mAccompanyingRide.setText(getString(R.string.unaccompanied_minors));
                break;
            default:
                mAccompanyingRide.setVisibility(View.GONE);
                break;
        }
    }
}
