/*
 * Builds the network stack in three steps. createGson yields a default Gson, and createRetrofit
 * wires that Gson and an OkHttpClient into a Retrofit bound to a fixed base URL. createService
 * turns that Retrofit into an ApiService implementation, throwing NullPointerException on a null
 * Retrofit or a null result.
 */
package app.api.client;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import app.network.ApiService;

import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientFactory {
    public static ApiService createService(Retrofit retrofit) {
        Objects.requireNonNull(retrofit);
        ApiService apiService = retrofit.create(ApiService.class);
        Objects.requireNonNull(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    public static Retrofit createRetrofit(OkHttpClient okHttpClient, Gson gson) {
        // The base URL must end in "/", or this throws before the client or gson are checked.
        return new Retrofit.Builder()
                .baseUrl("http://service.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static Gson createGson() {
        return new Gson();
    }
}
