/*
 * Scheduled booking body with start and end locations, a card id and facilities, all null until
 * their setters run since there is no constructor.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import rider.model.data_holder.LocationHolder;

public class ScheduleBookingRequest {

    @SerializedName("start_location")
    private LocationHolder startLocation;

    @SerializedName("end_location")
    private LocationHolder endLocation;

    /**
     * Plain strings under "facilities", unlike the FacilityRequest list sent under
     * "facilitiesList" by the placement and fare estimate requests.
     */
    @SerializedName("facilities")
    private List<String> facilities;

    /**
     * Sent as "card_id", the same key the placement request uses.
     */
    @SerializedName("card_id")
    private String cardId;

    public List<String> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<String> facilities) {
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
}
