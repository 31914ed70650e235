/*
 * Declares the one injection method MainInjectorListener calls on the generated component.
 */
package app.ui.main;

import com.game.music.bwcg.main.MainActivity;

/**
 * @see MainActivity
 */
public interface MainActivityInjector {

    void injectMainActivity(MainActivity activity);

}
