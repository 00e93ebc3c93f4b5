/*
 * TabLayout that lets individual tabs carry click handlers. tabClickListeners maps a tab to an
 * OnClickListener, and a selection listener, registered only while the view is attached, looks up
 * the selected tab and calls its handler with the tab's custom view. removeAllTabs also clears the
 * map, so no stale tabs stay in it.
 */
package com.miralio.android.pa.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import com.miralio.trader.watch.R;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;

public class SuperTabLayout extends TabLayout {

    /**
     * Keyed by Tab instance. Entries are dropped only by removeAllTabs, and a tab without an entry
     * is ignored on selection.
     */
    public Map<Tab, OnClickListener> tabClickListeners = new HashMap<>();

    public SuperTabLayout(Context context) {
        this(context, null);
    }

    public SuperTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SuperTabLayout, 0, 0);
        try {
            a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the listener is active only while the
        // layout is on screen and reattaching does not add it twice.
        addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        tabClickListeners.clear();
    }


    public OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            dispatchTabClick(tab);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };

    public final void dispatchTabClick(Tab tab) {
        if (tabClickListeners.containsKey(tab)) {
            // Only selection fires handlers, so tapping the already selected tab does nothing. The
            // handler receives getCustomView(), which is null for tabs without a custom view.
            tabClickListeners.get(tab).onClick(tab.getCustomView());
        }
    }
}
