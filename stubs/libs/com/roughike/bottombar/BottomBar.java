/*
 * Stand-in for the BottomBar library's navigation bar (com.roughike.bottombar.BottomBar).
 * Why: the library is not served by the package registry. This is a small working replacement: a
 * horizontal LinearLayout whose tabs are read from the XML resource named by the layout attribute
 * bb_tabXmlResource (declared in stubs/libs-res/values/bottombar_attrs.xml), e.g.
 *   <tabs>
 *       <tab id="@+id/nav_tab_riding" title="@string/..." icon="@drawable/..."/>
 *   </tabs>
 * The first tab starts selected. A tap on a tab, or selectTabAtPosition, selects it and tells the
 * OnTabSelectListener when the selection changes. Members the app calls: setOnTabSelectListener,
 * selectTabAtPosition, getTabCount, getTabAtPosition, getTabWithId.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final String ATTR_TAB_XML = "bb_tabXmlResource";

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabXml = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (ATTR_TAB_XML.equals(attrs.getAttributeName(i))) {
                    tabXml = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (tabXml != 0) {
            addTabsFrom(tabXml);
        }
        if (!tabs.isEmpty()) {
            currentPosition = 0;
            tabs.get(0).setActive(true);
        }
    }

    private void addTabsFrom(int xmlRes) {
        Context context = getContext();
        try (XmlResourceParser parser = context.getResources().getXml(xmlRes)) {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(null, "id", NO_ID);
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                CharSequence title = titleRes != 0 ? context.getText(titleRes) : parser.getAttributeValue(null, "title");
                int iconRes = parser.getAttributeResourceValue(null, "icon", 0);
                Drawable icon = iconRes != 0 ? ContextCompat.getDrawable(context, iconRes) : null;
                BottomBarTab tab = new BottomBarTab(context, id, title, icon);
                tab.setOnClickListener(v -> select(tabs.indexOf(tab)));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read BottomBar tabs from resource " + xmlRes, e);
        }
    }

    /** Sets the listener and tells it at once which tab is selected, if any. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    /** Selects the tab; throws IndexOutOfBoundsException for a position with no tab. */
    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("No tab at position " + position + " of " + tabs.size());
        }
        select(position);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    /** The tab with that id, or null. */
    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    private void select(int position) {
        if (position == currentPosition || position < 0) {
            return;
        }
        if (currentPosition >= 0) {
            tabs.get(currentPosition).setActive(false);
        }
        currentPosition = position;
        BottomBarTab tab = tabs.get(position);
        tab.setActive(true);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
