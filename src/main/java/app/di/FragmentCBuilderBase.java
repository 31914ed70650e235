package app.di;

import app.game.ui.GameFragmentInjector;
import app.ui.page.PageFragmentInjector;
import app.ui.tab.TabFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import popup.PopupComponent;

/**
 * The fragment component that FragmentComponentManager builds for each injected fragment.
 */
public abstract class FragmentCBuilderBase implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint, GameFragmentInjector, TabFragmentInjector,
        PageFragmentInjector, PopupComponent {
}
