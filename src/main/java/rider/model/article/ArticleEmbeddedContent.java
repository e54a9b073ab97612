/*
 * Holds the embedded block of an article's JSON: the author list under author and the media list
 * under wp:featuredmedia. writeList writes both lists, and the Parcel constructor reads them back
 * in the same order into new ArrayLists.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ArticleEmbeddedContent implements Parcelable {
    @SerializedName("author")
    List<ArticleAuthor> authors;
    @SerializedName("wp:featuredmedia")
    List<ArticleFeaturedMedia> featuredMedia;

    public ArticleEmbeddedContent(List<ArticleAuthor> authors) {
        this.authors = authors;
    }

    public List<ArticleAuthor> getAuthors() {
        return authors;
    }

    public List<ArticleFeaturedMedia> getFeaturedMedia() {
        return featuredMedia;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.authors);
        dest.writeList(this.featuredMedia);
    }

    @Override public int describeContents() {
        return 0;
    }

    protected ArticleEmbeddedContent(Parcel in) {
        // readList appends into a list that already exists, so an empty ArrayList is made first.
        // The list read back is therefore always an ArrayList, whatever list type was written.
        this.authors = new ArrayList<ArticleAuthor>();
        in.readList(this.authors, ArticleAuthor.class.getClassLoader());
        this.featuredMedia = new ArrayList<ArticleFeaturedMedia>();
        in.readList(this.featuredMedia, ArticleFeaturedMedia.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleEmbeddedContent> CREATOR =
        new Parcelable.Creator<ArticleEmbeddedContent>() {
            @Override
            public ArticleEmbeddedContent createFromParcel(Parcel source) {
                return new ArticleEmbeddedContent(source);
            }

            @Override
            public ArticleEmbeddedContent[] newArray(int size) {
                return new ArticleEmbeddedContent[size];
            }
        };
}
