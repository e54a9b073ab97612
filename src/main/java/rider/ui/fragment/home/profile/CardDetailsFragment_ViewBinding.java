/*
 * Finds each annotated view of CardDetailsFragment by id in the inflated layout and stores it in
 * the matching field. It also routes clicks on the delete text to onDeleteClicked, and unbind
 * undoes all of this. The findRequired calls throw when an id is missing or the view has the wrong
 * type; the quoted field name appears in the error.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardDetailsFragment_ViewBinding implements Unbinder {
  private CardDetailsFragment target;

  /**
   * Kept so that unbind can detach the click listener from the delete view.
   */
  private View view7f09037a;

  public CardDetailsFragment_ViewBinding(final CardDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fyc_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCardTypeTV = Utils.findRequiredViewAsType(source, R.id.fyc_card_type_tv, "field 'mCardTypeTV'", TextView.class);
    target.mCardIconIV = Utils.findRequiredViewAsType(source, R.id.fyc_card_icon_iv, "field 'mCardIconIV'", ImageView.class);
    target.mExpirationDateTV = Utils.findRequiredViewAsType(source, R.id.fyc_date_tv, "field 'mExpirationDateTV'", TextView.class);
    target.mCardNumberTV = Utils.findRequiredViewAsType(source, R.id.fyc_card_number_tv, "field 'mCardNumberTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fyc_delete_tv, "field 'mDeleteTV' and method 'onDeleteClicked'");
    target.mDeleteTV = Utils.castView(view, R.id.fyc_delete_tv, "field 'mDeleteTV'", TextView.class);
    view7f09037a = view;
    // The debouncing listener drops clicks that arrive in quick succession after one has been
    // handled, so the confirmation dialog is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.fyc_loading_pb, "field 'mLoadingPB'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CardDetailsFragment target = this.target;
    // Unbinding is single-use; clearing target below makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are released.
    target.mToolbar = null;
    target.mCardTypeTV = null;
    target.mCardIconIV = null;
    target.mExpirationDateTV = null;
    target.mCardNumberTV = null;
    target.mDeleteTV = null;
    target.mLoadingPB = null;

    // Detaching the listener drops the view's reference back to the fragment.
    view7f09037a.setOnClickListener(null);
    view7f09037a = null;
  }
}
