/*
 * Connects the giveaway detail activity's view fields to views looked up by id in a source view,
 * and routes clicks on the terms text and the continue button to the activity's handlers. The
 * one-argument constructor uses the window's decor view as the source, so it must run after the
 * content view is set. Each lookup is required: ButterKnife throws when a view is missing or has
 * the wrong type, and the quoted field description goes into the error message. unbind nulls every
 * field and detaches both listeners, and it can run only once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GiveawayDetailNewActivity_ViewBinding implements Unbinder {
  private GiveawayDetailNewActivity target;

  /**
   * Holds the terms text view so that unbind can remove its click listener.
   */
  private View view2131296737;

  /**
   * Holds the continue button so that unbind can remove its click listener.
   */
  private View view2131296733;

  public GiveawayDetailNewActivity_ViewBinding(GiveawayDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiveawayDetailNewActivity_ViewBinding(final GiveawayDetailNewActivity target, View source) {
    this.target = target;

    View view;
    target.giveawayDesc = Utils.findRequiredViewAsType(source, R.id.cgd_giveaway_desc_tv, "field 'giveawayDesc'", TextView.class);
    target.giveawayTitle = Utils.findRequiredViewAsType(source, R.id.cgd_giveaway_title_tv, "field 'giveawayTitle'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast to the
    // field's type.
    view = Utils.findRequiredView(source, R.id.cgd_giveaway_tandc_tv, "field 'giveawaytandc' and method 'onTermsAndConsClicked'");
    target.giveawaytandc = Utils.castView(view, R.id.cgd_giveaway_tandc_tv, "field 'giveawaytandc'", TextView.class);
    view2131296737 = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before calling the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cgd_continue_btn, "field 'continueBtn' and method 'onContinueBtnClicked'");
    target.continueBtn = Utils.castView(view, R.id.cgd_continue_btn, "field 'continueBtn'", Button.class);
    view2131296733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueBtnClicked();
      }
    });
    target.continer = Utils.findRequiredViewAsType(source, R.id.cgd_continer_rl, "field 'continer'", RelativeLayout.class);
    target.giveawayImage = Utils.findRequiredViewAsType(source, R.id.cgd_giveaway_image_iv, "field 'giveawayImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiveawayDetailNewActivity target = this.target;
    // target is cleared before the fields are released, so a second unbind fails this check
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giveawayDesc = null;
    target.giveawayTitle = null;
    target.giveawaytandc = null;
    target.continueBtn = null;
    target.continer = null;
    target.giveawayImage = null;

    // Removing the listeners drops the anonymous classes that still hold the activity.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
