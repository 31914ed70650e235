package app.ui.main;

import b.k.b.a_2;
import b.k.b.b0;
import b.k.b.m;

import com.game.music.bwcg.R;
import com.game.music.bwcg.main.SimpleMainActivity;

/**
 * Shows the fragment kept under "tag_game", hides the other added fragments, and commits at once.
 */
public final class FragmentShowTask implements Runnable {

    public final SimpleMainActivity activity;

    public FragmentShowTask(SimpleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SimpleMainActivity activity = this.activity;
        m fragment = activity.fragments.get("tag_game");
        // Nothing happens when no fragment is registered under "tag_game".
        if (fragment != null) {
            String tag = "tag_game";
            b0 fragmentManager = activity.m();
            m currFragment = fragmentManager.I(tag);

            a_2 tx = new a_2(fragmentManager);
            // The fragment is added to R.id.content only when the lookup by tag returns null, so
            // repeated runs don't add it twice.
            if (currFragment == null) {
                tx.f(R.id.content, fragment, tag, 1);
            }

            for (m frag : activity.fragments.values()) {
                // The target fragment is excluded so it is never hidden by its own show step.
                if (frag != fragment && frag.J()) {
                    tx.j(frag);
                }
            }
            tx.m(fragment);
            // commit the transaction right away
            if (tx.g) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            tx.p.D(tx, true);
        }
    }
}
