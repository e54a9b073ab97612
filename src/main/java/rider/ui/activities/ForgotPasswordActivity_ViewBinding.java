/*
 * ButterKnife binding for ForgotPasswordActivity. The constructor finds the root layout, toolbar,
 * email field, send button and spinner, stores each in the activity, and routes send clicks to
 * onSendClicked. unbind clears them and the listener, and throws if it is called again.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View sendBtnView;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // This searches the decor view, so it requires setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when an id is missing or has the wrong type; the quoted text labels
    // the field in that error.
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.afp_root_ll, "field 'mRootLL'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.afp_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.afp_email_et, "field 'mEmailET'", EditText.class);
    // One lookup serves both the Button field, through the cast, and the stored view that holds
    // the listener.
    view = Utils.findRequiredView(source, R.id.afp_send_btn, "field 'mSendBtn' and method 'onSendClicked'");
    target.mSendBtn = Utils.castView(view, R.id.afp_send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    // The debouncing listener ignores a rapid second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    target.mSendPB = Utils.findRequiredViewAsType(source, R.id.afp_send_pb, "field 'mSendPB'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mToolbar = null;
    target.mEmailET = null;
    target.mSendBtn = null;
    target.mSendPB = null;

    // The listener captured target; removing it frees the activity.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
