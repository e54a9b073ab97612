/*
 * Wraps the single image link from the JSON key source_url, used as one size entry inside
 * ArticleCoverSizes, and passes it through a Parcel as one string.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleCover implements Parcelable {
    @SerializedName("source_url")
    private final String url;

    public ArticleCover(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Reads back the one string that writeToParcel wrote, so a null url is written and read back
     * as null.
     */
    protected ArticleCover(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ArticleCover> CREATOR =
        new Parcelable.Creator<ArticleCover>() {
            @Override
            public ArticleCover createFromParcel(Parcel source) {
                return new ArticleCover(source);
            }

            @Override
            public ArticleCover[] newArray(int size) {
                return new ArticleCover[size];
            }
        };
}
