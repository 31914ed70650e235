/*
 * Declares the one injection method SimpleInjectorListener calls on the generated component.
 */
package app.ui.main;

import com.game.music.bwcg.main.SimpleMainActivity;

/**
 * @see SimpleMainActivity
 */
public interface SimpleMainInjector {

    void injectSimpleMainActivity(SimpleMainActivity activity);

}
