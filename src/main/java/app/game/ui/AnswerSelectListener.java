/*
 * Holds the GameFragment for an AnswerListView answer listener and declares no methods of its own.
 */
package app.game.ui;

import com.game.music.bwcg.game.AnswerListView;
import com.game.music.bwcg.game.GameFragment;

public final class AnswerSelectListener implements AnswerListView.AnswerListener {
    public final GameFragment fragment;

    public AnswerSelectListener(GameFragment fragment) {
        this.fragment = fragment;
    }

}
