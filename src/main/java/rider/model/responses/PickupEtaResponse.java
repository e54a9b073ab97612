package rider.model.responses;

import com.google.gson.annotations.SerializedName;

/**
 * ETA to the pickup: {"duration": {"value": seconds}, "distance": {"value": metres}}.
 * PickupFareEstimateResponse extends it and parcels its own fields.
 */
public class PickupEtaResponse {

    @SerializedName("duration")
    DurationHolder duration;

    @SerializedName("distance")
    DistanceHolder distance;

    public PickupEtaResponse() {
    }

    public DurationHolder getDuration() {
        return duration;
    }

    public DistanceHolder getDistance() {
        return distance;
    }

    /**
     * A duration in seconds.
     */
    public static class DurationHolder {
        @SerializedName("value")
        int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * A distance in metres.
     */
    public static class DistanceHolder {
        @SerializedName("value")
        int value;
    }
}
