/*
 * Carries a rider's booking choices: a list of facility ids, a male riding flag and an
 * accompanying rider count. These are set through setters, and the object passes between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must agree on the order,
 * which is the list, then the flag, then the count.
 */
package rider.model.data_holder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvancedBookingDataHolder implements Parcelable {

    public AdvancedBookingDataHolder(List<String> facilitiesIds) {
        this.facilitiesIds = facilitiesIds;
    }

    /**
     * Leaves facilitiesIds null, isMaleRiding false and accompanyingRider zero until the setters
     * are called.
     */
    public AdvancedBookingDataHolder() {

    }

    public List<String> getFacilitiesIds() {
        return facilitiesIds;
    }

    public void setFacilitiesIds(List<String> facilitiesIds) {
        this.facilitiesIds = facilitiesIds;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.facilitiesIds);
        // The flag is stored as an int, with true written as 1 and false as 0.
        dest.writeInt(isMaleRiding ? 1 : 0);
        dest.writeInt(accompanyingRider);
    }

    protected AdvancedBookingDataHolder(Parcel in) {
        this.facilitiesIds = in.createStringArrayList();
        // Any nonzero int is read as true, so the 1 written by writeToParcel gives back true and 0
        // gives back false.
        this.isMaleRiding = in.readInt() != 0;
        this.accompanyingRider = in.readInt();
    }

    private List<String> facilitiesIds;
    private boolean isMaleRiding;
    /**
     * The count is kept as given, since the setter accepts any int with no range check.
     */
    private int accompanyingRider;

    public static final Parcelable.Creator<AdvancedBookingDataHolder> CREATOR
        = new Parcelable.Creator<AdvancedBookingDataHolder>() {
        @Override public AdvancedBookingDataHolder createFromParcel(Parcel source) {
            return new AdvancedBookingDataHolder(source);
        }

        @Override public AdvancedBookingDataHolder[] newArray(int size) {
            return new AdvancedBookingDataHolder[size];
        }
    };

    public boolean isMaleRiding() {
        return isMaleRiding;
    }

    public void setMaleRiding(boolean maleRiding) {
        isMaleRiding = maleRiding;
    }

    public int getAccompanyingRider() {
        return accompanyingRider;
    }

    public void setAccompanyingRider(int accompanyingRider) {
        this.accompanyingRider = accompanyingRider;
    }

    @Override
    public String toString() {
        return "AdvancedBookingDataHolder{" +
            "facilitiesIds=" + facilitiesIds +
            ", isMaleRiding=" + isMaleRiding +
            '}';
    }
}
