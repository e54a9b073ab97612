/*
 * Holds one featured media entry of an article. Its media_details value leads to
 * ArticleMediaDetails and from there to the ArticleCoverSizes that hold the image links. Parceling
 * writes and reads that single nested object, and Gson fills it from JSON.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleFeaturedMedia implements Parcelable {
    @SerializedName("media_details")
    private final ArticleMediaDetails mediaDetails;

    public ArticleFeaturedMedia(ArticleMediaDetails mediaDetails) {
        this.mediaDetails = mediaDetails;
    }

    public ArticleMediaDetails getMediaDetails() {
        return mediaDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mediaDetails, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Uses ArticleMediaDetails' class loader so the nested Parcelable can be rebuilt; a null
     * mediaDetails written by writeToParcel comes back as null.
     */
    protected ArticleFeaturedMedia(Parcel in) {
        this.mediaDetails = in.readParcelable(ArticleMediaDetails.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleFeaturedMedia> CREATOR =
        new Parcelable.Creator<ArticleFeaturedMedia>() {
            @Override
            public ArticleFeaturedMedia createFromParcel(Parcel source) {
                return new ArticleFeaturedMedia(source);
            }

            @Override
            public ArticleFeaturedMedia[] newArray(int size) {
                return new ArticleFeaturedMedia[size];
            }
        };
}
