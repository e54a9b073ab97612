/*
 * Holds a driver's identity, phone, profile, live location, rating and accreditation as Gson reads
 * them from JSON, and carries them across components as a Parcelable. The four strings are
 * parcelled first, then the four nested objects through writeParcelable. The Parcel constructor
 * reads them back in that order, using each nested type's class loader. Stats and Accreditation
 * are nested here and follow the same pattern; there are no setters, so values change only through
 * parsing or unparcelling.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The driver assigned to a booking, or a nearby driver. Read from JSON and parcelled with the
 * booking; the nested objects are parcelled with their own class loaders.
 */
public class Driver implements Parcelable {

    /**
     * Bound to the JSON key "_id"; a plain "id" key would not fill it.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("profile")
    private Profile profile;
    @SerializedName("driverLocation")
    private DriverLocation driverLocation;
    @SerializedName("driverStats")
    private Stats driverStats;
    /**
     * Holds an Accreditation object whose authorityNo carries the string value.
     */
    @SerializedName("accreditationNo")
    private Accreditation accreditationNo;

    public Driver() {
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Profile getProfile() {
        return profile;
    }

    public DriverLocation getDriverLocation() {
        return driverLocation;
    }

    public Stats getDriverStats() {
        return driverStats;
    }

    public Accreditation getAccreditationNo() {
        return accreditationNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phoneNumber);
        // writeParcelable records the object's class before its data, and a null object is written
        // as a null marker, so a missing nested object comes back as null.
        dest.writeParcelable(this.profile, flags);
        dest.writeParcelable(this.driverLocation, flags);
        dest.writeParcelable(this.driverStats, flags);
        dest.writeParcelable(this.accreditationNo, flags);
    }

    protected Driver(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phoneNumber = in.readString();
        // Each type's class loader lets the reader find that type's CREATOR. The four reads must
        // keep the write order.
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        this.driverLocation = in.readParcelable(DriverLocation.class.getClassLoader());
        this.driverStats = in.readParcelable(Stats.class.getClassLoader());
        this.accreditationNo = in.readParcelable(Accreditation.class.getClassLoader());
    }

    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    /**
     * Prints the strings, profile and location; stats and accreditation are left out.
     */
    @Override
    public String toString() {
        return "Driver{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", profile=" + profile +
                ", driverLocation=" + driverLocation +
                '}';
    }

    /**
     * The driver's statistics, JSON {"averageRating"}.
     */
    public static class Stats implements Parcelable {
        /**
         * Stays 0.0 when the JSON has no averageRating, which looks the same as a real zero
         * rating.
         */
        @SerializedName("averageRating")
        private double averageRating;

        public Stats() {
        }

        public double getAverageRating() {
            return averageRating;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One double is the whole parcel form, read back by the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.averageRating);
        }

        protected Stats(Parcel in) {
            this.averageRating = in.readDouble();
        }

        /**
         * Lets readParcelable in Driver rebuild Stats; Parcel only finds it because the field is
         * public, static and named CREATOR.
         */
        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel source) {
                return new Stats(source);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };
    }

    /**
     * The driver's accreditation, JSON {"authorityNo"}.
     */
    public static class Accreditation implements Parcelable {
        /**
         * A string, null when the key is absent.
         */
        @SerializedName("authorityNo")
        private String authorityNo;

        public Accreditation() {
        }

        public String getAuthorityNo() {
            return authorityNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One string is written and read back by the Parcel constructor; null comes back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.authorityNo);
        }

        protected Accreditation(Parcel in) {
            this.authorityNo = in.readString();
        }

        public static final Creator<Accreditation> CREATOR = new Creator<Accreditation>() {
            @Override
            public Accreditation createFromParcel(Parcel source) {
                return new Accreditation(source);
            }

            @Override
            public Accreditation[] newArray(int size) {
                return new Accreditation[size];
            }
        };
    }
}
