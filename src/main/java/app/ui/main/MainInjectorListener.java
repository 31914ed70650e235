package app.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.game.music.bwcg.main.MainActivity;

public class MainInjectorListener implements OnContextAvailableListener {

    public final InjectableMainActivity activity;

    public MainInjectorListener(InjectableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context c) {
        // The injected flag lets injection run at most once, even if onContextAvailable() is called again.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
