/*
 * Stand-in for BottomBar's tab view (com.roughike.bottombar.BottomBarTab).
 * Why: the BottomBar library is not served by the package registry. A tab is a vertical
 * LinearLayout with its icon (with a count badge on the icon's top end corner) over its title;
 * BottomBar builds the tabs and handles their clicks. Members the app calls: setGravity (from
 * LinearLayout), setBadgeCount, removeBadge.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    private static final float INACTIVE_ALPHA = 0.6f;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;

    BottomBarTab(Context context, int id, CharSequence title, Drawable icon) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setContentDescription(title);
        TypedValue ripple = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true)
                && ripple.resourceId != 0) {
            setBackgroundResource(ripple.resourceId);
        }

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        int iconSize = dp(24);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER);
        iconParams.setMargins(dp(8), dp(4), dp(8), 0);
        iconFrame.addView(iconView, iconParams);

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(16));
        badgeView.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dp(8));
        badgeView.setBackground(badgeBackground);
        badgeView.setVisibility(View.GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setActive(false);
    }

    /** Shows the count on the tab's badge. A count of zero or less hides the badge. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(View.VISIBLE);
    }

    public void removeBadge() {
        badgeView.setText("");
        badgeView.setVisibility(View.GONE);
    }

    /** Marks the tab as the selected one, or not. */
    void setActive(boolean active) {
        setSelected(active);
        iconView.setAlpha(active ? 1f : INACTIVE_ALPHA);
        titleView.setAlpha(active ? 1f : INACTIVE_ALPHA);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
