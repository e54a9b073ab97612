/*
 * Shows a web page inside the app. onCreate binds the views, reads the address from the launching
 * intent under URL_EXTRA_KEY, and installs a WebViewClient and starts loading only when that
 * address is non-empty; the action bar is set up either way. The client shows the loading overlay
 * when a page starts and hides it when it finishes. Both the back button and the up arrow step
 * back through the page history before closing the screen.
 */
package rider.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra key the launcher must use to pass the address to open.
     */
    public static final String URL_EXTRA_KEY = "URL_EXTRA_KEY";

    @BindView(R.id.lw_webview)
    WebView mWebView;

    @BindView(R.id.lw_loading_fl)
    FrameLayout mLoadingFL;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        ButterKnife.bind(this);
        // With no extra, or an empty one, nothing is loaded and the web view stays blank.
        mUrl = getIntent().getStringExtra(URL_EXTRA_KEY);
        if (!TextUtils.isEmpty(mUrl)) {
            setUpContent();
        }
        setUpActionbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Reuses the back-button path so the up arrow also walks page history first; the call
            // still falls through to super afterwards.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setUpActionbar() {
        // Themes without an action bar give null here, so the screen runs without the up arrow and
        // title.
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title is this fixed string, whatever address was opened.
        getSupportActionBar().setTitle(R.string.about);

    }

    private void setUpContent() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void showLoading() {
        mLoadingFL.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingFL.setVisibility(View.GONE);
    }
}
