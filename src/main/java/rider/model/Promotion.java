/*
 * Represents one promotion as returned by the promotions endpoint. Gson fills its six string
 * fields, and Gson uses the same annotated keys when it writes the object back to JSON. For
 * handing it from screen to screen, it writes the six strings to a Parcel in declaration order,
 * and the protected constructor reads them back in that order. There are no setters, so an
 * instance keeps whatever the JSON or the parcel supplied.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon ("DISCOUNT") or giveaway ("GIVEAWAY"). Read from JSON, stored as JSON by PromoUtils and
 * passed between screens as a Parcelable.
 */
public class Promotion implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    /**
     * Kept as a raw string. Nothing here checks it against the expected values, so an unknown type
     * passes through unchanged.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("terms")
    private String terms;

    /**
     * Leaves every field null until Gson fills it.
     */
    public Promotion() {
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTerms() {
        return terms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six values are strings, so a mismatch with the read order in the constructor would
        // not fail; it would silently shift values, for example title would land in code.
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.terms);
    }

    protected Promotion(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.terms = in.readString();
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @Override
    public String toString() {
        return "Promotion{" +
                "code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", terms='" + terms + '\'' +
                '}';
    }
}
