/*
 * Links a featured media entry to its image sizes. Gson fills articleCoverSizes from the JSON key
 * sizes, and the Parcel round trip carries that one nested ArticleCoverSizes. To reach a link, a
 * caller goes from ArticleFeaturedMedia through getArticleCoverSizes to a size such as getLarge
 * and then to getUrl.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleMediaDetails implements Parcelable {
    @SerializedName("sizes")
    private final ArticleCoverSizes articleCoverSizes;

    public ArticleMediaDetails(ArticleCoverSizes articleCoverSizes) {
        this.articleCoverSizes = articleCoverSizes;
    }

    public ArticleCoverSizes getArticleCoverSizes() {
        return articleCoverSizes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.articleCoverSizes, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Reads the one nested object that writeToParcel wrote, using ArticleCoverSizes' class loader
     * to rebuild it.
     */
    protected ArticleMediaDetails(Parcel in) {
        this.articleCoverSizes = in.readParcelable(ArticleCoverSizes.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleMediaDetails> CREATOR =
        new Parcelable.Creator<ArticleMediaDetails>() {
            @Override
            public ArticleMediaDetails createFromParcel(Parcel source) {
                return new ArticleMediaDetails(source);
            }

            @Override
            public ArticleMediaDetails[] newArray(int size) {
                return new ArticleMediaDetails[size];
            }
        };
}
