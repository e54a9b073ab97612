/*
 * Holds one article author as Gson parses it from the JSON keys name and avatar_urls, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, name first and then the avatar links.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleAuthor implements Parcelable {
    @SerializedName("name")
    private final String name;
    @SerializedName("avatar_urls")
    private ArticleAvatarUrl avatarUrls;

    public ArticleAuthor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArticleAvatarUrl getAvatarUrls() {
        return avatarUrls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.avatarUrls, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    protected ArticleAuthor(Parcel in) {
        this.name = in.readString();
        this.avatarUrls = in.readParcelable(ArticleAvatarUrl.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleAuthor> CREATOR =
        new Parcelable.Creator<ArticleAuthor>() {
            @Override
            public ArticleAuthor createFromParcel(Parcel source) {
                return new ArticleAuthor(source);
            }

            @Override
            public ArticleAuthor[] newArray(int size) {
                return new ArticleAuthor[size];
            }
        };
}
