/*
 * Holds the string under a JSON object's rendered key, which Gson fills, and carries it through a
 * Parcel as a single string.
 */
package rider.model.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WordpressRenderedContent implements Parcelable {
    @SerializedName("rendered")
    private String renderedContent;

    /**
     * Leaves renderedContent null. There is no setter, so only Gson or the Parcel constructor
     * gives it a value.
     */
    public WordpressRenderedContent() {
    }

    public String getRenderedContent() {
        return renderedContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.renderedContent);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Reads back the one string that writeToParcel wrote, including a null value.
     */
    protected WordpressRenderedContent(Parcel in) {
        this.renderedContent = in.readString();
    }

    public static final Parcelable.Creator<WordpressRenderedContent> CREATOR =
        new Parcelable.Creator<WordpressRenderedContent>() {
            @Override
            public WordpressRenderedContent createFromParcel(Parcel source) {
                return new WordpressRenderedContent(source);
            }

            @Override
            public WordpressRenderedContent[] newArray(int size) {
                return new WordpressRenderedContent[size];
            }
        };
}
