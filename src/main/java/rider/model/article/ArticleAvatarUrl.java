/*
 * Holds an author's avatar image links, which Gson reads from the JSON keys 96, 48 and 24 into
 * large, medium and small. The Parcel round trip writes and reads the three strings in that order,
 * and swapping either side would put links into the wrong fields.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleAvatarUrl implements Parcelable {
    @SerializedName("96")
    private final String large;
    @SerializedName("48")
    private String medium;
    @SerializedName("24")
    private String small;

    public ArticleAvatarUrl(String large) {
        this.large = large;
    }

    public String getLarge() {
        return large;
    }

    public String getMedium() {
        return medium;
    }

    public String getSmall() {
        return small;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.large);
        dest.writeString(this.medium);
        dest.writeString(this.small);
    }

    @Override public int describeContents() {
        return 0;
    }

    protected ArticleAvatarUrl(Parcel in) {
        this.large = in.readString();
        this.medium = in.readString();
        this.small = in.readString();
    }

    public static final Parcelable.Creator<ArticleAvatarUrl> CREATOR =
        new Parcelable.Creator<ArticleAvatarUrl>() {
            @Override
            public ArticleAvatarUrl createFromParcel(Parcel source) {
                return new ArticleAvatarUrl(source);
            }

            @Override
            public ArticleAvatarUrl[] newArray(int size) {
                return new ArticleAvatarUrl[size];
            }
        };
}
