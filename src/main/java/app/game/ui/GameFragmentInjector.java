/*
 * Lets a generated component inject a GameFragment; HiltGameFragment calls it once per fragment.
 */
package app.game.ui;

import com.game.music.bwcg.game.GameFragment;

public interface GameFragmentInjector {
    void inject(GameFragment gameFragment);
}
