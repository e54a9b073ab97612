/*
 * Connects SendFeedbackActivity's annotated fields to views in its layout. It routes taps on the
 * send button to onSendClicked through a debouncing click listener. The one-argument constructor
 * searches the window's decor view. unbind nulls the fields and detaches the listener, and may run
 * only once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendFeedbackActivity_ViewBinding implements Unbinder {
  private SendFeedbackActivity target;

  private View sendBtnView;

  public SendFeedbackActivity_ViewBinding(SendFeedbackActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public SendFeedbackActivity_ViewBinding(final SendFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mContainerRL = Utils.findRequiredViewAsType(source, R.id.asf_container_rl, "field 'mContainerRL'", RelativeLayout.class);
    target.mFeedbackET = Utils.findRequiredViewAsType(source, R.id.asf_feedback_et, "field 'mFeedbackET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.asf_send_btn, "field 'mSendBtn' and method 'onSendClicked'");
    target.mSendBtn = Utils.castView(view, R.id.asf_send_btn, "field 'mSendBtn'", Button.class);
    // Kept so unbind can detach the listener later.
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.asf_send_pb, "field 'mLoadingPB'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SendFeedbackActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerRL = null;
    target.mFeedbackET = null;
    target.mSendBtn = null;
    target.mLoadingPB = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
