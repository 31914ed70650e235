/*
 * Shows the fragment stored under tag_game in the activity's fragments map. In the same
 * transaction it hides every other added fragment whose tag is a map key, then commits immediately
 * even if state is already saved.
 */
package app.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.game.music.bwcg.R;
import com.game.music.bwcg.main.SimpleMainActivity;

public final class FragmentShowTask implements Runnable {

    public final SimpleMainActivity activity;

    public FragmentShowTask(SimpleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fragment fragment = activity.fragments.get("tag_game");
        if (fragment != null) {
            String tag = "tag_game";
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment currFragment = fragmentManager.findFragmentByTag(tag);

            FragmentTransaction tx = fragmentManager.beginTransaction();
            if (currFragment == null) {
                // Adding only when the manager has nothing under this tag keeps a second copy out
                // of R.id.content.
                tx.add(R.id.content, fragment, tag);
            } else {
                // After the activity is recreated, the manager holds restored fragments, not the map's.
                fragment = currFragment;
            }

            for (String fragTag : activity.fragments.keySet()) {
                Fragment frag = fragmentManager.findFragmentByTag(fragTag);
                // The identity check keeps the target from being hidden in the same transaction
                // that shows it.
                if (frag != null && frag != fragment && frag.isAdded()) {
                    tx.hide(frag);
                }
            }
            tx.show(fragment);
            // commit the transaction right away
            tx.commitNowAllowingStateLoss();
        }
    }
}
