/*
 * Binds StartActivity's four view fields and five click handlers on top of the toolbar binding
 * done by the superclass. Each clickable view is kept in a field so unbind can remove its
 * listener. unbind nulls the fields, detaches the listeners, then calls the superclass to clear
 * the toolbar.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private StartActivity target;

    /**
     * These fields hold the clickable views only so unbind can detach their listeners.
     */
    private View view2131296485;
    private View view2131296496;
    private View view2131296484;
    private View view2131296494;
    private View view2131296487;

    public StartActivity_ViewBinding(StartActivity target) {
        // The source is the window decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public StartActivity_ViewBinding(final StartActivity target, View source) {
        // The superclass binds mToolbar first.
        super(target, source);
        this.target = target;

        View view;
        target.mRootRL = Utils.findRequiredViewAsType(source, R.id.as_root_rl, "field 'mRootRL'", RelativeLayout.class);
        // The Facebook button is needed both as a field and for its click handler.
        // findRequiredView throws if the id is absent, and castView checks that the view is a
        // Button.
        view = Utils.findRequiredView(source, R.id.as_facebook_login_btn, "field 'mFacebookLoginBtn' and method 'onFacebookLoginClicked'");
        target.mFacebookLoginBtn = Utils.castView(view, R.id.as_facebook_login_btn, "field 'mFacebookLoginBtn'", Button.class);
        view2131296485 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookLoginClicked();
            }
        });
        target.mFacebookPB = Utils.findRequiredViewAsType(source, R.id.as_facebook_pb, "field 'mFacebookPB'", ProgressBar.class);
        target.mBackgroundIV = Utils.findRequiredViewAsType(source, R.id.as_background_iv, "field 'mBackgroundIV'", ImageView.class);
        // The remaining views are bound only for clicks; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.as_terms_and_conditions_text, "method 'onTermsAndConditionsClicked'");
        view2131296496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsAndConditionsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.as_email_register_btn, "method 'onEmailRegisterClicked'");
        view2131296484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailRegisterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.as_sing_in_text, "method 'onSignInClicked'");
        view2131296494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.as_forgot_password_tv, "method 'onOnForgotPasswordClicked'");
        view2131296487 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOnForgotPasswordClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootRL = null;
        target.mFacebookLoginBtn = null;
        target.mFacebookPB = null;
        target.mBackgroundIV = null;

        // Detaching the listeners leaves the views with no reference back to the activity.
        view2131296485.setOnClickListener(null);
        view2131296485 = null;
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131296484.setOnClickListener(null);
        view2131296484 = null;
        view2131296494.setOnClickListener(null);
        view2131296494 = null;
        view2131296487.setOnClickListener(null);
        view2131296487 = null;

        // The superclass is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
