package app.di;

import android.app.Application;

import com.game.music.bwcg.App;

public abstract class BaseApplication extends Application
    implements e.a.b.b_2 {

    /**
     * The component is built lazily from this Application the first time componentManager.e() is
     * called.
     */
    public final e.a.a.c.c.d_2 componentManager =
            new e.a.a.c.c.d_2(
                    new e.a.a.c.c.e_2() {
                        @Override
                        public Object a() {
                            final AppComponent.AppComponentBuilder builder = AppComponent.builder();
                            builder.applicationModule(new e.a.a.c.d.a_2(BaseApplication.this));
                            return builder.build();
                        }
                    });

    @Override
    public final Object e() {
        return componentManager.e();
    }

    /**
     * Injection runs before super.onCreate(). The cast requires the concrete application to be
     * App.
     */
    @Override
    public void onCreate() {
        ((AppInjector) componentManager.e()).injectApp((App) this);
        super.onCreate();
    }
}
