package app.game.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.game.music.bwcg.game.GameFragment;

import app.ui.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for GameFragment. It creates the component lazily and injects at most once per instance.
 */
public abstract class HiltGameFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /** The ContextWrapper for the component. */
    public ContextWrapper contextWrapper;

    /** The lazily created component manager of this Fragment. */
    public volatile FragmentComponentManager componentManager;

    /**
     * Whether the component has been injected.
     */
    public boolean injected = false;

    /**
     * Returns the generated component, creating the component manager on first use.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The field is volatile so other threads never see a partly built
        // manager.
        if (this.componentManager == null) {
            synchronized (componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Every caller gets the component from the single manager created above.
        return this.componentManager.generatedComponent();
    }

    /** Lock object guarding the creation of the component manager. */
    public final Object componentLock = new Object();

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views are inflated with a context wrapper tied to this fragment rather than the bare
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper activityContext = this.contextWrapper;
        // False only when a wrapper from an earlier attach belongs to a different activity, which
        // happens when the fragment was retained.
        boolean hasRetainedContext = activityContext == null
                || FragmentComponentManager.findActivity(activityContext) == activity;
        Preconditions.checkState(
                hasRetainedContext,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Returns null only if no parent context exists and no wrapper was ever made. Once built,
        // the wrapper is returned even after detach.
        if (super.getContext() == null && contextWrapper == null) {
            // If the parent context is null and we never received one in onAttach, then we can return
            // null.
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Ensures the ContextWrapper field is initialized, but without injecting the component.
     */
    public final void ensureContextWrapper() {
        // The wrapper is created once and never replaced, even when the parent context changes.
        if (contextWrapper == null) {
            Context parentContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(parentContext, this);
        }
    }

    /**
     * Injects the Fragment if it hasn't been injected yet.
     */
    public void injectIfNeeded() {
        // The flag is set before injecting, so a reentrant call cannot inject twice. The cast
        // fails for any subclass other than GameFragment.
        if (!injected) {
            injected = true;
            ((GameFragmentInjector) generatedComponent()).inject((GameFragment) this);
        }
    }
}
