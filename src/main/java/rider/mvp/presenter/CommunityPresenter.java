/*
 * Pages through community articles and loads the community page header for a CommunityView.
 * loadArticles() requests one page of ARTICLES_PER_REQUEST articles at a time, using mCategory as
 * the page number, and two flags stop overlapping requests and requests past the last page. The
 * header load runs independently of the paging state. All results are observed on the Android main
 * thread, where the flags are also updated.
 */
package rider.mvp.presenter;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import rider.model.article.Article;
import rider.mvp.view.CommunityView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class CommunityPresenter implements BasePresenter<CommunityView> {
    private static final String TAG = CommunityPresenter.class.getSimpleName();
    private static final int ARTICLES_PER_REQUEST = 8;
    /**
     * Next page to fetch, starting at 1; it advances only after a page arrives, so a failed page
     * is fetched again on the next call.
     */
    private int mCategory = 1;
    private boolean mIsLoading;
    /**
     * Set once a short page arrives; nothing in this class clears it, so no further pages load for
     * the life of this presenter.
     */
    private boolean mAllArticlesLoaded;

    Repository mRepository;
    private CommunityView mView;

    @Inject
    CommunityPresenter(Repository repository) {
        mRepository = repository;
    }


    @Override
    public void setView(CommunityView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void loadArticles() {
        // Calls made while a page is in flight or after the last page has arrived are ignored
        // without any callback.
        if (!mIsLoading && !mAllArticlesLoaded) {
            mIsLoading = true;
            loadArticles(mCategory);
        }
    }

    private void loadArticles(int category) {
        Log.d(TAG, "page = " + category);
        mRepository.loadArticles(category, ARTICLES_PER_REQUEST).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ShebahSubscriber<List<Article>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        mIsLoading = false;
                        if (mView != null) {
                            mView.onLoadArticlesFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<Article> articles) {
                        mCategory++;
                        mIsLoading = false;
                        // Example: pages of 8, 8 and 3 articles leave mCategory at 4 and
                        // mAllArticlesLoaded true after the third, because 3 is below 8; a null or
                        // empty page ends paging the same way. A last page of exactly 8 leaves
                        // paging open until a later page comes back short.
                        if (articles == null || articles.isEmpty() || articles.size() < ARTICLES_PER_REQUEST) {
                            mAllArticlesLoaded = true;
                            Log.d(TAG, "mAllArticlesLoaded = true");
                        }
                        if (mView != null) {
                            mView.onLoadArticlesSucceeded(articles);
                        }
                    }
                });

    }

    public boolean isLoadingArticles() {
        // True from the moment loadArticles starts a request until its onNext or onError resets
        // it.
        return mIsLoading;
    }

    public void loadPageHeader() {
        mRepository.loadCommunityHeader().observeOn(AndroidSchedulers.mainThread()).subscribe(new ShebahSubscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ShebahError e) {
                if (mView != null) {
                    mView.onLoadPageHeaderFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(String pageHeader) {
                if (mView != null) {
                    mView.onLoadPageHeaderSucceeded(pageHeader);
                }
            }
        });
    }
}
