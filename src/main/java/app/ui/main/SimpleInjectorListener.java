package app.ui.main;

import android.content.Context;

import b.a.d.b_2;

import com.game.music.bwcg.main.SimpleMainActivity;

public class SimpleInjectorListener implements b_2 {

    public final InjectableSimpleActivity activity;

    public SimpleInjectorListener(InjectableSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context c) {
        InjectableSimpleActivity activity = this.activity;
        // The injected flag lets injection run at most once, even if a() is called again.
        if (!activity.injected) {
            activity.injected = true;
            ((SimpleMainInjector) activity.e()).injectSimpleMainActivity((SimpleMainActivity) activity);
        }
    }
}
