/*
 * Opens MainActivity and then finishes the splash activity, so pressing back from the main screen
 * does not return to the splash.
 */
package app.ui.splash;

import android.content.Intent;

import com.game.music.bwcg.main.MainActivity;
import com.game.music.bwcg.splash.SplashActivity;

import java.util.Objects;

/**
 * 跳转到主界面并结束启动页。
 */
public final class SplashNavigateRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
