/*
 * Binds LoginActivity's button, spinner, scroll view, text fields and switch, and routes clicks on
 * the login button and the forgot-password text to their handler methods. It extends
 * ToolbarActivity_ViewBinding, whose constructor runs first to bind the inherited views. unbind
 * clears this class's fields and listeners and then calls super.unbind last.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;

import au.com.shebah.rider.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * This is separate from the superclass's own target, so each level checks and clears its own
   * bindings.
   */
  private LoginActivity target;

  private View loginBtnView;

  /**
   * Only the view is kept for the forgot-password link, because the activity has no field for it,
   * just the click method.
   */
  private View forgotPasswordView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.al_login_btn, "field 'mLoginBtn' and method 'onLoginClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.al_login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Goes through onLoginClicked, which validates the fields before any login request.
        target.onLoginClicked();
      }
    });
    target.mLoginPB = Utils.findRequiredViewAsType(source, R.id.al_login_pb, "field 'mLoginPB'", ProgressBar.class);
    target.mRootSV = Utils.findRequiredViewAsType(source, R.id.al_root_sv, "field 'mRootSV'", ScrollView.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.al_email_et, "field 'mEmailET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.al_password_et, "field 'mPasswordET'", EditText.class);
    target.mPwSwitch = Utils.findRequiredViewAsType(source, R.id.al_password_switch, "field 'mPwSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.al_forgot_password_tv, "method 'onForgotPasswordClicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginBtn = null;
    target.mLoginPB = null;
    target.mRootSV = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mPwSwitch = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;

    // The superclass is unbound after this class, the reverse of construction order.
    super.unbind();
  }
}
