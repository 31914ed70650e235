/*
 * Creates the AppComponent on demand through an ApplicationComponentManager and runs app injection
 * when the Application starts. The supplier builds the component with an ApplicationContextModule
 * wrapping this Application.
 */
package app.di;

import android.app.Application;

import com.game.music.bwcg.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application
    implements GeneratedComponentManager<Object> {

    /**
     * The component is built lazily from this Application the first time componentManager.generatedComponent() is
     * called.
     */
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            // Runs once, when the manager first needs the component.
                            final AppComponent.AppComponentBuilder builder = AppComponent.builder();
                            builder.applicationModule(new ApplicationContextModule(BaseApplication.this));
                            return builder.build();
                        }
                    });

    @Override
    public final Object generatedComponent() {
        // Delegates to the manager, so every caller receives the same component once it is built.
        return componentManager.generatedComponent();
    }

    /**
     * Injection runs before super.onCreate(). The casts require this object to be an App and the
     * component to be an AppInjector, or ClassCastException is thrown.
     */
    @Override
    public void onCreate() {
        ((AppInjector) componentManager.generatedComponent()).injectApp((App) this);
        super.onCreate();
    }
}
