package popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import b.k.b.l;
import b.m.z;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Subclasses must be PopupDialogFragment, because injectOnce casts this to it for
 * PopupComponent.inject.
 */
public abstract class BasePopupFragment extends l implements
    e.a.b.b_2 {
  public ContextWrapper contextWrapper;

  public boolean injected = false;

  public volatile e.a.a.c.c.f_2 componentManager;

  public final Object componentLock = new Object();

  @Override public void M(Activity activity) {
    D = true;
    final ContextWrapper contextWrapper = this.contextWrapper;
    // The wrapper is built only once, so a later attach to a different activity would keep the old
    // one; this check rejects that.
    d.f.a.b.a_2.D(contextWrapper == null || e.a.a.c.c.f_2.c(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  @Override public LayoutInflater X(Bundle savedInstanceState) {
    LayoutInflater inflater = super.X(savedInstanceState);
    //noinspection deprecation
    return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  /**
   * componentManager is volatile and only assigned under componentLock, so at most one instance is
   * ever created.
   */
  @Override public final Object e() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new e.a.a.c.c.f_2(this);
        }
      }
    }
    return componentManager.e();
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      // Uses super.m(), because the override of m() calls this method and would recurse while
      // contextWrapper is still null.
      contextWrapper = e.a.a.c.c.f_2.b(super.m(), this);
    }
  }

  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((PopupComponent) e()).inject((PopupDialogFragment) this);
    }
  }

  @Override public void N(Context context) {
    super.N(context);
    initContextWrapper();
    injectOnce();
  }

  @Override public z.b_2 h() {
    return d.f.a.b.a_2.b0(this, super.h());
  }

  @Override public Context m() {
    if (super.m() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }
}
