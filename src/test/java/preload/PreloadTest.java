/*
 * Robolectric tests for the clip preloading path, which is steered by control messages: what 1
 * adds a task for a url with an optional owner, 2 removes by url or by owner, 3 clears everything,
 * 4 pauses and 5 resumes. PreloadCenter keeps each url's history in its monitor as a string of
 * state codes. The first two tests drive it inside the running app, where VideoPreloadManager
 * keeps a prepared player per preloaded url and GameFragment takes that player over on the next
 * question. The later tests build a PreloadCenter directly and either call handleMessage on the
 * test thread or run it on a thread of their own. WatchDog and ObjectPool get small tests of their
 * own.
 */
package preload;

import static com.game.music.bwcg.TestSupport.startMain;
import static com.game.music.bwcg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Message;

import com.game.music.bwcg.R;
import com.game.music.bwcg.game.GameFragment;
import com.game.music.bwcg.main.MainActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import app.cache.ObjectPool;
import app.cache.VideoPreloadManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    static final String CLIP2 = "http://service.example/clips/clip2.wav";

    /**
     * Wraps url and owner in the PreloadMessage body that PreloadCenter reads from Message.obj.
     * The target handler is left null because callers either send through controlHandler or pass
     * the message straight to handleMessage.
     */
    static Message message(int what, String url, Object ref) {
        PreloadCenter.PreloadMessage body = new PreloadCenter.PreloadMessage();
        body.url = url;
        body.ref = ref;
        return Message.obtain(null, what, body);
    }

    @After
    public void settle() throws Exception {
        com.game.music.bwcg.TestSupport.settle();
    }

    @Test
    public void preloadedClipIsCachedAndItsPlayerTakenByTheGame() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = (GameFragment) activity.fragments.get("tag_game");
        waitFor("question 1", () -> game.player != null);
        VideoPreloadManager manager = game.videoPreloadManager;
        assertTrue(new File(activity.getFilesDir(), "videoCache").isDirectory());

        // Preloading only starts once the first question's player exists, so the cache and player
        // counts below are not mixed up with the first clip.
        manager.preloadCenter.controlHandler.sendMessage(message(1, CLIP2, null));
        waitFor("preloaded player", () -> manager.playersByUrl.containsKey(CLIP2));
        Cache cache = manager.preloadCenter.factory.getCache();
        // The byte count is the whole source file, so the clip must be fully cached. The 600 KiB
        // query length only holds as long as the clip is no larger than that.
        assertEquals(new File("stubs/server/data/clip2.wav").length(), cache.getCachedBytes(CLIP2, 0, 600 * 1024));
        assertEquals("17", manager.preloadCenter.monitor.records.get(CLIP2).state);
        VideoPreloadManager.PlayerHolder preloaded = manager.playersByUrl.get(CLIP2);
        // A preloaded player has already been prepared, so it is not idle before the game asks for
        // it.
        assertTrue(preloaded.player.getPlaybackState() != Player.STATE_IDLE);

        game.getView().findViewById(R.id.next_btn).performClick();
        waitFor("question 2", () -> "2".equals(game.mQuestionNumberTv.getText().toString()));
        // The next question reuses the very player that was preloaded instead of building a new
        // one.
        assertSame(preloaded.player, game.player);
        // Two players in total: the one for question 1 and the preloaded one, with no third made
        // for question 2.
        assertEquals(2, manager.playerCount);
    }

    @Test
    public void pausedWorkersDropTasksUntilResumed() throws Exception {
        MainActivity activity = startMain();
        GameFragment game = (GameFragment) activity.fragments.get("tag_game");
        PreloadCenter center = game.videoPreloadManager.preloadCenter;
        // Pause before adding, so the worker drops the task and records it with state "15".
        center.controlHandler.sendMessage(Message.obtain(null, 4));
        center.controlHandler.sendMessage(message(1, CLIP2, null));
        waitFor("dropped task", () -> center.monitor.records.containsKey(CLIP2)
                && "15".equals(center.monitor.records.get(CLIP2).state));
        center.controlHandler.sendMessage(Message.obtain(null, 5));
        center.controlHandler.sendMessage(message(1, CLIP2, null));
        // After resume, the same url's record keeps its earlier codes and appends the new ones:
        // "15" becomes "1517".
        waitFor("preloaded", () -> "1517".equals(center.monitor.records.get(CLIP2).state));
    }

    @Test
    public void queueKeepsTheNewestTasksAndRemovesByUrlRefOrAll() {
        // No worker thread is started, so tasks stay queued and each handleMessage call finishes
        // before the next assertion.
        PreloadCenter center = new PreloadCenter(new PriorityTaskManager(), 2, 1000, 1, false, null);
        Object owner = new Object();
        center.handleMessage(message(1, "a", null));
        center.handleMessage(message(1, "b", owner));
        center.handleMessage(message(1, "c", null));
        // Capacity 2: the oldest task, a, was dropped.
        assertEquals("c", center.taskQueue.peekFirst().url);
        // New tasks go in at the front, and the capacity limit evicts from the back, which is why
        // a got state "16".
        assertEquals("b", center.taskQueue.peekLast().url);
        assertEquals("16", center.monitor.records.get("a").state);

        // Adding a url that is already queued neither enqueues it again nor adds to its record, so
        // the size stays 2 and c stays "1".
        center.handleMessage(message(1, "c", null));
        assertEquals(2, center.taskQueue.size());
        assertEquals("1", center.monitor.records.get("c").state);

        PreloadCenter.PreloadTask c = center.taskMap.get("c");
        // Removal by url marks the task object canceled, so a worker already holding it can see
        // that, and appends 2 to its record.
        center.handleMessage(message(2, "c", null));
        assertTrue(c.canceled.get());
        assertEquals("12", center.monitor.records.get("c").state);
        // A null url with an owner removes that owner's tasks, here b. Since c went before, both
        // the queue and the map end empty.
        center.handleMessage(message(2, null, owner));
        assertTrue(center.taskQueue.isEmpty());
        assertTrue(center.taskMap.isEmpty());

        center.handleMessage(message(1, "d", null));
        PreloadCenter.PreloadTask d = center.taskMap.get("d");
        // Clear cancels pending tasks and also wipes the monitor's records, unlike the removals
        // above.
        center.handleMessage(Message.obtain(null, 3));
        assertTrue(d.canceled.get());
        assertTrue(center.taskQueue.isEmpty() && center.taskMap.isEmpty() && center.monitor.records.isEmpty());

        center.handleMessage(Message.obtain(null, 4));
        assertTrue(center.paused);
        center.handleMessage(Message.obtain(null, 5));
        assertFalse(center.paused);
        // A what code the center does not handle is reported as unhandled (false).
        assertFalse(center.handleMessage(Message.obtain(null, 9)));
    }

    @Test
    public void aTaskRetriedBehindPlaybackKeepsItsOwner() throws Exception {
        PriorityTaskManager priorities = new PriorityTaskManager();
        // With a playback task registered, the factory's upstream reads run at a lower priority
        // than playback and are held back, so the preload fails and goes through the retry path.
        priorities.add(C.PRIORITY_PLAYBACK);
        PreloadCenter center = new PreloadCenter(priorities, 2, 1000, 1, false, null);
        SimpleCache cache = new SimpleCache(Files.createTempDirectory("preload").toFile(),
                new NoOpCacheEvictor(), new ExoDatabaseProvider(RuntimeEnvironment.getApplication()));
        center.factory = new CacheDataSource.Factory().setCache(cache)
                .setUpstreamDataSourceFactory(new FileDataSource.Factory())
                .setUpstreamPriorityTaskManager(priorities);
        // The cache factory is supplied by hand, so the flag is set here directly before the
        // worker starts.
        center.initialized = true;
        Thread worker = new Thread(center);
        // Daemon, so a worker still retrying cannot keep the JVM alive after the test.
        worker.setDaemon(true);
        worker.start();
        Object owner = new Object();
        // A one-slot array lets the wait lambda store the owner. The owner is taken at the moment
        // the retried task is seen, before it can leave the map again.
        Object[] retriedOwner = new Object[1];
        center.controlHandler.sendMessage(message(1, "file:///clip.wav", owner));
        waitFor("a retried task", () -> {
            PreloadRecord record = center.monitor.records.get("file:///clip.wav");
            PreloadCenter.PreloadTask task = center.taskMap.get("file:///clip.wav");
            // State 11: the task was added again by a retry.
            if (retriedOwner[0] == null && record != null && record.state.length() > 1 && task != null) {
                retriedOwner[0] = task.ref.get();
            }
            return retriedOwner[0] != null;
        });
        // Pause the worker so it stops retrying once the test is done.
        center.controlHandler.sendMessage(Message.obtain(null, 4));
        assertSame(owner, retriedOwner[0]);
    }

    @Test
    public void watchDogStopsWhenItsThreadIsInterrupted() throws Exception {
        Thread watchDog = new Thread(new WatchDog(new PreloadCenter(new PriorityTaskManager(), 2, 1000, 1, true, null)));
        watchDog.start();
        Thread.sleep(100);
        watchDog.interrupt();
        // The join is bounded, so a watchdog that ignores the interrupt fails the assertion
        // instead of hanging the run.
        watchDog.join(2000);
        assertFalse(watchDog.isAlive());
    }

    @Test
    public void poolHoldsAtMostItsSizeAndRejectsADoubleRelease() {
        ObjectPool<Object> pool = new ObjectPool<>(2);
        Object a = new Object();
        Object b = new Object();
        // An empty pool gives null rather than creating an object.
        assertNull(pool.acquire());
        assertTrue(pool.release(a));
        try {
            // Releasing an object that is already in the pool throws instead of storing it twice.
            pool.release(a);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(pool.release(b));
        // With two objects held, the pool is full and a third release is refused with false.
        assertFalse(pool.release(new Object()));
        // Objects come back last in, first out: b, the last released, comes out before a.
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
    }
}
