/*
 * Models one booking as the API returns it and as it is passed between Android components. Gson
 * fills the annotated fields from JSON. The Parcel constructor and writeToParcel copy the same
 * fields one by one, and CREATOR rebuilds instances from a parcel. Most members are plain getters
 * and setters over that state. A few checks derive answers from it: isAdvanceBooking looks only at
 * the schedule string, while isInsufficientFunds and isAuthorised inspect the Stripe payment info.
 */
package rider.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import rider.model.BookingMetaData;
import rider.model.BookingTotals;
import rider.model.Car;
import rider.model.ChildBookings;
import rider.model.Driver;
import rider.model.FacilityResponse;
import rider.model.Fees;
import rider.model.MainBooking;
import rider.model.Review;
import rider.model.RouteUpdate;
import rider.model.StripePaymentInfo;
import rider.model.data_holder.LocationHolder;
import rider.utils.TextUtils;

public class Booking implements Parcelable {

    /**
     * Read from the JSON key facilitiesList and starts as an empty list, so a Gson parse through
     * the no-argument constructor with the key missing leaves it empty rather than null. After
     * unparceling, it holds whatever createTypedArrayList returns.
     */
    @SerializedName("facilitiesList")
    private ArrayList<FacilityResponse> facilities = new ArrayList<>();
    /**
     * Filled from the metadata key and given the same empty-list default as facilities; it is
     * exposed through getBookingMetaData and setBookingMetaData.
     */
    @SerializedName("metadata")
    private ArrayList<BookingMetaData> metaDataList = new ArrayList<>();
    @SerializedName("_id")
    private String id;
    @SerializedName("rider")
    private String rider;
    /**
     * Status stays a bare int from the JSON; nothing in this class maps it to named states, so
     * callers compare the number themselves.
     */
    @SerializedName("status")
    private int status;
    /**
     * Creation and update timestamps are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("createdTs")
    private String createdTs;
    @SerializedName("updatedTs")
    private String updatedTs;
    @SerializedName("__v")
    private String __v;
    @SerializedName("route")
    private String route;
    @SerializedName("updates")
    private List<RouteUpdate> updates;
    /**
     * Four separate locations are kept: start, end, pickup and dropoff. Each is read from its own
     * JSON key (startLoc, endLoc, pickupLoc, dropoffLoc) and parcelled independently.
     */
    @SerializedName("startLoc")
    private LocationHolder startLocation;
    @SerializedName("endLoc")
    private LocationHolder endLocation;
    @SerializedName("pickupLoc")
    private LocationHolder pickupLocation;
    @SerializedName("dropoffLoc")
    private LocationHolder dropoffLocation;
    @SerializedName("driver")
    private Driver driver;
    @SerializedName("car")
    private Car car;
    @SerializedName("totals")
    private BookingTotals totals;
    @SerializedName("fees")
    private Fees fees;
    @SerializedName("stripe")
    private StripePaymentInfo stripePaymentInfo;
    @SerializedName("driverReview")
    private Review driverReview;
    @SerializedName("riderReview")
    private Review riderReview;
    @SerializedName("preferredDriver")
    private String preferredDriver;
    /**
     * Comes from the JSON flag isAdvancedBooking and is stored apart from scheduleDate. isAdvanced
     * returns this flag, while isAdvanceBooking tests scheduleDate, so the two can disagree; for
     * example, the flag can be true while no schedule key came back.
     */
    @SerializedName("isAdvancedBooking")
    private boolean isAdvanced;
    /**
     * Raw value of the schedule key; it is null when the key is absent, which isAdvanceBooking
     * treats as not scheduled.
     */
    @SerializedName("schedule")
    private String scheduleDate;
    @SerializedName("isMaleRiding")
    private boolean isMaleRiding;
    @SerializedName("accompanyingRider")
    private int accompanyingRider;
    @SerializedName("carSize")
    private int carSize;
    @SerializedName("isDelivery")
    private boolean isDelivery;
    /**
     * Filled from the JSON key notes.
     */
    @SerializedName("notes")
    private String note;
    @SerializedName("type")
    private String type;
    /**
     * Read from the invitedRiders key.
     */
    @SerializedName("invitedRiders")
    private List<ChildBookings> childBookings;
    @SerializedName("fareEstimate")
    private int fareEstimate;
    @SerializedName("mainBooking")
    private MainBooking mainBooking;
    @SerializedName("isSplitFare")
    private boolean isSplitFare;

    /**
     * Lets Gson build the instance through this constructor so the list initialisers run before
     * JSON values overwrite them.
     */
    public Booking() {

    }

    public int getCarSize() {
        return carSize;
    }

