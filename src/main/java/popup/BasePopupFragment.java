/*
 * Ties a popup dialog fragment into Hilt and injects it once through PopupComponent. A
 * FragmentComponentManager is built lazily under double-checked locking. The fragment's context
 * and layout inflater are wrapped so that views and the getContext() caller see the
 * component-aware context. Both onAttach overloads first create the context wrapper and then run
 * injectOnce, which casts the component to PopupComponent and this fragment to
 * PopupDialogFragment.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BasePopupFragment extends DialogFragment implements
    GeneratedComponentManager<Object> {
  /**
   * Set once by initContextWrapper and returned by getContext; when it is already non-null,
   * onAttach(Activity) uses it to check the new activity against the earlier one.
   */
  public ContextWrapper contextWrapper;

  /**
   * Guards injectOnce, because both onAttach overloads call it and injection must happen only
   * once.
   */
  public boolean injected = false;

  /**
   * Volatile so that the unlocked null check in generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = this.contextWrapper;
    // On a repeat attach, the existing wrapper must resolve to the same activity, or checkState
    // throws with this message.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    //noinspection deprecation
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override public final Object generatedComponent() {
    // The second null check inside the lock keeps two threads that both passed the first check
    // from building two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      // Uses super.getContext(), because the override of getContext() calls this method and would recurse while
      // contextWrapper is still null.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * Sets the flag before injecting, so a call made during injection returns at once; the casts
   * throw ClassCastException unless this object is a PopupDialogFragment.
   */
  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((PopupComponent) generatedComponent()).inject((PopupDialogFragment) this);
    }
  }

  /**
   * Same steps as the Activity overload, without the same-activity check.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectOnce();
  }

  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels created for this fragment can receive injected
    // dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override public Context getContext() {
    // Returns null only when there is neither a host context nor an earlier wrapper; after detach
    // an existing wrapper is still returned.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }
}
