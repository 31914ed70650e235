/*
 * Gives an activity a lazily created Hilt ActivityComponentManager. The constructor registers a
 * MainInjectorListener that injects once a context is available. generatedComponent builds the
 * manager on first use under componentLock. The default ViewModel factory is wrapped by Hilt's
 * activity factory.
 */
package app.ui.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableMainActivity extends BackExitActivity implements GeneratedComponentManager<Object> {

    /**
     * 注入
     */

    public final Object componentLock = new Object();
    /**
     * volatile is needed for the double-checked locking in generatedComponent(); without it another thread could
     * see a partly built manager.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Starts false and is set by MainInjectorListener just before it calls injectMainActivity.
     */
    public boolean injected = false;

    public InjectableMainActivity() {
        this.addOnContextAvailableListener(new MainInjectorListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes ViewModel creation for this activity through Hilt, with the superclass factory
        // passed in as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
