package com.game.music.bwcg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.music.bwcg.main.MainActivity;

import app.di.AppComponent;
import app.storage.StorageManager;
import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the main looper while background work (HTTP, players, preload) finishes. */
public final class TestSupport {
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The main screen as a user reaches it: server running, consent given, device id stored. */
    public static MainActivity startMain() throws Exception {
        GameServer.ensureStarted();
        StorageManager.getTokenStore().kv.putString("oaid", "device-1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits until the app's requests are done, so none of them reaches the server stand-in with
     * the next test's token (the token store is process-wide).
     */
    public static void settle() throws InterruptedException {
        AppComponent component = (AppComponent) ((App) RuntimeEnvironment.getApplication()).generatedComponent();
        Dispatcher dispatcher = component.getAuthClient().dispatcher();
        waitFor("requests to finish", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }
}
