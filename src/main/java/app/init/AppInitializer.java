/*
 * Runs cold-start setup for storage and analytics, then completes analytics setup once the privacy
 * agreement is accepted. initSdks opens the MMKV stores, resolves a distribution channel and
 * pre-initializes UMConfigure. onPrivacyAccepted reads the token store that initSdks created, so
 * initSdks must run first. The startup callback is then posted to the main thread, either at once
 * when an OAID is already stored or later through OaidCallback once the OAID lookup answers.
 */
package app.init;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.game.music.bwcg.App;
import com.meituan.android.walle.ChannelInfo;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import app.storage.MmkvLibLoader;
import app.storage.StorageManager;
import app.util.LogUtils;

import common.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInitializer {
    public static AppInitializer instance;
    /**
     * Bound to the main looper, so callbacks posted here or from OaidCallback run on the main
     * thread whichever thread calls.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                instance = new AppInitializer();
            }
        }
        return instance;
    }

    public void initSdks(Application application) {
        long startTime = SystemClock.uptimeMillis();
        StorageManager storageManager = StorageManager.getInstance();
        Objects.requireNonNull(storageManager);
        // MMKV must be initialized, rooted at files/cfg, before the mmkvWithID calls below; the
        // two stores opened here are placed on the StorageManager singleton.
        MMKV.initialize(application, application.getFilesDir().getAbsolutePath() + "/cfg", new MmkvLibLoader(application), MMKVLogLevel.LevelNone);
        storageManager.globalStore = new StorageManager.KvHolder(MMKV.mmkvWithID("cfg_global"));
        storageManager.tokenStore = new StorageManager.TokenStore(MMKV.mmkvWithID("cfg_token"));
        Log.d("Startup", "onApplicationCreate");
        // A channel stored by an earlier launch skips the APK lookup; the empty default means none
        // was stored yet.
        String channel = StorageManager.getGlobalStore().kv.getString("channel", "");
        if (TextUtils.isEmpty(channel)) {

            String sourceDir;
            ChannelInfo channelInfo = null;
            // sourceDir is the installed APK path; any Throwable while reading it is treated the
            // same as having no path.
            try {
                ApplicationInfo applicationInfo = application.getApplicationInfo();
                sourceDir = applicationInfo != null ? applicationInfo.sourceDir : null;
            } catch (Throwable ignored) {
                sourceDir = null;
            }
            if (!TextUtils.isEmpty(sourceDir)) {
                File file = new File(sourceDir);
                HashMap<String, String> extras = null;
                try {
                    // A null result means the APK carries no channel JSON, which leaves extras
                    // null and channelInfo null.
                    String channelJson = FileUtils.readChannelJson(file);
                    if (channelJson != null) {
                        JSONObject json = new JSONObject(channelJson);
                        Iterator<String> keys = json.keys();
                        extras = new HashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            extras.put(key, json.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    // Any JSONException throws away the whole map, so a partly read JSON yields no
                    // ChannelInfo at all.
                    e.printStackTrace();
                    extras = null;
                }
                if (extras != null) {
                    String apkChannel = extras.get("channel");
                    // The "channel" entry is moved out of the map, so {"channel":"a","k":"v"}
                    // gives channel "a" with extras {k=v}.
                    extras.remove("channel");
                    channelInfo = new ChannelInfo(apkChannel, extras);
                }
            }
            if (channelInfo != null) {
                channel = channelInfo.getChannel();
            }
            // Only a real channel is saved; the "Unknown" fallback is not stored, so the next cold
            // start tries the APK again.
            if (TextUtils.isEmpty(channel)) {
                channel = "Unknown";
            } else {
                StorageManager.getGlobalStore().kv.putString("channel", channel);
            }
        }

        // Only pre-initializes with the resolved channel; full initialization waits until
        // onPrivacyAccepted.
        UMConfigure.preInit(application, "YOUR_UMENG_APPKEY", channel);

        // The cost is the number of uptime milliseconds elapsed since startTime.
        LogUtils.log("Startup", "channel: " + channel + ", cold start cost: " + (SystemClock.uptimeMillis() - startTime));
    }

    /**
     * Needs initSdks to have run, because it reads the token store.
     */
    public void onPrivacyAccepted(Runnable callback) {
        long startTime = SystemClock.uptimeMillis();
        Log.d("Startup", "onCtaSuccess");
        // The channel is read back through UMUtils, not from the global store.
        String channel = UMUtils.getChannel(App.context);

        // The 1 and null fill the device-type and push-secret arguments of UMConfigure.init.
        UMConfigure.init(App.context, "YOUR_UMENG_APPKEY", channel, 1, null);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);

        MobclickAgent.setCatchUncaughtExceptions(true);

        // A stored non-empty OAID skips the lookup, so the cost is logged and the callback is
        // posted straight away.
        if (!TextUtils.isEmpty(StorageManager.getTokenStore().kv.getString("oaid", ""))) {
            LogUtils.log("Startup", "cta init cost: " + (SystemClock.uptimeMillis() - startTime) + ", channel:" + channel);
            this.mainHandler.post(callback);
            return;
        }

        // When the lookup runs, the callback is posted only from OaidCallback, which carries
        // startTime and channel so it can log the same cost line.
        UMConfigure.getOaid(App.context, new OaidCallback(this, startTime, channel, callback));
    }
}
