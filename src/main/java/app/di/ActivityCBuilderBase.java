package app.di;

import app.ui.main.MainActivityInjector;
import app.ui.main.SimpleMainInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity component that ActivityComponentManager builds for each injected activity.
 */
public abstract class ActivityCBuilderBase implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        MainActivityInjector, SimpleMainInjector {
}