    public void setCarSize(int carSize) {
        this.carSize = carSize;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this booking.
     */
    public ArrayList<BookingMetaData> getBookingMetaData() {
        return metaDataList;
    }

    public void setBookingMetaData(ArrayList<BookingMetaData> metaDataList) {
        this.metaDataList = metaDataList;
    }

    public LocationHolder getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(LocationHolder pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public LocationHolder getDropoffLocation() {
        return dropoffLocation;
    }

    public void setDropoffLocation(LocationHolder dropoffLocation) {
        this.dropoffLocation = dropoffLocation;
    }

    public Fees getFees() {
        return fees;
    }

    public void setFees(Fees fees) {
        this.fees = fees;
    }

    public StripePaymentInfo getStripePaymentInfo() {
        return stripePaymentInfo;
    }

    public void setStripePaymentInfo(StripePaymentInfo stripePaymentInfo) {
        this.stripePaymentInfo = stripePaymentInfo;
    }

    public Review getDriverReview() {
        return driverReview;
    }

    public void setDriverReview(Review driverReview) {
        this.driverReview = driverReview;
    }

    public Review getRiderReview() {
        return riderReview;
    }

    public void setRiderReview(Review riderReview) {
        this.riderReview = riderReview;
    }

    public BookingTotals getTotals() {
        return totals;
    }

    public void setTotals(BookingTotals totals) {
        this.totals = totals;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRider() {
        return rider;
    }

    public void setRider(String rider) {
        this.rider = rider;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public String getUpdatedTs() {
        return updatedTs;
    }

    public void setUpdatedTs(String updatedTs) {
        this.updatedTs = updatedTs;
    }

    public String get__v() {
        return __v;
    }

    public void set__v(String v) {
        __v = v;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public List<RouteUpdate> getUpdates() {
        return updates;
    }

    public void setUpdates(List<RouteUpdate> updates) {
        this.updates = updates;
    }

    public LocationHolder getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LocationHolder startLocation) {
        this.startLocation = startLocation;
    }

    public LocationHolder getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LocationHolder endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * Writes the same fees field as setFees.
     */
    public void setmFees(Fees mFees) {
        this.fees = mFees;
    }

    public ArrayList<FacilityResponse> getFacilities() {
        return facilities;
    }

    public void setFacilities(ArrayList<FacilityResponse> facilities) {
        this.facilities = facilities;
    }

    public boolean isAdvanced() {
        return isAdvanced;
    }

    public void setAdvanced(boolean advanced) {
        isAdvanced = advanced;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public boolean isMaleRiding() {
        return isMaleRiding;
    }

    public void setMaleRiding(boolean maleRiding) {
        isMaleRiding = maleRiding;
    }

    public String getPreferredDriver() {
        return preferredDriver;
    }

    public void setPreferredDriver(String preferredDriver) {
        this.preferredDriver = preferredDriver;
    }

    public int getAccompanyingRider() {
        return accompanyingRider;
    }

    public void setAccompanyingRider(int accompanyingRider) {
        this.accompanyingRider = accompanyingRider;
    }

    public boolean isDelivery() {
        return isDelivery;
    }

    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ChildBookings> getChildBookings() {
        return childBookings;
    }

    public void setChildBookings(List<ChildBookings> childBookings) {
        this.childBookings = childBookings;
    }

    public int getFareEstimate() {
        return fareEstimate;
    }

    public void setFareEstimate(int fareEstimate) {
        this.fareEstimate = fareEstimate;
    }

    public MainBooking getMainBooking() {
        return mainBooking;
    }

    public void setMainBooking(MainBooking mainBooking) {
        this.mainBooking = mainBooking;
    }

    public boolean isSplitFare() {
        return isSplitFare;
    }

    public void setSplitFare(boolean splitFare) {
        isSplitFare = splitFare;
    }

    /**
     * Rebuilds a booking by reading values in exactly the order writeToParcel wrote them. A parcel
     * carries no field names, so one read that is moved or missing shifts every later value onto
     * the wrong field.
     */
    protected Booking(Parcel in) {
        id = in.readString();
        rider = in.readString();
        status = in.readInt();
        createdTs = in.readString();
        updatedTs = in.readString();
        __v = in.readString();
        route = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list. So updates,
        // facilities, metaDataList and childBookings can come back null, even though two of them
        // default to empty lists.
        updates = in.createTypedArrayList(RouteUpdate.CREATOR);
        // Each nested parcelable is read with its own class's loader so the parcel can instantiate
        // that class; a null written by writeParcelable comes back as null.
        startLocation = in.readParcelable(LocationHolder.class.getClassLoader());
        endLocation = in.readParcelable(LocationHolder.class.getClassLoader());
        pickupLocation = in.readParcelable(LocationHolder.class.getClassLoader());
        dropoffLocation = in.readParcelable(LocationHolder.class.getClassLoader());
        driver = in.readParcelable(Driver.class.getClassLoader());
        car = in.readParcelable(Car.class.getClassLoader());
        totals = in.readParcelable(BookingTotals.class.getClassLoader());
        fees = in.readParcelable(Fees.class.getClassLoader());
        stripePaymentInfo = in.readParcelable(StripePaymentInfo.class.getClassLoader());
        driverReview = in.readParcelable(Review.class.getClassLoader());
        riderReview = in.readParcelable(Review.class.getClassLoader());
        preferredDriver = in.readString();
        facilities = in.createTypedArrayList(FacilityResponse.CREATOR);
        // Booleans travel as ints: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero value reads back as true.
        isAdvanced = in.readInt() != 0;
        scheduleDate = in.readString();
        isMaleRiding = in.readInt() != 0;
        accompanyingRider = in.readInt();
        metaDataList = in.createTypedArrayList(BookingMetaData.CREATOR);
        carSize = in.readInt();
        isDelivery = in.readInt() != 0;
        note = in.readString();
        type = in.readString();
        childBookings = in.createTypedArrayList(ChildBookings.CREATOR);
        fareEstimate = in.readInt();
        mainBooking = in.readParcelable(MainBooking.class.getClassLoader());
        isSplitFare = in.readInt() != 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild bookings from a parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    /**
     * Returns 0, meaning no special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them back. To add a field, put
     * the write here and the matching read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rider);
        dest.writeInt(status);
        dest.writeString(createdTs);
        dest.writeString(updatedTs);
        dest.writeString(__v);
        dest.writeString(route);
        dest.writeTypedList(updates);
        dest.writeParcelable(startLocation, flags);
        dest.writeParcelable(endLocation, flags);
        dest.writeParcelable(pickupLocation, flags);
        dest.writeParcelable(dropoffLocation, flags);
        dest.writeParcelable(driver, flags);
        dest.writeParcelable(car, flags);
        dest.writeParcelable(totals, flags);
        dest.writeParcelable(fees, flags);
        dest.writeParcelable(stripePaymentInfo, flags);
        dest.writeParcelable(driverReview, flags);
        dest.writeParcelable(riderReview, flags);
        dest.writeString(preferredDriver);
        dest.writeTypedList(facilities);
        dest.writeInt(isAdvanced ? 1 : 0);
        dest.writeString(scheduleDate);
        dest.writeInt(isMaleRiding ? 1 : 0);
        dest.writeInt(accompanyingRider);
        dest.writeTypedList(metaDataList);
        dest.writeInt(carSize);
        dest.writeInt(isDelivery ? 1 : 0);
        dest.writeString(note);
        dest.writeString(type);
        dest.writeTypedList(childBookings);
        dest.writeInt(fareEstimate);
        dest.writeParcelable(mainBooking, flags);
        dest.writeInt(isSplitFare ? 1 : 0);
    }

    /**
     * Returns true whenever scheduleDate is non-null, even if it is an empty string, regardless of
     * the isAdvanced flag.
     */
    public boolean isAdvanceBooking() {
        return scheduleDate != null;
    }

    /**
     * True only when Stripe info exists, its error type is exactly StripeCardError and its error
     * code is exactly card_declined. For example, type StripeCardError with code card_declined
     * gives true, the same type with code expired_card gives false, and missing Stripe info gives
     * false. The string literals sit on the left of equals, so a null type or code yields false
     * instead of throwing.
     */
    public boolean isInsufficientFunds() {
        return getStripePaymentInfo() != null && "StripeCardError".equals(getStripePaymentInfo().getErrorType())
                && "card_declined".equals(getStripePaymentInfo().getErrorCode());
    }

    /**
     * True only when Stripe info exists and TextUtils.isEmpty reports its auth id as not empty.
     * With no Stripe info, the && stops before getAuthId is called.
     */
    public boolean isAuthorised() {
        return getStripePaymentInfo() != null && !TextUtils.isEmpty(getStripePaymentInfo().getAuthId());
    }

    /**
     * Builds a debug string of every field, showing nested objects through their own toString.
     */
    @Override
    public String toString() {
        return "Booking{" +
                "id='" + id + '\'' +
                ", rider='" + rider + '\'' +
                ", status=" + status +
                ", createdTs='" + createdTs + '\'' +
                ", updatedTs='" + updatedTs + '\'' +
                ", __v='" + __v + '\'' +
                ", route='" + route + '\'' +
                ", updates=" + updates +
                ", startLocation=" + startLocation +
                ", endLocation=" + endLocation +
                ", pickupLocation=" + pickupLocation +
                ", dropoffLocation=" + dropoffLocation +
                ", driver=" + driver +
                ", preferredDriver='" + preferredDriver + '\'' +
                ", car=" + car +
                ", totals=" + totals +
                ", fees=" + fees +
                ", stripePaymentInfo=" + stripePaymentInfo +
                ", driverReview=" + driverReview +
                ", riderReview=" + riderReview +
                ", facilities=" + facilities +
                ", isAdvanced=" + isAdvanced +
                ", scheduleDate='" + scheduleDate + '\'' +
                ", isMaleRiding=" + isMaleRiding +
                ", accompanyingRider=" + accompanyingRider +
                ", metaDataList=" + metaDataList +
                ", carSize=" + carSize +
                ", isDelivery=" + isDelivery +
                ", note='" + note + '\'' +
                ", type='" + type + '\'' +
                ", childBookings=" + childBookings +
                ", fareEstimate=" + fareEstimate +
                ", mainBooking=" + mainBooking +
                ", isSplitFare=" + isSplitFare +
                '}';
    }
}
