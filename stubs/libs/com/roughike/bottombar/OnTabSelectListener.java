/*
 * Stand-in for BottomBar's tab selection listener (com.roughike.bottombar.OnTabSelectListener).
 * Why: the BottomBar library is not served by the package registry, so BottomBar is a small local
 * replacement View (see BottomBar). The app sets this listener as a lambda taking the tab id.
 */
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);
}
