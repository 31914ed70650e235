/*
 * Keeps one process-wide StorageManager holding two MMKV-backed stores: a general KvHolder and a
 * TokenStore for credentials. The static getters return whatever store fields have been assigned
 * on the singleton.
 */
package app.storage;

import com.tencent.mmkv.MMKV;

import app.util.HashUtils;

/**
 * 轻量级kv持久化方案，MMKV
 */
public class StorageManager {
    public static StorageManager instance;
    public KvHolder globalStore;
    public TokenStore tokenStore;

    /**
     * globalStore and tokenStore start null here and must be assigned before getGlobalStore or
     * getTokenStore is used.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                instance = new StorageManager();
            }
        }
        return instance;
    }

    public static KvHolder getGlobalStore(){
        return getInstance().globalStore;
    }

    public static TokenStore getTokenStore() {
        return getInstance().tokenStore;
    }

    public static final class KvHolder {
        public final MMKV kv;

        public KvHolder(MMKV kv) {
            this.kv = kv;
        }
    }

    public static final class TokenStore {
        public final MMKV kv;

        public TokenStore(MMKV kv) {
            this.kv = kv;
        }

        public void saveToken(String token, String refreshToken, String id, String key, long timeStamp) {
            kv.putString("token", token);
            kv.putString("refreshToken", refreshToken);
            kv.putString("key", key);
            kv.putString("id", id);
            kv.putLong("timestamp", timeStamp);
            // The sign is the sha1 digest of id followed by key, so id "7" with key "90" hashes
            // "790". TokenInterceptor hashes this value again with each request's key.
            kv.putString("sign", HashUtils.digest(id + key, "sha1"));
        }
    }

}
