/*
 * Builds the settings screen as a fixed list whose rows are the SettingsOption constants in
 * declaration order. Position 0 gets a switch row and every other position gets an arrow row.
 * Binding sets each option's title and icon, and for the switch row it also sets the stored
 * notifications flag. Taps on arrow rows report the option at that position, and user flips of the
 * switch report the new state, both through one listener.
 */
package rider.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import rider.utils.UIUtils;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsBaseVH> {

    /**
     * Row order follows this declaration order because values()[position] maps positions to
     * options. Position 0 is always the switch row, so ENABLE_NOTIFICATIONS has to stay first.
     */
    public enum SettingsOption {
        ENABLE_NOTIFICATIONS(R.drawable.ic_notifications, R.string.enable_notifications),
        ABOUT_SHEBAH(R.drawable.logo_icon, R.string.about_shebah),
        SEND_FEEDBACK(R.drawable.ic_send_feedback, R.string.send_feedback),
        LEGAL(R.drawable.ic_legal, R.string.legal),
        LICENCES(R.drawable.ic_licences, R.string.licences);

        int icon;
        int title;

        SettingsOption(int icon, int title) {
            this.icon = icon;
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public int getTitle() {
            return title;
        }
    }

    class SettingsSwitchVH extends SettingsBaseVH {
        @BindView(R.id.iss_tv_title)
        TextView titleTV;

        @BindView(R.id.iss_sc_switch)
        SwitchCompat switchSC;

        public SettingsSwitchVH(View itemView) {
            super(itemView);
        }

        @OnCheckedChanged(R.id.iss_sc_switch)
        void onSwitchChecked(CompoundButton switchCompat, boolean checked) {
            // setChecked during binding also fires this callback, but isPressed is true only for a
            // touch, so programmatic changes are not reported back.
            if (switchCompat.isPressed() && mOnSettingsOptionListener != null) {
                mOnSettingsOptionListener.onEnableNotificationsSwitchChecked(checked);
            }
        }
    }

    class SettingsBaseVH extends RecyclerView.ViewHolder {

        public SettingsBaseVH(View itemView) {
            super(itemView);
            // Binding here covers both subclasses, since ButterKnife.bind resolves the binding for
            // the holder's runtime class.
            ButterKnife.bind(this, itemView);
        }
    }

    class SettingsVH extends SettingsBaseVH implements View.OnClickListener {
        @BindView(R.id.is_tv_title)
        TextView titleTV;
        View itemView;

        public SettingsVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            if (mOnSettingsOptionListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position equals the enum ordinal; for example, position 2 gives
                // SEND_FEEDBACK.
                SettingsOption clickedOption = SettingsOption.values()[position];
                mOnSettingsOptionListener.onSettingsClick(clickedOption);
            }
        }
    }

    public interface OnSettingsOptionListener {
        void onSettingsClick(SettingsAdapter.SettingsOption settingsOption);

        void onEnableNotificationsSwitchChecked(boolean checked);
    }

    /**
     * getItemViewType returns only these two values, so the switch in onCreateViewHolder always
     * matches a case and never returns null.
     */
    private static final int VIEW_TYPE_ARROW = 1;
    private static final int VIEW_TYPE_SWITCH = 0;
    private final OnSettingsOptionListener mOnSettingsOptionListener;
    /**
     * Read only when the switch row is bound, so a new value shows only after position 0 is bound
     * again.
     */
    private boolean mAreNotificationsEnabled;

    public SettingsAdapter(OnSettingsOptionListener optionListener) {
        mOnSettingsOptionListener = optionListener;
    }

    @Override
    public SettingsAdapter.SettingsBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsBaseVH viewHolder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case VIEW_TYPE_ARROW:
                View view = inflater.inflate(R.layout.item_settings, parent, false);
                viewHolder = new SettingsVH(view);
                break;
            case VIEW_TYPE_SWITCH:
                view = inflater.inflate(R.layout.item_settings_switch, parent, false);
                viewHolder = new SettingsSwitchVH(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SettingsAdapter.SettingsBaseVH holder, int position) {
        // Always a valid index, because getItemCount is the number of constants.
        SettingsOption optionKey = SettingsOption.values()[position];
        int viewType = getItemViewType(position);
        TextView titleTV = null;

        switch (viewType) {
            case VIEW_TYPE_ARROW:
                SettingsVH settingsVH = (SettingsVH) holder;
                titleTV = settingsVH.titleTV;
                break;
            case VIEW_TYPE_SWITCH:
                SettingsSwitchVH switchVH = (SettingsSwitchVH) holder;
                setUpSwitchViews(switchVH);
                titleTV = switchVH.titleTV;
                break;
        }

        setUpTitle(titleTV, optionKey);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_SWITCH;
        }

        return VIEW_TYPE_ARROW;
    }

    @Override
    public int getItemCount() {
        return SettingsAdapter.SettingsOption.values().length;
    }

    public void setAreNotificationsEnabled(boolean areNotificationsEnabled) {
        mAreNotificationsEnabled = areNotificationsEnabled;
    }

    private void setUpSwitchViews(SettingsSwitchVH switchVH) {
        switchVH.switchSC.setChecked(mAreNotificationsEnabled);
    }

    private void setUpTitle(TextView textView, SettingsOption settingsOption) {
        textView.setText(settingsOption.getTitle());
        // getCompoundDrawables returns left, top, right and bottom in that order. This call puts
        // the option icon in the left slot, keeps whatever drawable was at index 2 (the right
        // slot) and clears the top and bottom slots.
        textView.setCompoundDrawablesWithIntrinsicBounds(
                UIUtils.getDrawable(settingsOption.getIcon()), null,
                textView.getCompoundDrawables()[2], null);
    }
}
