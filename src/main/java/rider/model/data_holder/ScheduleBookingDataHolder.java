/*
 * Carries a scheduled ride's details: the chosen time, a fare estimate, an original price, an
 * isApplied string and a preferred driver id. The constructor sets them once, and the object
 * passes between Android components as a Parcelable. The Date travels as its millisecond count and
 * is rebuilt as a new Date when read.
 */
package rider.model.data_holder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScheduleBookingDataHolder implements Parcelable {
    private final int fareEstimate;
    private final Date schedule;
    private final int originalPrice;
    private final String isApplied;
    private final String preferredDriverId;

    /**
     * Takes schedule first and fareEstimate second, which differs from the field order. The
     * driverId argument is stored as preferredDriverId.
     */
    public ScheduleBookingDataHolder(Date schedule, int fareEstimate, int originalPrice,
        String isApplied, String driverId) {
        this.schedule = schedule;
        this.fareEstimate = fareEstimate;
        this.originalPrice = originalPrice;
        this.isApplied = isApplied;
        this.preferredDriverId = driverId;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // schedule must not be null here because getTime is called on it. For example, a Date of
        // 1000 ms is written as the long 1000.
        dest.writeLong(this.schedule.getTime());
        dest.writeInt(this.fareEstimate);
        dest.writeInt(this.originalPrice);
        dest.writeString(this.isApplied);
        dest.writeString(this.preferredDriverId);
    }

    @Override public int describeContents() {
        return 0;
    }

    public ScheduleBookingDataHolder(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them. new Date(1000) is the same
        // instant as the Date that was written, but a separate object.
        schedule = new Date(in.readLong());
        this.fareEstimate = in.readInt();
        this.originalPrice = in.readInt();
        this.isApplied = in.readString();
        this.preferredDriverId = in.readString();
    }

    public static final Creator<ScheduleBookingDataHolder> CREATOR = new Creator<ScheduleBookingDataHolder>() {
        @Override public ScheduleBookingDataHolder createFromParcel(Parcel source) {
            return new ScheduleBookingDataHolder(source);
        }

        @Override public ScheduleBookingDataHolder[] newArray(int size) {
            return new ScheduleBookingDataHolder[size];
        }
    };

    @Override public String toString() {
        return "ScheduleBookingDataHolder{" +
            "fareEstimate=" + fareEstimate +
            ", schedule=" + schedule +
            ", originalPrice=" + originalPrice +
            ", isApplied='" + isApplied + '\'' +
            ", preferredDriverId='" + preferredDriverId + '\'' +
            '}';
    }

    public Date getSchedule() {
        return schedule;
    }

    public int getFareEstimate() {
        return fareEstimate;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getIsApplied() {
        return isApplied;
    }

    public String getPreferredDriverId() {
        return preferredDriverId;
    }
}
