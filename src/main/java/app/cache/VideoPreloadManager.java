package app.cache;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import preload.PreloadCenter;
import preload.PreloadThreadFactory;
import preload.WatchDog;

import d.f.a.a.a2;
import d.f.a.a.d1;
import d.f.a.a.h2.c_2;
import d.f.a.a.k2.y;
import d.f.a.a.m2.f_2;
import d.f.a.a.n0;
import d.f.a.a.o1;
import d.f.a.a.p2.a0;
import d.f.a.a.p2.f0;
import d.f.a.a.q0;
import d.f.a.a.s0;
import d.f.a.a.t2.g0.e_2;
import d.f.a.a.t2.g0.r;
import d.f.a.a.t2.g0.t;
import d.f.a.a.t2.l;
import d.f.a.a.t2.p;
import d.f.a.a.t2.z;
import d.f.a.a.u2.d0;
import d.f.a.a.u2.g_2;
import d.f.a.a.u2.l0;

import h.e0;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 * Builds players and media sources that share one bandwidth meter and one data source factory with
 * the preload cache.
 */
public class VideoPreloadManager implements PreloadCenter.PreloadListener {
    public int playerCount;
    public final f0.b_2 mediaSourceFactory;
    public final PreloadCenter preloadCache;
    public final Application application;
    public final d0 bandwidthMeter;
    //视频对象池
    public final Map<String, PlayerHolder> playersByUrl = new HashMap<>();
    //通过播放器匹配
    public final Map<s0, PlayerHolder> playersByPlayer = new HashMap<>();
    /**
     * Holds at most 3 idle PlayerHolders; adding a fourth returns false.
     */
    public final ObjectPool<PlayerHolder> playerPool = new ObjectPool<>(3);


    public VideoPreloadManager(final Application application, e0 client) {
        this.application = application;
        bandwidthMeter = new d0();
        preloadCache = new PreloadCenter(bandwidthMeter, 10, 600 * 1024L, 1, false, this);

        t cacheProxy = new t(new File(application.getFilesDir(), "videoCache"), new r(100 * 1024 * 1024), new c_2(application));
        //对应播放地址的缓存工厂
        e_2.c_2 factory = new e_2.c_2();
        factory.d_4 = new d.f.a.a.l2.a.a_2.b_2(client);
        factory.a = cacheProxy;
        mediaSourceFactory = new f0.b_2(factory, new f_2());

        //初始化预加载，只能在主线程调用
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("call this method in MainThread");
        }
        if (preloadCache.initialized) {
            Log.d("PreloadCenter", "inited");
        } else {
            preloadCache.initialized = true;
            preloadCache.dataSourceFactory = factory;
            preloadCache.executor = Executors.newFixedThreadPool(preloadCache.threadCount, new PreloadThreadFactory(preloadCache));
            // Each worker runs the same PreloadCenter instance as its Runnable, so its run method
            // must tolerate threadCount threads at once.
            for (int i = 0; i < preloadCache.threadCount; i++) {
                preloadCache.executor.execute(preloadCache);
            }
            if (preloadCache.watchDogEnabled) {
                // The watchdog gets its own named thread, outside the fixed pool.
                new Thread(new WatchDog(preloadCache), "PreWatch").start();
            }
        }
    }

    //创建播放器，使用自定义的缓冲参数
    public final PlayerHolder createPlayerHolder() {
        a2.b_2 builder = new a2.b_2(application);
        g_2.i(true);
        // The values checked here (1500, 5000, 50000, 50000) must stay in step with the n0
        // constructor arguments below; change both together.
        n0.a(1500, 0, "bufferForPlaybackMs", "0");
        n0.a(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        n0.a(50000, 1500, "minBufferMs", "bufferForPlaybackMs");
        n0.a(50000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        n0.a(50000, 50000, "maxBufferMs", "minBufferMs");
        g_2.i(true);
        p allocator = new p(true, 65536);
        n0 loadControl = new n0(allocator, 50000, 50000, 1500, 5000, -1, false, 0, false);
        // Every builder assignment is preceded by a check on !builder.r, and r is set just before
        // the player is built, so each builder serves one player only.
        g_2.i(!builder.r);
        builder.f = loadControl;
        g_2.i(!builder.r);
        // All players share the manager's bandwidthMeter, the same one given to PreloadCenter.
        builder.j = bandwidthMeter;
        g_2.i(!builder.r);
        builder.r = true;
        a2 player = new a2(builder);
        // playerCount counts every created player; returning a holder to playerPool does not
        // change it.
        playerCount++;
        return new PlayerHolder(player);
    }

    public final a0 createMediaSource(String url) {
        f0.b_2 factory = mediaSourceFactory;
        d1.c_2 itemBuilder = new d1.c_2();
        // A null url leaves the item's uri null.
        itemBuilder.b = url == null ? null : Uri.parse(url);
        d1 mediaItem = itemBuilder.a();
        Objects.requireNonNull(mediaItem.c);
        l.a_2 dataSourceFactory = factory.a;
        d.f.a.a.p2.d0.a_2 extractorsFactory = factory.b;
        d.f.a.a.k2.t drmProvider = (d.f.a.a.k2.t) factory.c;
        Objects.requireNonNull(mediaItem.c);
        d1.e_2 drmConfiguration = mediaItem.c.c;
        y drmManager;
        if (drmConfiguration != null && l0.a >= 18) {
            // drmProvider.b and drmProvider.c are read and replaced together under this lock, so
            // calls from different threads see them updated as a pair here.
            synchronized (drmProvider.a) {
                if (!l0.a(drmConfiguration, drmProvider.b)) {
                    drmProvider.b = drmConfiguration;
                    drmProvider.c = drmProvider.a(drmConfiguration);
                }
                drmManager = drmProvider.c;
                Objects.requireNonNull(drmManager);
            }
        } else {
            // Items without a DRM configuration, or when l0.a is below 18, get y.a.
            drmManager = y.a;
        }
        z loadErrorPolicy = factory.d;
        int continueLoadingInterval = factory.e;
        return new f0(mediaItem, dataSourceFactory, extractorsFactory, drmManager, loadErrorPolicy, continueLoadingInterval, null);
    }

    // Wraps a player together with its logging listener.
    public static class PlayerHolder {
        public final s0 player;
        public final o1.e_2 playerListener;

        /**
         * The cast requires an a2 player, as createPlayerHolder builds; any other s0 throws
         * ClassCastException. The listener is kept in playerListener.
         */
        public PlayerHolder(s0 simpleExoPlayer) {
            player = simpleExoPlayer;
            playerListener = new o1.e_2() {
                public void i(int playbackState) {
                    log("playbackState:" + playbackState);
                }

                /**
                 * @param error 异常
                 */
                public void G(q0 error) {
                    log(error.toString());
                }


                private void log(String s) {
                    Log.d("PlayerManager",s);
                }
            };

            ((a2) player).o(playerListener);

        }


    }
}
