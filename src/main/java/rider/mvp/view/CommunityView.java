/*
 * Callbacks for a page whose header text and article list load separately, each with its own
 * failure message.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.article.Article;

public interface CommunityView extends BaseView {

    void onLoadPageHeaderSucceeded(String header);

    void onLoadPageHeaderFailed(String errorMessage);

    void onLoadArticlesSucceeded(List<Article> articles);

    void onLoadArticlesFailed(String errorMessage);
}
