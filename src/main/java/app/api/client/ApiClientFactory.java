package app.api.client;

import com.google.gson.Gson;
import com.google.gson.internal.Excluder;

import d.f.c.FieldNamingPolicy;
import d.f.c.LongSerializationPolicy;
import d.f.c.TypeAdapterFactory;

import h.HttpUrl;
import h.OkHttpClient;

import app.network.ApiService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import k.BuiltInConverters;
import k.CompletableFutureCallAdapterFactory;
import k.DefaultCallAdapterFactory;
import k.OptionalConverterFactory;
import k.Platform;
import k.Retrofit;
import k.v;
import k.b0.a.GsonConverterFactory;

/**
 * Builds the Gson, Retrofit and ApiService instances. Every method is static and returns a new
 * object on each call.
 */
public final class ApiClientFactory implements f.a.a_2 {
    /**
     * Fails with IllegalArgumentException if ApiService is not an interface, or if it or any
     * interface it extends declares type parameters.
     */
    public static ApiService createService(Retrofit retrofit) {
        Objects.requireNonNull(retrofit);
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        } else {
            ArrayDeque<Class<?>> arrayDeque = new ArrayDeque(1);
            arrayDeque.add(ApiService.class);
            // Breadth-first walk over ApiService and all its superinterfaces. A superinterface
            // reached twice is simply checked again.
            while (!arrayDeque.isEmpty()) {
                Class<?> cls = (Class) arrayDeque.removeFirst();
                if (cls.getTypeParameters().length != 0) {
                    StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                    builder.append(cls.getName());

                    if (cls != ApiService.class) {
                        builder.append(" which is an interface of ");
                        builder.append(ApiService.class.getName());
                    }
                    throw new IllegalArgumentException(builder.toString());
                }
                Collections.addAll(arrayDeque, cls.getInterfaces());
            }
            // With eager validation every abstract method is parsed now, so a bad declaration
            // fails here rather than on first call. Default methods (Java 8 platforms only) and
            // static methods are skipped.
            if (retrofit.validateEagerly) {
                Platform platform = Platform.PLATFORM;
                for (Method method : ApiService.class.getDeclaredMethods()) {
                    boolean isDefaultMethod = platform.hasJava8Types && method.isDefault();
                    if (!isDefaultMethod && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.loadServiceMethod(method);
                    }
                }
            }
            ApiService api_service = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                    new v(retrofit, ApiService.class));
            Objects.requireNonNull(api_service, "Cannot return null from a non-@Nullable @Provides method");
            return api_service;
        }
    }

    /**
     * Converter order matters because the first factory that handles a type wins. Built-ins go
     * before Gson, and Optional support goes last.
     */
    public static Retrofit createRetrofit(OkHttpClient okHttpClient, Gson gson) {
        Platform platform = Platform.PLATFORM;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.d(null, "http://service.example/");
        HttpUrl baseUrl = urlBuilder.build();
        // The last path segment must be empty, meaning the URL ends in "/". If it does not, this
        // throws before the client or gson are checked for null.
        if ("".equals(baseUrl.pathSegments.get(baseUrl.pathSegments.size() - 1))) {
            Objects.requireNonNull(okHttpClient, "client == null");
            Objects.requireNonNull(gson, "gson == null");
            arrayList.add(new GsonConverterFactory(gson));
            Executor executor = platform.defaultCallbackExecutor();
            // CompletableFuture support, when available, comes before the executor-based default
            // adapter.
            ArrayList arrayList3 = new ArrayList(arrayList2);
            DefaultCallAdapterFactory executorCallAdapterFactory = new DefaultCallAdapterFactory(executor);
            arrayList3.addAll(platform.hasJava8Types ? Arrays.asList(CompletableFutureCallAdapterFactory.INSTANCE, executorCallAdapterFactory) : Collections.singletonList(executorCallAdapterFactory));
            // Capacity is 1 built-in + 1 Gson + 1 Optional on Java 8, giving 3, or 2 otherwise.
            ArrayList arrayList4 = new ArrayList(1 + arrayList.size() + (platform.hasJava8Types ? 1 : 0));
            arrayList4.add(new BuiltInConverters());
            arrayList4.addAll(arrayList);
            arrayList4.addAll(platform.hasJava8Types ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
            return new Retrofit(okHttpClient, baseUrl, Collections.unmodifiableList(arrayList4), Collections.unmodifiableList(arrayList3), executor, false);
        }
        throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
    }

    /**
     * Uses identity field naming and the default long policy. No custom type adapter factories are
     * registered.
     */
    public static Gson createGson() {
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap hashMap = new HashMap();
        List<TypeAdapterFactory> list = new ArrayList<TypeAdapterFactory>();
        List<TypeAdapterFactory> list2 = new ArrayList<TypeAdapterFactory>();
        // Both lists are empty, so size is 0 + 0 + 3 = 3 and the combined list stays empty.
        int size = list.size() + list2.size() + 3;
        ArrayList<TypeAdapterFactory> arrayList3 = new ArrayList<TypeAdapterFactory>(size);
        arrayList3.addAll(list);
        // Each group is reversed before joining, so later-registered factories come first.
        Collections.reverse(arrayList3);
        ArrayList arrayList4 = new ArrayList(list2);
        Collections.reverse(arrayList4);
        arrayList3.addAll(arrayList4);
        return new Gson(excluder, fieldNamingPolicy, hashMap, false, false, false, true, false, false, false, longSerializationPolicy, null, 2, 2, list, list2, arrayList3);
    }
}
