/*
 * Writes each correct-answer count into the fragment's counter text through the
 * correct_number_format string resource, and shows 0 when the posted value is null.
 */
package app.game.ui;

import androidx.lifecycle.Observer;

import com.game.music.bwcg.R;
import com.game.music.bwcg.game.GameFragment;

public final class CorrectCountObserver implements Observer {
    public final GameFragment fragment;

    public CorrectCountObserver(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer num = (Integer) obj;
        fragment.mCorrectNumberTv.setText(fragment.getResources().getString(R.string.correct_number_format, Integer.valueOf(num == null ? 0 : num.intValue())));
    }
}
