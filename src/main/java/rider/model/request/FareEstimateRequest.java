/*
 * Fare estimate request body: the constructor fixes the start and end locations and every other
 * option is set afterwards through setters before Gson serializes it. Several fields use JSON keys
 * that differ from their Java names, so renaming a field leaves the JSON unchanged, while editing
 * an annotation value changes the key the server receives.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import rider.model.FacilityRequest;
import rider.model.data_holder.LocationHolder;

public class FareEstimateRequest {

    @SerializedName("start_location")
    private LocationHolder startLocation;
    @SerializedName("end_location")
    private LocationHolder endLocation;
    /**
     * Serialized under "facilitiesList", not "facilities"; null unless set.
     */
    @SerializedName("facilitiesList")
    private List<FacilityRequest> facilities;
    /**
     * A primitive, so it is sent as false when never set, just as accompanyingRider and carSize go
     * out as 0.
     */
    @SerializedName("isAdvancedBooking")
    private boolean isAdvancedBooking;
    /**
     * Written in whatever date format the Gson instance is set up with.
     */
    @SerializedName("schedule")
    private Date schedule;
    @SerializedName("promotion")
    private String promotion;
    /**
     * Java name driverId, JSON key "preferredDriverId".
     */
    @SerializedName("preferredDriverId")
    private String driverId;
    /**
     * Count sent as an int; 0 when not set.
     */
    @SerializedName("accompanyingRider")
    private int accompanyingRider;
    @SerializedName("carSize")
    private int carSize;
    /**
     * A primitive, so false unless setDelivery is called.
     */
    @SerializedName("isDelivery")
    private boolean isDelivery;
    /**
     * Null until setFareEstimateId is called.
     */
    @SerializedName("fareEstimateId")
    private String fareEstimateId;

    /**
     * Only the two locations are given here; facilities, schedule, promotion, driver and the
     * estimate id stay null until their setters run.
     */
    public FareEstimateRequest(LocationHolder startLocation, LocationHolder endLocation) {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    public int getCarSize() {
        return carSize;
    }

    public void setCarSize(int carSize) {
        this.carSize = carSize;
    }

    public List<FacilityRequest> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<FacilityRequest> facilities) {
        this.facilities = facilities;
    }

    public LocationHolder getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LocationHolder endLocation) {
        this.endLocation = endLocation;
    }

    public LocationHolder getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LocationHolder startLocation) {
        this.startLocation = startLocation;
    }

    public boolean isAdvancedBooking() {
        return isAdvancedBooking;
    }

    public void setAdvancedBooking(boolean advancedBooking) {
        isAdvancedBooking = advancedBooking;
    }

    public Date getSchedule() {
        return schedule;
    }

    public void setSchedule(Date schedule) {
        this.schedule = schedule;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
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

    public String getFareEstimateId() {
        return fareEstimateId;
    }

    public void setFareEstimateId(String fareEstimateId) {
        this.fareEstimateId = fareEstimateId;
    }

    /**
     * Lists every field in declaration order; nested objects print through their own toString and
     * unset references print as null.
     */
    @Override
    public String toString() {
        return "FareEstimateRequest{" +
                "startLocation=" + startLocation +
                ", endLocation=" + endLocation +
                ", facilities=" + facilities +
                ", isAdvancedBooking=" + isAdvancedBooking +
                ", schedule=" + schedule +
                ", promotion='" + promotion + '\'' +
                ", driverId='" + driverId + '\'' +
                ", accompanyingRider=" + accompanyingRider +
                ", carSize=" + carSize +
                ", isDelivery=" + isDelivery +
                ", fareEstimateId='" + fareEstimateId + '\'' +
                '}';
    }
}
