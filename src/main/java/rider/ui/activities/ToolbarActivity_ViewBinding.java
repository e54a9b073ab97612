/*
 * Finds the Toolbar with id toolbar in the source view, which defaults to the window decor view,
 * and stores it in ToolbarActivity's mToolbar; a missing view throws. unbind nulls the field, and
 * StartActivity_ViewBinding builds on this class.
 */
package rider.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import au.com.shebah.rider.R;

public class ToolbarActivity_ViewBinding implements Unbinder {
    private ToolbarActivity target;

    public ToolbarActivity_ViewBinding(ToolbarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ToolbarActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
