/*
 * Feeds a RecyclerView with an optional HTML header row followed by article rows. The header
 * exists only while mHeaderText is non-null; it then takes position 0 and shifts every article
 * down by one, so getItemViewType, getItemCount and getItemForPosition all apply the same offset.
 * Articles arrive in batches through addArticles, each row shows a cover image and a title, and a
 * tapped article goes to the listener.
 */
package rider.ui.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import rider.model.article.Article;
import rider.utils.ImageLoadingUtils;
import rider.utils.TextUtils;

public class CommunityAdapter extends RecyclerView.Adapter {

	/**
	 * Row type ids; any position that is not the header is an article row.
	 */
	private static final int ARTICLE_ITEM_TYPE = 2;

	private static final int HEADER_ITEM_TYPE = 1;
	private static final int HEADER_POSITION = 0;

	private List<Article> mArticleList;
	private String mHeaderText;

	private final CommunityListener mListener;

	public CommunityAdapter(CommunityListener listener) {
		mListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is a header only while header text is set; with no header, position 0 is the
		// first article.
		return position == HEADER_POSITION && mHeaderText != null ? HEADER_ITEM_TYPE : ARTICLE_ITEM_TYPE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final RecyclerView.ViewHolder viewHolder;
		final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		if (viewType == HEADER_ITEM_TYPE) {
			final View headerView = layoutInflater.inflate(R.layout.item_community_header, parent, false);
			viewHolder = new CommunityHeaderViewHolder(headerView);
		} else {
			final View articleView = layoutInflater.inflate(R.layout.item_article, parent, false);
			viewHolder = new ArticleViewHolder(articleView);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final int itemViewType = getItemViewType(position);
		if (itemViewType == HEADER_ITEM_TYPE) {
			final CommunityHeaderViewHolder headerViewHolder = (CommunityHeaderViewHolder) holder;
			// From Android N on, the two-argument form with the legacy mode is used; older
			// versions only have the single-argument form.
			final Spanned text = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
					? Html.fromHtml(mHeaderText, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(mHeaderText);
			headerViewHolder.mHeaderTV.setText(text);
		} else {
			final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
			final Article item = getItemForPosition(position);
			String imageUrl;
			// Any gap in this chain, such as no featured media or a missing size, lands in the
			// catch, so the cover load gets an empty address instead of the row failing.
			try {
				imageUrl = item.getEmbedded().getFeaturedMedia().get(0).getMediaDetails().getArticleCoverSizes().getMedium().getUrl();
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "onBindViewHolder " + e.getMessage());
				imageUrl = "";
			}
			ImageLoadingUtils.loadPicture(articleViewHolder.mArticleCoverIV, imageUrl);
			articleViewHolder.mArticleTitleTV.setText(TextUtils.formatTextFromWebsite(item.getTitle().getRenderedContent()));
		}
	}

	private Article getItemForPosition(int position) {
		if (mHeaderText != null) {
			// Undoes the header offset: with a header and 3 articles there are 4 rows, and row 2
			// maps to article 1.
			position--;
		}
		return mArticleList.get(position);
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		if (mArticleList != null) {
			itemCount += mArticleList.size();
		}
		if (mHeaderText != null) {
			itemCount++;
		}
		return itemCount;
	}

	/**
	 * Only stores the text; no change notice is sent, though this shifts every article position by
	 * one.
	 */
	public void setHeaderText(String s) {
		mHeaderText = s;
	}

	public void addArticles(List<Article> articles) {
		// Counted before adding, header included, so new rows are announced right after the
		// existing ones: a header plus 3 articles, then 2 new, gives inserts at 4 and 5.
		final int itemCount = getItemCount();
		if (mArticleList == null) {
			// The first batch is kept as is, not copied, so later batches are appended to the
			// caller's list.
			mArticleList = articles;
		} else {
			mArticleList.addAll(articles);
		}
		notifyItemRangeInserted(itemCount, articles.size());
	}

	class ArticleViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.ia_article_cover_iv)
		ImageView mArticleCoverIV;

		@BindView(R.id.ia_article_title_tv)
		TextView mArticleTitleTV;

		public ArticleViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(view -> {
				final int selectedItemPosition = getAdapterPosition();
				// Taps on rows that are being removed report NO_POSITION and are skipped.
				if (mListener != null && selectedItemPosition != RecyclerView.NO_POSITION) {
					mListener.onArticleSelected(getItemForPosition(selectedItemPosition));
				}
			});
		}
	}

	class CommunityHeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.ich_header_tv)
		TextView mHeaderTV;

		public CommunityHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public interface CommunityListener {

		void onArticleSelected(Article item);
	}
}
