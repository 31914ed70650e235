/*
 * Asks the fragment's view model for the next question each time the view it is attached to is
 * clicked.
 */
package app.game.ui;

import android.view.View;

import com.game.music.bwcg.game.GameFragment;

public final class NextClickListener implements View.OnClickListener {
    public final GameFragment fragment;

    public NextClickListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.viewModel.loadNextQuestion();
    }
}
