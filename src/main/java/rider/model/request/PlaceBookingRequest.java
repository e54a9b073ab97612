/*
 * Booking placement body built with setters only, since the class has no constructor: every
 * reference field starts null and each int or boolean starts at 0 or false until set. Gson maps
 * each field to the JSON key in its annotation, several of which differ from the Java names, such
 * as promoCode to "promotion" and driverId to "preferredDriverId".
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import rider.model.ExtraInfo;
import rider.model.FacilityRequest;
import rider.model.data_holder.LocationHolder;

public class PlaceBookingRequest {

    @SerializedName("start_location")
    private LocationHolder startLocation;

    @SerializedName("end_location")
    private LocationHolder endLocation;

    /**
     * Card chosen by its id string, sent as "card_id".
     */
    @SerializedName("card_id")
    private String cardId;

    /**
     * Sent as an int under "fareEstimate"; 0 if never set.
     */
    @SerializedName("fareEstimate")
    private int fareEstimate;

    @SerializedName("is_advanced")
    private boolean isAdvanced;

    /**
     * Serialized with the Gson instance's date handling; null when no schedule has been set.
     */
    @SerializedName("schedule")
    private Date schedule;

    /**
     * Same "facilitiesList" key and FacilityRequest type as the fare estimate request.
     */
    @SerializedName("facilitiesList")
    private List<FacilityRequest> facilities;

    /**
     * Java name isMaleRiding, JSON key "with_male_rider".
     */
    @SerializedName("with_male_rider")
    private boolean isMaleRiding;

    @SerializedName("promotion")
    private String promoCode;

    /**
     * Held as a String and sent under "promotionApplied" exactly as set.
     */
    @SerializedName("promotionApplied")
    private String isAppliedCouopon;

    @SerializedName("preferredDriverId")
    private String driverId;

    /**
     * Int count of accompanying riders, 0 by default.
     */
    @SerializedName("accompanyingRider")
    private int accompanyingRider;

    /**
     * Int size value, 0 until setCarSize is called.
     */
    @SerializedName("carSize")
    private int carSize;

    /**
     * ExtraInfo object nested under "metadata".
     */
    @SerializedName("metadata")
    private ExtraInfo metaData;

    @SerializedName("isDelivery")
    private boolean isDelivery;

    /**
     * Java name note, JSON key "notes".
     */
    @SerializedName("notes")
    private String note;

    /**
     * Same "fareEstimateId" key as the fare estimate request; null until set.
     */
    @SerializedName("fareEstimateId")
    private String fareEstimateId;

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

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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

    public int getFareEstimate() {
        return fareEstimate;
    }

    public void setFareEstimate(int fareEstimate) {
        this.fareEstimate = fareEstimate;
    }

    public boolean isAdvanced() {
        return isAdvanced;
    }

    public void setAdvanced(boolean advanced) {
        isAdvanced = advanced;
    }

    public Date getSchedule() {
        return schedule;
    }

    public void setSchedule(Date schedule) {
        this.schedule = schedule;
    }

    public boolean isMaleRiding() {
        return isMaleRiding;
    }

    public void setMaleRiding(boolean maleRiding) {
        isMaleRiding = maleRiding;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getIsAppliedCouopon() {
        return isAppliedCouopon;
    }

    public void setIsAppliedCouopon(String isAppliedCouopon) {
        this.isAppliedCouopon = isAppliedCouopon;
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

    public ExtraInfo getMetaData() {
        return metaData;
    }

    public void setMetaData(ExtraInfo metaData) {
        this.metaData = metaData;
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

    public String getFareEstimateId() {
        return fareEstimateId;
    }

    public void setFareEstimateId(String fareEstimateId) {
        this.fareEstimateId = fareEstimateId;
    }

    /**
     * Prints only fareEstimate, isAdvanced, promoCode, isAppliedCouopon, driverId, carSize,
     * metaData and isDelivery; locations, card id, schedule, facilities, the rider flag,
     * accompanyingRider, note and fareEstimateId are left out.
     */
    @Override
    public String toString() {
        return "PlaceBookingRequest{" +
                ", fareEstimate=" + fareEstimate +
                ", isAdvanced=" + isAdvanced +
                ", promoCode='" + promoCode + '\'' +
                ", isAppliedCouopon='" + isAppliedCouopon + '\'' +
                ", driverId='" + driverId + '\'' +
                ", carSize=" + carSize +
                ", metaData=" + metaData +
                ", isDelivery=" + isDelivery +
                '}';
    }
}
