package app.ui.main;

import b.m.z;
import e.a.a.c.c.a_2;
import e.a.b.b_2;

public abstract class InjectableMainActivity extends BackExitActivity implements b_2 {

    /**
     * 注入
     */

    public final Object componentLock = new Object();
    /**
     * volatile is needed for the double-checked locking in e(); without it another thread could
     * see a partly built manager.
     */
    public volatile a_2 componentManager;
    public boolean injected = false;

    public InjectableMainActivity() {
        this.j(new MainInjectorListener(this));
    }

    @Override
    public final Object e() {
        // Double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Created at most once per activity; later calls reuse it.
                    componentManager = new a_2(this);
                }
            }
        }
        return componentManager.e();
    }

    @Override
    public z.b_2 h() {
        return d.f.a.b.a_2.U(this, super.h());
    }
}
