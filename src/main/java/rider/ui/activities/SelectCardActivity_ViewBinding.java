/*
 * Binds SelectCardActivity's seven view fields to its layout and forwards taps on the add-payment
 * card to onAddPaymentClick; unbind reverses both and may run only once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectCardActivity_ViewBinding implements Unbinder {
    private SelectCardActivity target;

    private View view2131296543;

    public SelectCardActivity_ViewBinding(SelectCardActivity target) {
        // Searches from the window's decor view, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SelectCardActivity_ViewBinding(final SelectCardActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.asc_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCardsRV = Utils.findRequiredViewAsType(source, R.id.asc_rv_payment_methods, "field 'mCardsRV'", RecyclerView.class);
        target.mLoadingRL = Utils.findRequiredViewAsType(source, R.id.asc_rl_loading, "field 'mLoadingRL'", RelativeLayout.class);
        // The add-payment card is the only view here needing both a field and a listener, so it is
        // kept in view2131296543 for unbind; a missing id or a view that is not a CardView throws
        // here.
        view = Utils.findRequiredView(source, R.id.asc_cv_add_payment, "field 'mAddCardCV' and method 'onAddPaymentClick'");
        target.mAddCardCV = Utils.castView(view, R.id.asc_cv_add_payment, "field 'mAddCardCV'", CardView.class);
        view2131296543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPaymentClick();
            }
        });
        target.mAddCardTV = Utils.findRequiredViewAsType(source, R.id.addCardTV, "field 'mAddCardTV'", TextView.class);
        target.mCardNumberTV = Utils.findRequiredViewAsType(source, R.id.cardNumberTV, "field 'mCardNumberTV'", TextView.class);
        target.mAddCardIV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mAddCardIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectCardActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCardsRV = null;
        target.mLoadingRL = null;
        target.mAddCardCV = null;
        target.mAddCardTV = null;
        target.mCardNumberTV = null;
        target.mAddCardIV = null;

        // Clearing the listener drops the anonymous listener's hold on the activity.
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
    }
}
