/*
 * Tests MainActivity's bottom navigation, the restore after recreation, and the back-to-leave
 * behaviour, using an activity from startMain(). assertShown() checks the shared rule for each tab
 * key: only the chosen tab is selected, its fragment is added and visible inside the container,
 * and every other fragment is hidden or not added yet. Each test ends in settle() so that HTTP
 * calls from the game tab finish before the next test.
 */
package com.game.music.bwcg.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.game.music.bwcg.R;
import com.game.music.bwcg.game.GameFragment;

import app.ui.page.PageFragment;
import app.ui.tab.TabFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = com.game.music.bwcg.TestSupport.startMain();
    }

    @After
    public void settle() throws Exception {
        com.game.music.bwcg.TestSupport.settle();
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        BottomNavView bar = activity.mBottomNavView;
        assertNotNull(activity.mCashInfoView);
        assertTrue(activity.fragments.get("tag_game") instanceof GameFragment);
        assertTrue(activity.fragments.get("tag_task") instanceof TabFragment);
        assertTrue(activity.fragments.get("tag_profile") instanceof PageFragment);
        // The game tab is the one shown at start.
        assertShown("tag_game");

        bar.tabs.get("tag_task").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("tag_task");
        bar.tabs.get("tag_profile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("tag_profile");
        // Clicking the tab that is already selected leaves the same fragment shown.
        bar.tabs.get("tag_profile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("tag_profile");
        // Each tab's fragment is added once, on its first visit, so three visits and a repeat
        // click give exactly three fragments.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatedActivityShowsTheRestoredGameTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The task tab is opened before recreation, yet the restored activity is expected to show
        // the game tab.
        controller.get().mBottomNavView.tabs.get("tag_task").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = controller.recreate().get().getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment game = manager.findFragmentByTag("tag_game");
        assertTrue(game.isAdded() && !game.isHidden());
        assertTrue(manager.findFragmentByTag("tag_task").isHidden());
        // Only the game and task fragments were ever added; profile was never visited, so it is
        // not restored.
        assertEquals(2, manager.getFragments().size());
    }

    private void assertShown(String key) {
        for (String tab : new String[]{"tag_game", "tag_task", "tag_profile"}) {
            Fragment fragment = activity.fragments.get(tab);
            // The tab name is the assertion message, and a tab must be selected exactly when it is
            // the expected key.
            assertEquals(tab, tab.equals(key), activity.mBottomNavView.tabs.get(tab).isSelected());
            if (tab.equals(key)) {
                assertTrue(tab, fragment.isAdded() && !fragment.isHidden());
                assertEquals(activity.findViewById(R.id.container), fragment.getView().getParent());
            } else {
                // A tab that has never been opened may not be added at all, so either case passes.
                assertTrue(tab, !fragment.isAdded() || fragment.isHidden());
            }
        }
    }

    @Test
    public void tabItemReadsIconKeyAndLabel() {
        TabItemView task = activity.mBottomNavView.tabs.get("tag_task");
        assertEquals("tag_task", task.getTabKey());
        assertEquals(activity.getString(R.string.tab_task), task.label.getText().toString());
        assertNotNull(task.icon.getDrawable());
        // These pin the attribute order in the TabItemView styleable array as icon, key, label.
        assertEquals(0, R.styleable.TabItemView_tabIcon);
        assertEquals(1, R.styleable.TabItemView_tabKey);
        assertEquals(2, R.styleable.TabItemView_tabLabel);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the exit toast, but it does not leave.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // The activity reads the wall clock.
        Thread.sleep(2100);
        // After more than two seconds, the earlier press no longer counts, so this press only
        // shows the toast again.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // This press comes within two seconds of the previous one, so the task moves to the back;
        // the activity is not finished.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
