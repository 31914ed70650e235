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

import app.storage.MmkvContextHolder;
import app.storage.StorageManager;
import app.util.LogUtils;

import common.util.HiltUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initSdks sets up storage and pre-initialises analytics at cold start. onPrivacyAccepted
 * completes init and then posts the callback to the main thread.
 */
public class AppInitializer {
    public static AppInitializer instance;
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
        StorageManager instance = StorageManager.getInstance();
        Objects.requireNonNull(instance);
        // MMKV must be initialised before the stores below are opened. Their files live under
        // filesDir/cfg.
        MMKV.initialize(application, application.getFilesDir().getAbsolutePath() + "/cfg", new MmkvContextHolder(application), MMKVLogLevel.LevelNone);
        instance.contextHolder = new StorageManager.KvHolder(MMKV.mmkvWithID("cfg_global"));
        instance.tokenStore = new StorageManager.TokenStore(MMKV.mmkvWithID("cfg_token"));
        Log.d("Startup", "onApplicationCreate");
        // A channel saved on an earlier launch wins. The APK is read only when none is stored.
        String string = StorageManager.getContextHolder().kv.getString("channel", "");
        if (TextUtils.isEmpty(string)) {

            String sourceDir;
            ChannelInfo channelInfo = null;
            try {
                ApplicationInfo applicationInfo = application.getApplicationInfo();
                // Any failure reading ApplicationInfo just means no channel comes from the APK.
                sourceDir = applicationInfo != null ? applicationInfo.sourceDir : null;
            } catch (Throwable ignored) {
                sourceDir = null;
            }
            if (!TextUtils.isEmpty(sourceDir)) {
                File file = new File(sourceDir);
                HashMap hashMap = null;
                try {
                    // Null means no channel data is present. For example, {"channel":"a","x":"1"}
                    // gives channel "a" with extras {x=1}. Malformed JSON yields no ChannelInfo.
                    String channelJson = HiltUtils.readChannelJson(file);
                    if (channelJson != null) {
                        JSONObject jSONObject = new JSONObject(channelJson);
                        Iterator<String> keys = jSONObject.keys();
                        hashMap = new HashMap();
                        while (keys.hasNext()) {
                            String next = keys.next().toString();
                            hashMap.put(next, jSONObject.getString(next));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hashMap = null;
                }
                if (hashMap != null) {
                    String str = (String) hashMap.get("channel");
                    hashMap.remove("channel");
                    channelInfo = new ChannelInfo(str, hashMap);
                }
            }
            if (channelInfo != null) {
                string = channelInfo.getChannel();
            }
            // "Unknown" is used for this launch only and never stored, so the next launch reads
            // the APK again.
            if (TextUtils.isEmpty(string)) {
                string = "Unknown";
            } else {
                StorageManager.getContextHolder().kv.putString("channel", string);
            }
        }

        // Pre-init does no full initialisation, but it needs the channel resolved above.
        UMConfigure.preInit(application, "YOUR_UMENG_APPKEY", string);

        long uptimeMillis = SystemClock.uptimeMillis();
        LogUtils.log("Startup", "channel: " + string + ", cold start cost: " + (uptimeMillis - startTime));
    }

    public void onPrivacyAccepted(Runnable callback) {
        long startTime = SystemClock.uptimeMillis();
        Log.d("Startup", "onCtaSuccess");
        String channel = UMUtils.getChannel(App.context);

        // Here 1 is UMConfigure.DEVICE_TYPE_PHONE. The channel is read back from what preInit was
        // given.
        UMConfigure.init(App.context, "YOUR_UMENG_APPKEY", channel, 1, null);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);

        MobclickAgent.setCatchUncaughtExceptions(true);

        // A stored OAID from an earlier run skips the asynchronous request. The callback is still
        // posted rather than called inline.
        if (!TextUtils.isEmpty(StorageManager.getTokenStore().kv.getString("oaid", ""))) {
            long uptimeMillis = SystemClock.uptimeMillis();
            LogUtils.log("Startup", "cta init cost: " + (uptimeMillis - startTime) + ", channel:" + channel);
            this.mainHandler.post(callback);
            return;
        }

        // OaidCallback stores the id, logs the cost and posts the callback.
        UMConfigure.getOaid(App.context, new OaidCallback(this, startTime, channel, callback));
    }
}
