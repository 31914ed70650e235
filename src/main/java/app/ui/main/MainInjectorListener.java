package app.ui.main;

import android.content.Context;

import b.a.d.b_2;

import com.game.music.bwcg.main.MainActivity;

public class MainInjectorListener implements b_2 {

    public final InjectableMainActivity activity;

    public MainInjectorListener(InjectableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context c) {
        InjectableMainActivity activity = this.activity;
        // The injected flag lets injection run at most once, even if a() is called again.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.e()).injectMainActivity((MainActivity) activity);
        }
    }
}
