/*
 * Sets up shared video loading for playback and preloading. The constructor creates one
 * PriorityTaskManager and a PreloadCenter that uses it. It builds a disk cache with
 * least-recently-used eviction, reading upstream through OkHttp, and wraps that cache factory in a
 * progressive media source factory. On the main thread it then starts the preload center's worker
 * threads, plus a watchdog thread when enabled. buildPlayer makes ExoPlayers tied to the same task
 * manager and wraps each in a PlayerHolder that logs, and createMediaSource turns a URL into a
 * source that reads through the same cache.
 */
package app.cache;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import preload.PreloadCenter;
import preload.PreloadThreadFactory;
import preload.WatchDog;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Builds players and media sources that share one priority task manager and one data source
 * factory with the preload cache.
 */
public class VideoPreloadManager implements PreloadCenter.PreloadListener {
    public int playerCount;
    public final ProgressiveMediaSource.Factory mediaSourceFactory;
    public final PreloadCenter preloadCenter;
    public final Application application;
    public final PriorityTaskManager priorityTaskManager;
    //视频对象池
    public final Map<String, PlayerHolder> playersByUrl = new HashMap<>();
    //通过播放器匹配
    public final Map<ExoPlayer, PlayerHolder> playersByPlayer = new HashMap<>();
    /**
     * Holds at most three released PlayerHolder instances; ObjectPool.release returns false once
     * three are stored.
     */
    public final ObjectPool<PlayerHolder> holderPool = new ObjectPool<>(3);


    public VideoPreloadManager(final Application application, OkHttpClient client) {
        this.application = application;
        priorityTaskManager = new PriorityTaskManager();
        // Passes this manager as the PreloadListener; the numeric and boolean arguments are
        // interpreted by PreloadCenter itself.
        preloadCenter = new PreloadCenter(priorityTaskManager, 10, 600 * 1024L, 1, false, this);

        // The evictor caps the cache at 100 * 1024 * 1024 = 104,857,600 bytes, dropping least
        // recently used content first. Files live in videoCache under the app's files directory,
        // with the cache index kept through ExoDatabaseProvider.
        SimpleCache cache = new SimpleCache(new File(application.getFilesDir(), "videoCache"), new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024), new ExoDatabaseProvider(application));
        //对应播放地址的缓存工厂
        CacheDataSource.Factory factory = new CacheDataSource.Factory()
                .setUpstreamDataSourceFactory(new OkHttpDataSource.Factory(client))
                .setCache(cache);
        // Sources from this factory read through the cache factory above, which is also handed to
        // the preload center, so playback and preloading share one cache.
        mediaSourceFactory = new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory());

        //初始化预加载，只能在主线程调用
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("call this method in MainThread");
        }
        // The initialized flag keeps the worker threads from being started twice for the same
        // PreloadCenter.
        if (preloadCenter.initialized) {
            Log.d("PreloadCenter", "inited");
        } else {
            preloadCenter.initialized = true;
            preloadCenter.factory = factory;
            // The pool has exactly threadCount threads and the same PreloadCenter runnable is
            // submitted threadCount times, so each pool thread runs the center's run method.
            preloadCenter.executor = Executors.newFixedThreadPool(preloadCenter.threadCount, new PreloadThreadFactory(preloadCenter));
            for (int i = 0; i < preloadCenter.threadCount; i++) {
                preloadCenter.executor.execute(preloadCenter);
            }
            if (preloadCenter.enabled) {
                // The watchdog runs on its own thread named PreWatch, outside the pool, and only
                // when enabled is true.
                new Thread(new WatchDog(preloadCenter), "PreWatch").start();
            }
        }
    }

    //创建播放器，使用自定义的缓冲参数
    public final PlayerHolder buildPlayer() {
        // minBufferMs 50000, maxBufferMs 50000, bufferForPlaybackMs 1500,
        // bufferForPlaybackAfterRebufferMs 5000.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, 1500, 5000)
                .build();
        // All players share the manager's priorityTaskManager, the same one given to PreloadCenter.
        // Each builder serves one player only.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(application)
                .setLoadControl(loadControl)
                .setPriorityTaskManager(priorityTaskManager)
                .build();
        // playerCount counts every created player; returning a holder to holderPool does not
        // change it.
        playerCount++;
        return new PlayerHolder(player);
    }

    public final MediaSource createMediaSource(String url) {
        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        // A null url becomes a null URI instead of being passed to Uri.parse.
        itemBuilder.setUri(url == null ? null : Uri.parse(url));
        MediaItem mediaItem = itemBuilder.build();
        return mediaSourceFactory.createMediaSource(mediaItem);
    }

    // Wraps a player together with its logging listener.
    public static class PlayerHolder {
        public final ExoPlayer player;
        public final Player.Listener playerListener;

        /**
         * The listener is kept in playerListener.
         */
        public PlayerHolder(ExoPlayer player) {
            this.player = player;
            playerListener = new Player.Listener() {
                // playbackState is the raw Player state int, logged as a number without
                // translation.
                public void onPlaybackStateChanged(int playbackState) {
                    log("playbackState:" + playbackState);
                }

                /**
                 * @param error 异常
                 */
                public void onPlayerError(ExoPlaybackException error) {
                    log(error.toString());
                }


                private void log(String s) {
                    Log.d("PlayerManager",s);
                }
            };

            // Registering in the constructor makes the player log from creation on; nothing in
            // this class removes the listener.
            player.addListener(playerListener);

        }


    }
}
