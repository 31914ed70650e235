/*
 * Covers the consent flow and the screens around it. SplashActivity shows the consent dialog on
 * first launch. Agreeing stores the global_cta flag and starts MainActivity, while refusing
 * finishes the splash. A later launch with stored consent skips the dialog and starts main after a
 * delay. Other tests check that the dialog's policy link opens WebViewActivity, that
 * SimpleMainActivity adds the game only after consent, and that OaidCallback falls back to a saved
 * or generated device id. The @Before method clears the static device-id cache and generator so
 * that no id carries over between tests.
 */
package com.game.music.bwcg.splash;

import static com.game.music.bwcg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.game.music.bwcg.App;
import com.game.music.bwcg.main.MainActivity;
import com.game.music.bwcg.main.SimpleMainActivity;
import com.game.music.bwcg.web.WebViewActivity;

import app.init.OaidCallback;
import app.init.AppInitializer;
import app.storage.StorageManager;
import deviceid.store.DeviceIdCache;
import deviceid.store.DeviceIdGenerator;

import gameserver.GameServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void clearDeviceId() {
        // These static fields last longer than a single test, so without this reset an id made in
        // one test would be seen by the next.
        DeviceIdCache.INSTANCE.cachedId = null;
        DeviceIdGenerator.instance = null;
    }

    @After
    public void settle() throws Exception {
        com.game.music.bwcg.TestSupport.settle();
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.ctaDialog.isShowing());
        // Characters 49 to 55 of the dialog text are the bracketed policy name;
        // policyLinkOpensTheWebPage looks for its link in the same range.
        assertEquals("《隐私协议》", splash.ctaDialog.content.getText().subSequence(49, 55).toString());

        splash.ctaDialog.confirmButton.performClick();
        assertFalse(splash.ctaDialog.isShowing());
        assertTrue(StorageManager.getGlobalStore().kv.getBoolean("global_cta", false));
        // The start of MainActivity comes after asynchronous work, so the test polls instead of
        // asserting at once.
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The analytics stand-in has no OAID, so the device-id fallback was stored.
        assertEquals(32, StorageManager.getTokenStore().kv.getString("oaid", "").length());
    }

    @Test
    public void exitClosesTheDialogAndTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing closes both the dialog and the splash, and leaves consent unstored.
        splash.ctaDialog.denyButton.performClick();
        assertFalse(splash.ctaDialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(StorageManager.getGlobalStore().kv.getBoolean("global_cta", false));
    }

    @Test
    public void laterLaunchOpensMainAfterDelayAndIgnoresBack() throws Exception {
        // With consent and an OAID already stored, the splash shows no dialog and only waits.
        StorageManager.getGlobalStore().kv.putBoolean("global_cta", true);
        StorageManager.getTokenStore().kv.putString("oaid", "saved");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.ctaDialog);
        assertNull(ShadowDialog.getLatestDialog());
        // Back is ignored while the splash waits.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // Nothing has started at 1400 ms, but something has by 1600 ms, so the delay is between
        // 1.4 and 1.6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyLinkOpensTheWebPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Spanned text = (Spanned) splash.ctaDialog.content.getText();
        // Looks up the link span over the same character range that the first test reads as the
        // policy name.
        ClickableSpan[] spans = text.getSpans(49, 55, ClickableSpan.class);
        spans[0].onClick(splash.ctaDialog.content);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the captured intent, so the title and address come from what
        // the link sent.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity web = controller.get();
        assertEquals("隐私协议", web.titleView.getText().toString());
        assertEquals("http://privacy.example/bwcg_privacy.html", shadowOf(web.mWebView).getLastLoadedUrl());
        assertEquals(web.bridge, shadowOf(web.mWebView).getJavascriptInterface("LeoBridge"));
        web.backButton.performClick();
        assertTrue(web.isFinishing());
        // After destroy, the bridge's activity reference has been cleared.
        controller.pause().stop().destroy();
        assertNull(web.bridge.activity);
    }

    @Test
    public void webPageReadsUrlAndTitleFromDataUri() {
        // The url query parameter is percent-encoded, and the activity is expected to decode it
        // before loading; the title parameter becomes the title text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .setData(Uri.parse("app://web?url=http%3A%2F%2Fpage.example%2Fa&title=Help"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Help", web.titleView.getText().toString());
        assertEquals("http://page.example/a", shadowOf(web.mWebView).getLastLoadedUrl());
    }

    @Test
    public void simpleMainShowsOnlyTheGameAfterConsent() throws Exception {
        // The game fragment loads questions after consent, so the server has to be running.
        GameServer.ensureStarted();
        SimpleMainActivity activity = Robolectric.buildActivity(SimpleMainActivity.class).setup().get();
        assertTrue(activity.ctaDialog.isShowing());
        // Before consent, no game fragment is added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_game"));

        activity.ctaDialog.confirmButton.performClick();
        waitFor("game fragment", () -> activity.getSupportFragmentManager().findFragmentByTag("tag_game") != null);
        assertTrue(StorageManager.getGlobalStore().kv.getBoolean("global_cta", false));
        assertEquals(activity.findViewById(com.game.music.bwcg.R.id.content),
                activity.fragments.get("tag_game").getView().getParent());
        // SimpleMainActivity holds the game fragment alone, with no tab fragments.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void deviceIdFallbackReusesTheSavedIdOrSavesANewOne() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // An empty OAID triggers the fallback, which generates a 32-character id and stores it as
        // the oaid.
        new OaidCallback(AppInitializer.getInstance(), 0, "c", () -> { }).onGetOaid("");
        String made = StorageManager.getTokenStore().kv.getString("oaid", "");
        assertEquals(32, made.length());
        // The id file is written in the background, so the test polls for it before reading it
        // back.
        waitFor("saved id", () -> DeviceIdCache.idFile(app).isFile());
        assertEquals(made, new String(Files.readAllBytes(DeviceIdCache.idFile(app).toPath()), StandardCharsets.UTF_8));

        // A later run: nothing in memory, the saved id is read back.
        clearDeviceId();
        // Overwrites the saved file, so a read-back can be told apart from a newly generated id.
        Files.write(DeviceIdCache.idFile(app).toPath(), "saved-id".getBytes(StandardCharsets.UTF_8));
        new OaidCallback(AppInitializer.getInstance(), 0, "c", () -> { }).onGetOaid(null);
        assertEquals("saved-id", StorageManager.getTokenStore().kv.getString("oaid", ""));
        // The saved id was used, so no generator was created.
        assertNull(DeviceIdGenerator.instance);

        // A real OAID is stored as it is.
        new OaidCallback(AppInitializer.getInstance(), 0, "c", () -> { }).onGetOaid("oaid-1");
        assertNotEquals("saved-id", StorageManager.getTokenStore().kv.getString("oaid", ""));
    }
}
