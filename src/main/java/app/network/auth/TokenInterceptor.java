/*
 * Adds token, key and sign fields to every outgoing POST form, refreshing credentials first when
 * needed. It reads the token store and asks CacheEntry whether the saved token has expired. It
 * then either fetches a new token on the calling thread and rereads the store, starts a background
 * fetch and proceeds, or proceeds straight away.
 */
package app.network.auth;

import android.text.TextUtils;
import android.util.Log;

import app.cache.policy.CacheEntry;
import app.storage.StorageManager;
import app.util.HashUtils;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 添加统一参数的拦截器类
 */
public class TokenInterceptor implements Interceptor {
    public final SessionEpoch epoch;
    public final TokenFetcher tokenFetcher;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.call().request();
        // Other methods pass through unchanged.
        if (originalRequest.method().equals("POST")) {
            FormBody.Builder builder = null;
            // Existing form fields are copied in order. A POST with any other body, or none, is
            // rebuilt as a form holding only the three added fields.
            if (originalRequest.body() instanceof FormBody) {
                builder = new FormBody.Builder(StandardCharsets.UTF_8);
                FormBody formBody = (FormBody) originalRequest.body();
                if (formBody != null) {
                    for (int i = 0; i < formBody.size(); ++i) {
                        builder.add(formBody.name(i), formBody.value(i));
                    }
                }
            }
            if (builder == null) {
                builder = new FormBody.Builder(StandardCharsets.UTF_8);
            }
            // Computed once per request, before any token fetch, so the key and the sign share the
            // same value.
            String reqTimestamp = String.valueOf((System.currentTimeMillis() - epoch.timestampMillis) / 1000L);
            int refreshTokenCount = 0;
            String oldToken;
            String oldId;
            String oldRefreshToken;
            String keyTimestamp;
            String oldSign;
            long oldTimeStamp;
            // Runs at most three passes, because the counter check fails on 3. Each blocking fetch
            // is followed by a fresh read of the store. If the token is still missing or expired
            // after the third pass, the last values read are used anyway.
            do {
                StorageManager.TokenStore tokenStore = StorageManager.getTokenStore();
                oldToken = tokenStore.kv.getString("token", "");
                oldId = tokenStore.kv.getString("id", "");
                oldRefreshToken = tokenStore.kv.getString("refreshToken", "");
                keyTimestamp = tokenStore.kv.getString("key", "");
                oldSign = tokenStore.kv.getString("sign", "");
                oldTimeStamp = tokenStore.kv.getLong("timestamp", 0L);
                CacheEntry cacheEntry = new CacheEntry(oldToken, oldRefreshToken,
                        oldId, keyTimestamp, oldSign, oldTimeStamp);
                if (TextUtils.isEmpty(oldToken)) {
                    Log.d(TokenInterceptor.class.getSimpleName(), "token empty, fetch token");
                    tokenFetcher.fetchToken();
                } else if (cacheEntry.isExpired() && !TextUtils.isEmpty(oldRefreshToken)) {
                    Log.d(TokenInterceptor.class.getSimpleName(), "hardTimeout and valid refreshToken, refresh token");
                    tokenFetcher.fetchToken();
                } else if (cacheEntry.isExpired()) {
                    Log.d(TokenInterceptor.class.getSimpleName(), "hardTimeout and invalid refreshToken, fetch token");
                    tokenFetcher.fetchToken();
                } else if ((System.currentTimeMillis() - oldTimeStamp > CacheEntry.staleAfterMillis)) {
                    tokenFetcher.executor.execute(tokenFetcher::fetchToken);
                    Log.d(TokenInterceptor.class.getSimpleName(), "softTimeout, refresh token async");
                    break;
                } else {
                    break;
                }
            } while (++refreshTokenCount <= 2);

            // The key sent is this request's timestamp, not the stored key; oldSign already hashes
            // the stored id and key.
            builder.add("token", oldToken)
                    .add("key", reqTimestamp)
                    .add("sign", HashUtils.digest("<SIGN_SALT>" + oldSign + reqTimestamp, "sha1"));

            originalRequest = originalRequest.newBuilder()
                    .method(originalRequest.method(), builder.build())
                    .build();
        }
        return chain.proceed(originalRequest);
    }

    public TokenInterceptor(SessionEpoch epoch, TokenFetcher tokenFetcher) {
        this.epoch = epoch;
        this.tokenFetcher = tokenFetcher;
    }
}
