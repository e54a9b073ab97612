/*
 * Connects SpecialRequirementsActivity's text field and two clickable views to its layout. The OK
 * view routes to onOkClicked and the back image to onBackClicked, each through its own debouncing
 * click listener. Both clickable views are stored so unbind can detach their listeners after
 * nulling the activity's fields. A second unbind throws.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpecialRequirementsActivity_ViewBinding implements Unbinder {
  private SpecialRequirementsActivity target;

  private View okBtnView;

  private View backBtnView;

  public SpecialRequirementsActivity_ViewBinding(SpecialRequirementsActivity target) {
    // The decor view is the window's root, so every view in the layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public SpecialRequirementsActivity_ViewBinding(final SpecialRequirementsActivity target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view, so the copies in okBtnView and backBtnView are
    // what unbind relies on.
    View view;
    // Throws if the id is missing or the view is not an EditText; the quoted text names the field
    // in that error.
    target.mTextET = Utils.findRequiredViewAsType(source, R.id.asr_special_text_et, "field 'mTextET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.asr_ok_btn_tv, "field 'mOkBtn' and method 'onOkClicked'");
    target.mOkBtn = Utils.castView(view, R.id.asr_ok_btn_tv, "field 'mOkBtn'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    // The same lookup-then-cast step as for OK, here for the back image and its click handler.
    view = Utils.findRequiredView(source, R.id.asr_back_iv, "field 'mBackBtn' and method 'onBackClicked'");
    target.mBackBtn = Utils.castView(view, R.id.asr_back_iv, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SpecialRequirementsActivity target = this.target;
    // A repeat unbind throws rather than running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextET = null;
    target.mOkBtn = null;
    target.mBackBtn = null;

    // Detaching both listeners drops their references to the activity before the views are
    // released.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
