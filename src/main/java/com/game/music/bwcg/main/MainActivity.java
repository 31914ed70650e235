/*
 * Hosts the bottom tab bar and swaps tab fragments inside R.id.container. After binding views,
 * onCreate marks the "tag_game" tab selected and calls showTab for it. showTab takes the fragment
 * from the fragments map and adds it under its tag the first time. It then hides each other tab
 * fragment already added and shows the chosen one, all in a single transaction.
 */
package com.game.music.bwcg.main;

import android.os.Bundle;
import android.view.View;

import app.ui.main.InjectableMainActivity;
import app.ui.PopupHost;
import app.ui.main.MarkerInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.music.bwcg.R;

import java.util.Map;

public class MainActivity extends InjectableMainActivity implements MarkerInterface,
        BottomNavView.OnTabClickListener, PopupHost {

    /**
     * Maps a tab tag to its fragment; showTab returns without doing anything for a tag missing
     * here.
     */
    public Map<String, Fragment> fragments;

    @BindView(R.id.bottom_bar)
    public BottomNavView mBottomNavView;

    @BindView(R.id.cash_info)
    public CashInfoView mCashInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this, getWindow().getDecorView());
        mBottomNavView.setOnTabClickListener(this);
        // Default tab; if the layout has no child keyed "tag_game", no tab is shown at start.
        TabItemView gameTab = mBottomNavView.tabs.get("tag_game");
        if (gameTab != null) {
            gameTab.setSelected(true);
            BottomNavView.OnTabClickListener listener = mBottomNavView.tabClickListener;
            if (listener != null) {
                // the listener is this activity, set just above
                ((MainActivity) listener).showTab(gameTab, "tag_game");
            }
        }
    }

    public void showTab(View view, String fragmentTag) {
        Fragment fragment = fragments.get(fragmentTag);
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Looking up by tag first stops a fragment the manager already holds from being added
        // twice under the same tag.
        Fragment existedFragment = fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (existedFragment == null) {
            transaction.add(R.id.container, fragment, fragmentTag);
        } else {
            // after the activity is recreated, the manager holds restored fragments, not the map's
            fragment = existedFragment;
        }

        // hide other fragments
        for (String tabTag : fragments.keySet()) {
            // Only fragments already committed under a tag are found. On the first call nothing
            // else is added yet, so nothing is hidden; a later showTab for another tag adds that
            // fragment and hides the game one.
            Fragment tabFragment = fragmentManager.findFragmentByTag(tabTag);
            if (tabFragment != null && tabFragment != fragment && tabFragment.isAdded()) {
                transaction.hide(tabFragment);
            }
        }
        transaction.show(fragment);
        // The commit is applied asynchronously on the main thread after this method returns.
        transaction.commit();
    }
}
