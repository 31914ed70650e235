/*
 * Adapts a Retrofit callback to ResultListener. A successful body with code 0 and non-null data
 * goes to onSuccess. Code 211 wipes the stored credentials and re-sends a clone of the call. Every
 * other outcome becomes onError. Because the cleared token is empty, TokenInterceptor fetches a
 * fresh one when the clone is sent.
 */
package app.network.auth;

import app.storage.StorageManager;

import com.game.music.bwcg.api.data.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 内置重试机制的客户端http调用的result
 */
public class ApiCallback<T> implements Callback<HttpResponse<T>> {

    public final ResultListener<T> listener;
    /**
     * Counts the re-sends already made for this request. The one-argument constructor starts it at
     * 0, so a 211 is retried at most twice (counts 0 and 1) before it is reported as an error.
     */
    public int retryCount;

    public ApiCallback(ResultListener<T> listener) {
        this.listener = listener;
    }

    public ApiCallback(ResultListener<T> listener, int retryCount) {
        this.listener = listener;
        this.retryCount = retryCount;
    }

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        HttpResponse<T> apiResponse = response.body();
        if (response.isSuccessful() && apiResponse != null && apiResponse.code == 0
                && apiResponse.data != null) {
            listener.onSuccess(apiResponse.data);
        } else if (apiResponse != null && apiResponse.code == 211 && retryCount < 2) {
            // token 失效：清空本地 token 后重新发起请求
            StorageManager.TokenStore tokenStore = StorageManager.getTokenStore();
            tokenStore.kv.putString("token", "");
            tokenStore.kv.putString("refreshToken", "");
            tokenStore.kv.putString("key", "");
            tokenStore.kv.putString("id", "");
            tokenStore.kv.putLong("timestamp", 0L);
            tokenStore.kv.putString("sign", "");
            // clone is needed because a Retrofit Call can be executed only once.
            call.clone().enqueue(new ApiCallback<T>(listener, retryCount + 1));
        } else {
            // An unsuccessful HTTP status leaves body() null and is reported as -9999; a parsed
            // body keeps the server's code and msg.
            listener.onError(apiResponse != null ? apiResponse.code : -9999,
                    apiResponse != null ? apiResponse.msg : "invalid response");
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        // -9998 marks a transport failure rather than a server answer.
        listener.onError(-9998, t.getMessage());
    }
}
