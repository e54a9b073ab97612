package rider.model.article;

import com.google.gson.annotations.SerializedName;

/**
 * One WordPress post of the community screen (an element of wp-json/wp/v2/posts?_embed).
 */
public class Article {

    @SerializedName("title")
    private WordpressRenderedContent title;
    @SerializedName("_embedded")
    private ArticleEmbeddedContent embedded;

    public WordpressRenderedContent getTitle() {
        return title;
    }

    public ArticleEmbeddedContent getEmbedded() {
        return embedded;
    }
}
