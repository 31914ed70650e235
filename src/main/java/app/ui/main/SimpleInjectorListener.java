package app.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.game.music.bwcg.main.SimpleMainActivity;

public class SimpleInjectorListener implements OnContextAvailableListener {

    public final InjectableSimpleActivity activity;

    public SimpleInjectorListener(InjectableSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context c) {
        // The injected flag lets injection run at most once, even if onContextAvailable() is called again.
        if (!activity.injected) {
            activity.injected = true;
            ((SimpleMainInjector) activity.generatedComponent()).injectSimpleMainActivity((SimpleMainActivity) activity);
        }
    }
}
