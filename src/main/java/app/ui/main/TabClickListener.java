/*
 * Handles a tab click by deselecting every tab in the nav view's tabs map and selecting the
 * clicked one. It then passes that tab and its key to the registered listener.
 */
package app.ui.main;

import android.view.View;

import com.game.music.bwcg.main.BottomNavView;
import com.game.music.bwcg.main.MainActivity;
import com.game.music.bwcg.main.TabItemView;

/**
 * Click listener for a bottom navigation tab.
 */
public final class TabClickListener implements View.OnClickListener {

    public final BottomNavView navView;
    public final TabItemView tabView;

    public TabClickListener(BottomNavView navView, TabItemView tabView) {
        this.navView = navView;
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        // update tab view status.
        for (TabItemView tv : navView.tabs.values()) {
            tv.setSelected(false);
        }
        tabView.setSelected(true);

        // notify listener.
        BottomNavView.OnTabClickListener listener = navView.tabClickListener;
        // The listener is cast to MainActivity to reach showTab, so it must be a MainActivity;
        // when it is null, only the selection changes.
        if (listener != null) {
            ((MainActivity) listener).showTab(tabView, tabView.getTabKey());
        }
    }
}
