/*
 * Shows each posted question number as plain text in the fragment's number view, and uses 0 when
 * the posted value is null.
 */
package app.game.ui;

import androidx.lifecycle.Observer;

import com.game.music.bwcg.game.GameFragment;

public final class QuestionNumberObserver implements Observer {
    public final GameFragment fragment;
    public QuestionNumberObserver(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer num = (Integer) obj;
        fragment.mQuestionNumberTv.setText(String.valueOf(num == null ? 0 : num.intValue()));
    }
}
