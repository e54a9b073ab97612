/*
 * Shows one URL in a WebView with a loading overlay. newInstance stores the URL in the fragment
 * arguments and onCreateView reads it back. onViewCreated binds the views and starts the load only
 * when the URL is non-empty. A WebViewClient shows the overlay when a page starts loading and
 * hides it when the page finishes.
 */
package rider.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.annotation.Nullable;

public class WebViewFragment extends Fragment{

    @BindView(R.id.lw_webview)
    WebView mWebView ;

    @BindView(R.id.lw_loading_fl)
    FrameLayout mLoadingFL;

    private String mUrl;

    private static final String FRAGMENT_URL_EXTRA_KEY = "FRAGMENT_URL_EXTRA_KEY";

    /**
     * The URL travels in the arguments bundle, so it survives when the system recreates the
     * fragment through the no-argument constructor.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(FRAGMENT_URL_EXTRA_KEY, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(FRAGMENT_URL_EXTRA_KEY);
        }
        return inflater.inflate(R.layout.layout_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // A null or empty URL leaves the WebView blank and the overlay in whatever state the
        // layout defines.
        if (!TextUtils.isEmpty(mUrl)) {
            setUpContent();
        }
    }

    private void setUpContent() {

        // Setting a WebViewClient also keeps link navigation inside this WebView instead of
        // passing it to another app.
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

    private void showLoading(){
        mLoadingFL.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        mLoadingFL.setVisibility(View.GONE);
    }
}
