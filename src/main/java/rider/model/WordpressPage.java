/*
 * Holds a page whose content object Gson fills from the JSON key content; the constructor and
 * setter let callers supply one directly.
 */
package rider.model;

import com.google.gson.annotations.SerializedName;

import rider.model.article.WordpressRenderedContent;

public class WordpressPage {

    @SerializedName("content")
    private WordpressRenderedContent mContent;

    public WordpressPage(WordpressRenderedContent content) {
        mContent = content;
    }

    public WordpressRenderedContent getContent() {
        return mContent;
    }

    public void setContent(WordpressRenderedContent content) {
        this.mContent = content;
    }

}
