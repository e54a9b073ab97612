package rider.sync;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rider.model.WordpressPage;
import rider.model.article.Article;
import rx.Observable;

/**
 * WordPress REST API of the community site (Retrofit 2, RxJava 1). No envelope.
 */
public interface WordpressApi {

    /** Posts with embedded author and featured media; options hold "categories" and "per_page". */
    @GET("wp-json/wp/v2/posts?_embed")
    Observable<List<Article>> getArticles(@QueryMap Map<String, String> options);

    @GET("wp-json/wp/v2/pages?slug=community")
    Observable<List<WordpressPage>> loadCommunityPageHeader();
}
