/*
 * Binds its single text view with ButterKnife in onViewCreated and sets the text there once.
 * Nothing updates the text later, so a giveaway stored after the view is made is not shown.
 */
package rider.ui.fragment.home.ride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import rider.model.Promotion;
import rider.utils.PromoUtils;

/**
 * "Thanks for entering the giveaway" panel shown after a trip. It names the first stored giveaway;
 * with none stored it shows only the thanks text.
 */
public class EntryGiveawayFragment extends Fragment {

    @BindView(R.id.feg_thanks_desc_tv)
    TextView mDesc;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_entry_giveaway, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before mDesc is used below.
        ButterKnife.bind(this, view);

        Promotion giveaway = PromoUtils.getFirstGiveawayActivity();
        // A giveaway without a title also falls back to the thanks text. With a title of X, the
        // text is the end-trip message, a space, then X.
        if (giveaway != null && giveaway.getTitle() != null) {
            mDesc.setText(getString(R.string.giveaway_end_trip_message) + " " + giveaway.getTitle());
        } else {
            mDesc.setText(R.string.screen_entry_giveaway_thanks);
        }
    }
}
