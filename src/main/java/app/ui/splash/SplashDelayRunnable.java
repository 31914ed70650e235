/*
 * Schedules SplashNavigateRunnable on the splash activity's handler, with no delay when immediate
 * is set and a 1500 ms delay otherwise.
 */
package app.ui.splash;

import com.game.music.bwcg.splash.SplashActivity;

/**
 * 立即或延迟 1.5 秒后跳转到主界面。
 */
public final class SplashDelayRunnable implements Runnable {

    public final SplashActivity activity;
    public final boolean immediate;

    public SplashDelayRunnable(SplashActivity activity, boolean immediate) {
        this.activity = activity;
        this.immediate = immediate;
    }

    @Override
    public final void run() {
        activity.handler.postDelayed(new SplashNavigateRunnable(activity), immediate ? 0L : 1500L);
    }
}
