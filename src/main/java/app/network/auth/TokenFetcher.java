/*
 * Logs the device in synchronously. It signs the stored oaid with a seconds-since-epoch key, posts
 * both to the login endpoint, and on code 0 saves the returned token, id and key through
 * TokenStore, which derives the sign that TokenInterceptor uses later. The call blocks on the
 * network, so TokenInterceptor either calls it inline or hands it to the executor.
 */
package app.network.auth;

import com.game.music.bwcg.api.data.HttpResponse;
import com.game.music.bwcg.api.data.LoginResponse;
import com.game.music.bwcg.api.data.Token;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.storage.StorageManager;
import app.util.HashUtils;
import app.util.LogUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * 客户端token获取类
 */
public class TokenFetcher {
    public final Executor executor;
    public final SessionEpoch epoch;
    public final OkHttpClient client;
    public final Gson gson;

    public void fetchToken() {
        // 距 epoch 的秒数，作为签名用的 key
        long serverTimestamp = (System.currentTimeMillis() - epoch.timestampMillis) / 1000L;
        try {
            // With no stored oaid, device_id is sent as an empty string.
            String oaid = StorageManager.getTokenStore().kv.getString("oaid", "");
            // The sign hashes the salt, the oaid and the same key value that is sent in the form.
            String sign = HashUtils.digest("<SIGN_SALT>" + oaid + serverTimestamp, "sha1");
            RequestBody requestBody = new FormBody.Builder(StandardCharsets.UTF_8)
                    .add("device_id", oaid)
                    .add("key", String.valueOf(serverTimestamp))
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://server.example/mobile/auth/login/")
                    .method("POST", requestBody)
                    .build();
            Response response = client.newCall(request).execute();
            ResponseBody body;
            // A failed status, a null body or a non-zero code leaves the stored credentials
            // unchanged.
            if (response.isSuccessful() && (body = response.body()) != null) {
                String result = body.string();
                HttpResponse<LoginResponse> res =
                        gson.fromJson(result, new TypeToken<HttpResponse<LoginResponse>>() {
                        }.getType());
                if (res != null) {
                    if (res.code == 0) {
                        Token token = res.data.token;
                        String tokenStr = token.token;
                        // Tokens saved here always carry an empty refresh token.
                        String refreshToken = "";
                        String id = token.id;
                        // TokenInterceptor measures staleness from this local save time, not from
                        // the server key.
                        long tokenTimestamp = System.currentTimeMillis();
                        StorageManager.getTokenStore().saveToken(
                                tokenStr, refreshToken, id, String.valueOf(serverTimestamp), tokenTimestamp);
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            // Any exception, including an IOException from execute, is logged and swallowed.
            // Callers can tell whether the login worked only by rereading the store.
            LogUtils.logError(TokenFetcher.class.getSimpleName(), "fetchToken", e);
        }
    }

    public TokenFetcher(Executor executor, SessionEpoch epoch, OkHttpClient client, Gson gson) {
        this.executor = executor;
        this.epoch = epoch;
        this.client = client;
        this.gson = gson;
    }
}
