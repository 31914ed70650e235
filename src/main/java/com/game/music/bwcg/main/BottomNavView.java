/*
 * Gathers the TabItemView children of the inflated layout into a map keyed by tab key and gives
 * each one a click listener. MainActivity reads that map and the tabClickListener field directly.
 */
package com.game.music.bwcg.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.main.TabClickListener;

import java.util.HashMap;
import java.util.Map;

public class BottomNavView extends LinearLayout {

    public final Map<String, TabItemView> tabs = new HashMap<>();

    public interface OnTabClickListener {

    }

    public OnTabClickListener tabClickListener;

    public BottomNavView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < getChildCount(); ++i) {
            // Any child that is not a TabItemView throws ClassCastException here.
            TabItemView tabItemView = (TabItemView) getChildAt(i);
            tabItemView.setOnClickListener(new TabClickListener(this, tabItemView));
            // A second child with the same key replaces the first in the map, though both keep
            // their listeners.
            tabs.put(tabItemView.getTabKey(), tabItemView);
        }
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

}
