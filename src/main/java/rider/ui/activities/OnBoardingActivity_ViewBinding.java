/*
 * Attaches a debounced click listener to the continue button that calls onContinueClicked, and
 * removes it on unbind. The activity has no bound fields, so only the button view is kept.
 */
package rider.ui.activities;

import android.view.View;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  private View continueBtnView;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardingActivity_ViewBinding(final OnBoardingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aob_continue_btn, "method 'onContinueClicked'");
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and nulls the field directly rather than through a local copy, with the same result:
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
