/*
 * Looks up the web view and the loading overlay by id and stores them in WebViewFragment's fields;
 * unbind sets them back to null and throws if called a second time.
 */
package rider.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the inflated layout or belongs to a view of another
    // type.
    target.mLoadingFL = Utils.findRequiredViewAsType(source, R.id.lw_loading_fl, "field 'mLoadingFL'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.lw_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingFL = null;
    target.mWebView = null;
  }
}
