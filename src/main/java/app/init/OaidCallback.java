/*
 * Handles the OAID lookup answer started by AppInitializer.onPrivacyAccepted. When the OAID is
 * empty it falls back, in order, to an in-memory cached device id, a stored id, the shared
 * generator's id, or a newly generated id. Any failure yields a fixed fallback string. Whichever
 * value results is saved under "oaid" in the token store, and the captured callback is then posted
 * on the initializer's main handler.
 */
package app.init;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.game.music.bwcg.App;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.storage.StorageManager;
import app.util.LogUtils;

import common.util.FileUtils;

import deviceid.core.DeviceIdContext;
import deviceid.core.trace.DeviceIdTrace;
import deviceid.store.DeviceIdCache;
import deviceid.store.DeviceIdGenerator;
import deviceid.store.DeviceIdSaveTask;

import java.util.Objects;

/**
 * 获取 OAID 后保存，并继续执行启动回调；OAID 为空时改用本地设备标识。
 */
public final class OaidCallback implements OnGetOaidListener {
    public final AppInitializer initializer;

    /**
     * Uptime taken when onPrivacyAccepted began; used only to log the elapsed cost.
     */
    public final long startTime;

    public final String channel;

    public final Runnable callback;

    public OaidCallback(AppInitializer initializer, long startTime, String channel, Runnable callback) {
        this.initializer = initializer;
        this.startTime = startTime;
        this.channel = channel;
        this.callback = callback;
    }

    /**
     * Resolves a non-empty id, persists it and resumes startup. Locks are nested cache-first, then
     * the generator.
     */
    @Override
    public final void onGetOaid(String oaid) {
        Objects.requireNonNull(initializer);
        if (TextUtils.isEmpty(oaid)) {
            Context context = App.context;
            // Without an application context the device-id store is skipped and the fixed fallback
            // is used.
            if (context == null) {
                oaid = "ffffffffffffffffffffffff";
            } else {
                DeviceIdContext deviceIdContext = DeviceIdContext.INSTANCE;
                // Initialized first because its context field is read below when deciding whether
                // to persist.
                deviceIdContext.init(context);
                DeviceIdCache cache = DeviceIdCache.INSTANCE;
                // Holding the cache lock lets only one caller at a time generate and cache an id.
                synchronized (cache) {
                    if (!TextUtils.isEmpty(cache.cachedId)) {
                        oaid = cache.cachedId;
                    } else {
                        try {
                            // Tracing starts only when the cache is empty; end() below runs after
                            // both the success path and the catch, because the catch does not
                            // rethrow.
                            DeviceIdTrace.begin();
                            String id = cache.readStoredId();
                            if (TextUtils.isEmpty(id)) {
                                // The shared generator is created lazily and checked again under
                                // LOCK, so concurrent callers create it only once.
                                if (DeviceIdGenerator.instance == null) {
                                    synchronized (DeviceIdGenerator.LOCK) {
                                        if (DeviceIdGenerator.instance == null) {
                                            DeviceIdGenerator.instance = new DeviceIdGenerator(context);
                                        }
                                    }
                                }
                                DeviceIdGenerator generator = DeviceIdGenerator.instance;
                                synchronized (generator) {
                                    id = generator.id;
                                    // An id the generator already holds is reused; generateId runs
                                    // only when none exists.
                                    if (id == null) {
                                        id = generator.generateId();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(id)) {
                                cache.cachedId = id;
                                try {
                                    Context appContext = deviceIdContext.context;
                                    // Saving happens on a new thread and only when canPersist
                                    // allows it; errors are swallowed so the id is still used from
                                    // memory.
                                    if (FileUtils.canPersist(appContext)) {
                                        new Thread(new DeviceIdSaveTask(cache, appContext)).start();
                                    }
                                } catch (Throwable ignored) {
                                }
                                oaid = cache.cachedId;
                            } else {
                                oaid = "ffffffffffffffffffffffff";
                            }
                        } catch (Throwable ignored) {
                            // Any Throwable during the lookup falls back to the fixed string.
                            oaid = "ffffffffffffffffffffffff";
                        }
                        DeviceIdTrace.end();
                    }
                }
            }
        }
        // The fixed fallback is also saved; being non-empty, it makes the next onPrivacyAccepted
        // skip the lookup.
        StorageManager.getTokenStore().kv.putString("oaid", oaid);
        LogUtils.log("Startup", "cta init cost: " + (SystemClock.uptimeMillis() - startTime) + ", channel:" + channel);
        initializer.mainHandler.post(callback);
    }
}
