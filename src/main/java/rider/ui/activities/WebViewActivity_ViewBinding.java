/*
 * Binds WebViewActivity's web view and loading overlay fields to views in its layout, and clears
 * them again on unbind.
 */
package rider.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {

	private WebViewActivity target;

	public WebViewActivity_ViewBinding(WebViewActivity target) {
		// Searches the whole window, starting at the decor view, for the bound ids.
		this(target, target.getWindow().getDecorView());
	}

	public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
		this.target = target;

		target.mWebView = Utils
				.findRequiredViewAsType(source, R.id.lw_webview, "field 'mWebView'", WebView.class);
		target.mLoadingFL = Utils
				.findRequiredViewAsType(source, R.id.lw_loading_fl, "field 'mLoadingFL'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		WebViewActivity target = this.target;
		// unbind works once; target is cleared first, so a second call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mWebView = null;
		target.mLoadingFL = null;
	}
}
