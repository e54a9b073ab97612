/*
 * Binds an article row's cover image and title views from its item view, and unbind nulls them
 * again.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommunityAdapter$ArticleViewHolder_ViewBinding implements Unbinder {

	private CommunityAdapter.ArticleViewHolder target;

	public CommunityAdapter$ArticleViewHolder_ViewBinding(CommunityAdapter.ArticleViewHolder target, View source) {
		this.target = target;

		// Both lookups need the ids present with these view types, otherwise binding raises an
		// error naming the field.
		target.mArticleCoverIV = Utils.findRequiredViewAsType(source, R.id.ia_article_cover_iv, "field 'mArticleCoverIV'", ImageView.class);
		target.mArticleTitleTV = Utils.findRequiredViewAsType(source, R.id.ia_article_title_tv, "field 'mArticleTitleTV'", TextView.class);
	}

	@Override
	public void unbind() {
		CommunityAdapter.ArticleViewHolder target = this.target;
		if (target == null) {
			// Guards against a second unbind after target was cleared.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mArticleCoverIV = null;
		target.mArticleTitleTV = null;
	}
}
