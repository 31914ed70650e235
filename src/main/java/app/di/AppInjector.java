package app.di;

import com.game.music.bwcg.App;

/**
 * BaseApplication casts its component to this type to inject App.
 */
public interface AppInjector {
    void injectApp(App app);
}
