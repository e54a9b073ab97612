/*
 * Holds a car's make, model, colour, plate and picture id as Gson reads them from JSON, and moves
 * them between components as a Parcelable. There are no setters, so the values change only through
 * parsing or unparcelling. The five strings are written and read in one fixed order.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The car assigned to a booking, read from JSON and parcelled with the booking.
 */
public class Car implements Parcelable {

    @SerializedName("colour")
    private String colour;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("numberPlate")
    private String numberPlate;
    /**
     * Kept as the raw id string from the JSON; nothing here turns it into an image.
     */
    @SerializedName("pictureUploadId")
    private String pictureUploadId;

    public Car() {
    }

    public String getColour() {
        return colour;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public String getPictureUploadId() {
        return pictureUploadId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is colour, make, model, plate, picture id. The Parcel constructor must read the
     * same order, and a null string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colour);
        dest.writeString(this.make);
        dest.writeString(this.model);
        dest.writeString(this.numberPlate);
        dest.writeString(this.pictureUploadId);
    }

    protected Car(Parcel in) {
        this.colour = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.numberPlate = in.readString();
        this.pictureUploadId = in.readString();
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    /**
     * Each string is quoted, so a null prints as 'null' and an empty value as ''.
     */
    @Override
    public String toString() {
        return "Car{" +
                "colour='" + colour + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", numberPlate='" + numberPlate + '\'' +
                ", pictureUploadId='" + pictureUploadId + '\'' +
                '}';
    }
}
