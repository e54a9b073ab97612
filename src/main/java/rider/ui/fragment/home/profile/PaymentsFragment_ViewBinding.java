/*
 * Fills the payments fragment's six view fields from its root view and connects the two add rows
 * to onAddCardClicked and onAddGiftCardClicked. The add rows are not fields of the fragment, so
 * the binding keeps them itself in order to remove their listeners in unbind. Construction fails
 * on a missing or wrongly typed view. unbind clears the fields and listeners and may run only
 * once.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentsFragment_ViewBinding implements Unbinder {
  private PaymentsFragment target;

  private View addCardView;

  private View addGiftCardView;

  public PaymentsFragment_ViewBinding(final PaymentsFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fpm_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCardsRV = Utils.findRequiredViewAsType(source, R.id.fpm_cards_rv, "field 'mCardsRV'", RecyclerView.class);
    target.mCardsEmptyTV = Utils.findRequiredViewAsType(source, R.id.fpm_cards_empty_tv, "field 'mCardsEmptyTV'", TextView.class);
    target.mGiftCardsRV = Utils.findRequiredViewAsType(source, R.id.fpm_gift_cards_rv, "field 'mGiftCardsRV'", RecyclerView.class);
    target.mGiftCardsEmptyTV = Utils.findRequiredViewAsType(source, R.id.fpm_gift_cards_empty_tv, "field 'mGiftCardsEmptyTV'", TextView.class);
    target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.fpm_loading_pb, "field 'mLoadingPB'", ProgressBar.class);
    // findRequiredView checks only that the id exists; the row is used as a plain View.
    view = Utils.findRequiredView(source, R.id.fpm_add_card_tv, "method 'onAddCardClicked'");
    addCardView = view;
    // DebouncingOnClickListener ignores a tap that arrives while the previous one is still being
    // handled, then calls the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpm_add_gift_card_tv, "method 'onAddGiftCardClicked'");
    addGiftCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddGiftCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCardsRV = null;
    target.mCardsEmptyTV = null;
    target.mGiftCardsRV = null;
    target.mGiftCardsEmptyTV = null;
    target.mLoadingPB = null;

    // Removing the listeners drops the anonymous classes, which hold the final target captured by
    // the constructor.
    addCardView.setOnClickListener(null);
    addCardView = null;
    addGiftCardView.setOnClickListener(null);
    addGiftCardView = null;
  }
}
