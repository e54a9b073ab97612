/*
 * Groups the image versions listed under a media item's sizes, each as an ArticleCover that Gson
 * parses from the keys thumbnail, medium, medium_large, large and full. Any key missing from the
 * JSON leaves its field null. The Parcel constructor rebuilds the object by reading the five
 * nested covers in exactly the order writeToParcel wrote them.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleCoverSizes implements Parcelable {
    @SerializedName("thumbnail")
    private ArticleCover thumbnail;
    @SerializedName("medium")
    private ArticleCover medium;
    @SerializedName("medium_large")
    private ArticleCover mediumLarge;
    @SerializedName("large")
    private ArticleCover large;
    @SerializedName("full")
    private ArticleCover full;

    /**
     * Leaves all five sizes null; only Gson or the Parcel constructor fills them.
     */
    public ArticleCoverSizes() {
    }

    public ArticleCover getThumbnail() {
        return thumbnail;
    }

    public ArticleCover getMedium() {
        return medium;
    }

    public ArticleCover getMediumLarge() {
        return mediumLarge;
    }

    public ArticleCover getLarge() {
        return large;
    }

    public ArticleCover getFull() {
        return full;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeParcelable(this.medium, flags);
        dest.writeParcelable(this.mediumLarge, flags);
        dest.writeParcelable(this.large, flags);
        dest.writeParcelable(this.full, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Each readParcelable uses ArticleCover's class loader to rebuild the nested object. The order
     * thumbnail, medium, mediumLarge, large, full must match writeToParcel, or sizes land in the
     * wrong fields.
     */
    protected ArticleCoverSizes(Parcel in) {
        this.thumbnail = in.readParcelable(ArticleCover.class.getClassLoader());
        this.medium = in.readParcelable(ArticleCover.class.getClassLoader());
        this.mediumLarge = in.readParcelable(ArticleCover.class.getClassLoader());
        this.large = in.readParcelable(ArticleCover.class.getClassLoader());
        this.full = in.readParcelable(ArticleCover.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleCoverSizes> CREATOR =
        new Parcelable.Creator<ArticleCoverSizes>() {
            @Override
            public ArticleCoverSizes createFromParcel(Parcel source) {
                return new ArticleCoverSizes(source);
            }

            @Override
            public ArticleCoverSizes[] newArray(int size) {
                return new ArticleCoverSizes[size];
            }
        };
}
