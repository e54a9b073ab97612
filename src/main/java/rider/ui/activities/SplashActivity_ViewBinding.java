/*
 * Looks up SplashActivity's loading ProgressBar in the source view, which defaults to the window
 * decor view, and stores it in mLoadingPB; unbind sets the field back to null.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.ProgressBar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.as_loading_pb, "field 'mLoadingPB'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingPB = null;
    }
}
