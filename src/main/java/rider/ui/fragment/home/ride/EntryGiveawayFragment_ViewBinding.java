/*
 * Binds the giveaway fragment's thanks description text view from the root view into mDesc, and
 * unbind clears it again. Unbind works only once, because a second call finds the target already
 * nulled and throws IllegalStateException.
 */
package rider.ui.fragment.home.ride;

import android.view.View;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EntryGiveawayFragment_ViewBinding implements Unbinder {

    private EntryGiveawayFragment target;

    public EntryGiveawayFragment_ViewBinding(EntryGiveawayFragment target, View source) {
        this.target = target;

        target.mDesc = Utils.findRequiredViewAsType(source, R.id.feg_thanks_desc_tv,
                "field 'mDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        EntryGiveawayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDesc = null;
    }
}
