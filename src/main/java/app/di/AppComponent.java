/*
 * Builds the app's dependency graph as nested components: one app-wide AppComponent, a retained
 * component for each retainedComponentBuilder() call, and activity, fragment and view-model
 * components made through their builders, each child holding references to its parents. App-wide
 * objects live in AppComponent fields: the HTTP clients, Gson, Retrofit, the token objects, the
 * executor, the main-thread Handler and the game data source. Popup, host-callback and fragment
 * objects live in each ActivityCImpl. Every field that starts as a MemoizedSentinel is filled by
 * the same double-checked pattern, and getters call other getters, so building one object can
 * build a chain of dependencies under nested locks. Retrofit sits on the authenticated client,
 * whose TokenInterceptor shares one SessionEpoch with TokenFetcher.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ui.PopupHost;
import app.network.ApiService;
import app.network.auth.SessionEpoch;
import app.network.auth.Placeholder;
import app.network.auth.TokenFetcher;
import app.network.auth.TokenInterceptor;
import app.cache.VideoPreloadManager;
import app.music.game.core.host.HostCallback;
import app.api.client.ApiClientFactory;
import app.music.game.core.modules.NoOpHostCallback;
import popup.PopupDialogFragment;
import popup.PopupQueue;
import app.ui.page.PageFragment;
import app.game.ui.GameDataSource;
import app.ui.tab.TabFragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.game.music.bwcg.App;
import com.game.music.bwcg.game.GameFragment;
import com.game.music.bwcg.game.GameViewModel;
import com.game.music.bwcg.main.MainActivity;
import com.game.music.bwcg.main.SimpleMainActivity;
import com.google.gson.Gson;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Application-level dependency graph. Every binding is created lazily on first use
 * and then kept for the lifetime of the component.
 */
public final class AppComponent extends AppComponentBase {
  /**
   * Passed to each ActivityRetainedCBuilder, so every child component reads the same app-wide
   * fields.
   */
  public final AppComponent self = this;

  public final ApplicationContextModule applicationModule;

  /**
   * Each binding field starts as its own MemoizedSentinel object, and a getter treats that type as "not
   * built yet". The getter locks on that object, checks the field again, then stores the real
   * instance. volatile makes the stored instance visible to the first read, which takes no lock.
   */
  public volatile Object videoPreloadManager = new MemoizedSentinel();

  public volatile Object apiService = new MemoizedSentinel();

  public volatile Object gameCache = new MemoizedSentinel();

  public volatile Object gameDataSource = new MemoizedSentinel();

  public volatile Object gson = new MemoizedSentinel();

  public volatile Object retrofit = new MemoizedSentinel();

  /**
   * Within this class only getVideoPreloadManager() reads this client.
   */
  public volatile Object okHttpClient = new MemoizedSentinel();

  public volatile Object authInterceptor = new MemoizedSentinel();

  public volatile Object sessionEpoch = new MemoizedSentinel();

  public volatile Object tokenFetcher = new MemoizedSentinel();

  public volatile Object authClient = new MemoizedSentinel();

  /**
   * Client without the token interceptor. Within this class it goes only to TokenFetcher, so the
   * fetcher's own requests do not pass through TokenInterceptor.
   */
  public volatile Object baseClient = new MemoizedSentinel();

  /**
   * Fixed pool of three threads, created on first use and handed to TokenFetcher.
   */
  public volatile Object executor = new MemoizedSentinel();

  /**
   * Built only by the static getHandler(), bound to the main Looper.
   */
  public volatile Object mainHandler = new MemoizedSentinel();

  /**
   * The component keeps this module for every getApplicationContext() lookup made by
   * getVideoPreloadManager() and ActivityCImpl.getHiltInternalFactoryFactory().
   */
  public AppComponent(ApplicationContextModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
  }

  /**
   * Needs the Application from the module and then getOkHttpClient(), which takes the okHttpClient
   * sentinel's lock while this one is still held.
   */
  public final VideoPreloadManager getVideoPreloadManager() {
     {
      Object localInstance = videoPreloadManager;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = videoPreloadManager;
          if (localInstance instanceof MemoizedSentinel) {
            // getApplicationContext() returns a Context, so this cast throws ClassCastException if
            // that context is not an Application.
            Application application = (Application) ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationModule).getApplicationContext();
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            localInstance = new VideoPreloadManager(application, getOkHttpClient());
            // Re-reads the field: if a nested call on this thread already stored a different
            // instance while this one was being built, reentrantCheck throws IllegalStateException
            // rather than letting two instances exist.
            DoubleCheck.reentrantCheck(videoPreloadManager, localInstance);
            // Writing the volatile field last publishes a fully built object. Later calls see a
            // non-sentinel value at the first read and skip the lock entirely.
            videoPreloadManager = localInstance;
          }
        }
      }
      return (VideoPreloadManager) localInstance;
    }
  }

  public final Gson getGson() {
     {
      Object localInstance = gson;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = gson;
          if (localInstance instanceof MemoizedSentinel) {
            // One Gson for the component, shared by Retrofit and TokenFetcher.
            localInstance = ApiClientFactory.createGson();
            DoubleCheck.reentrantCheck(gson, localInstance);
            gson = localInstance;
          }
        }
      }
      return (Gson) localInstance;
    }
  }

  public final Retrofit getRetrofit() {
     {
      Object localInstance = retrofit;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = retrofit;
          if (localInstance instanceof MemoizedSentinel) {
            // Built on the authenticated client, not okHttpClient or baseClient, so every service
            // call passes through TokenInterceptor. This nests the authClient lock, and all the
            // token locks under it, inside the retrofit lock.
            localInstance = ApiClientFactory.createRetrofit(getAuthClient(), getGson());
            DoubleCheck.reentrantCheck(retrofit, localInstance);
            retrofit = localInstance;
          }
        }
      }
      return (Retrofit) localInstance;
    }
  }

  public final OkHttpClient getOkHttpClient() {
     {
      Object localInstance = okHttpClient;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = okHttpClient;
          if (localInstance instanceof MemoizedSentinel) {
            // Each of the three clients comes from its own new Builder, so each has its own
            // connection pool and dispatcher even where settings match.
            localInstance = new OkHttpClient.Builder().build();
            DoubleCheck.reentrantCheck(okHttpClient, localInstance);
            okHttpClient = localInstance;
          }
        }
      }
      return (OkHttpClient) localInstance;
    }
  }

  /**
   * The interceptor and TokenFetcher receive the same SessionEpoch, because getSessionEpoch()
   * builds it only once.
   */
  public final TokenInterceptor getAuthInterceptor() {
     {
      Object localInstance = authInterceptor;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = authInterceptor;
          if (localInstance instanceof MemoizedSentinel) {
            // getSessionEpoch() runs first. When getTokenFetcher() asks for the epoch again, the
            // field is already filled and the same instance comes back.
            localInstance = new TokenInterceptor(getSessionEpoch(), getTokenFetcher());
            DoubleCheck.reentrantCheck(authInterceptor, localInstance);
            authInterceptor = localInstance;
          }
        }
      }
      return (TokenInterceptor) localInstance;
    }
  }

  public final SessionEpoch getSessionEpoch() {
     {
      Object localInstance = sessionEpoch;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = sessionEpoch;
          if (localInstance instanceof MemoizedSentinel) {
            // No arguments. Its identity matters more than its contents, since the interceptor and
            // the fetcher must hold this exact object.
            localInstance = new SessionEpoch();
            DoubleCheck.reentrantCheck(sessionEpoch, localInstance);
            sessionEpoch = localInstance;
          }
        }
      }
      return (SessionEpoch) localInstance;
    }
  }

  public final TokenFetcher getTokenFetcher() {
     {
      Object localInstance = tokenFetcher;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = tokenFetcher;
          if (localInstance instanceof MemoizedSentinel) {
            // Argument order builds the executor, then reuses the epoch, then builds baseClient,
            // then Gson, each under its own lock nested in this one.
            localInstance = new TokenFetcher(getExecutor(), getSessionEpoch(), getBaseClient(), getGson());
            DoubleCheck.reentrantCheck(tokenFetcher, localInstance);
            tokenFetcher = localInstance;
          }
        }
      }
      return (TokenFetcher) localInstance;
    }
  }

  /** Client whose requests pass through the token interceptor. */
  public final OkHttpClient getAuthClient() {
     {
      Object localInstance = authClient;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = authClient;
          if (localInstance instanceof MemoizedSentinel) {
            // Getters nest while the caller's lock is held: authClient, then authInterceptor, then
            // sessionEpoch and tokenFetcher, then executor, baseClient and gson. A cycle
            // here would recurse forever on one thread, since the field still holds its
            // placeholder and monitors are reentrant, or deadlock across threads.
            TokenInterceptor interceptor = getAuthInterceptor();
            // Added with addInterceptor, so the interceptor runs for every call on this client.
            // This is the only client here that carries it.
            localInstance = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            DoubleCheck.reentrantCheck(authClient, localInstance);
            authClient = localInstance;
          }
        }
      }
      return (OkHttpClient) localInstance;
    }
  }

  public final OkHttpClient getBaseClient() {
     {
      Object localInstance = baseClient;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = baseClient;
          if (localInstance instanceof MemoizedSentinel) {
            // Same default build as okHttpClient but a separate instance, kept apart for
            // TokenFetcher.
            localInstance = new OkHttpClient.Builder().build();
            DoubleCheck.reentrantCheck(baseClient, localInstance);
            baseClient = localInstance;
          }
        }
      }
      return (OkHttpClient) localInstance;
    }
  }

  public final Executor getExecutor() {
     {
      Object localInstance = executor;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = executor;
          if (localInstance instanceof MemoizedSentinel) {
            // Three threads. The pool is created once and lives as long as the component.
            localInstance = Executors.newFixedThreadPool(3);
            Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
            DoubleCheck.reentrantCheck(executor, localInstance);
            executor = localInstance;
          }
        }
      }
      return (Executor) localInstance;
    }
  }

  /**
   * Static and given the component explicitly, so the nested component classes can call it without
   * an AppComponent method reference. The Handler posts to the main Looper, so its work runs on
   * the UI thread.
   */
  public static Handler getHandler(AppComponent appComponent) {
     {
      Object localInstance = appComponent.mainHandler;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = appComponent.mainHandler;
          if (localInstance instanceof MemoizedSentinel) {
            localInstance = new Handler(Looper.getMainLooper());
            DoubleCheck.reentrantCheck(appComponent.mainHandler, localInstance);
            appComponent.mainHandler = localInstance;
          }
        }
      }
      return (Handler) localInstance;
    }
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call makes a builder for a new ActivityRetainedCImpl. All of them share this
    // AppComponent's app-wide instances.
    return new ActivityRetainedCBuilder(self);
  }

  @Override
  public void injectApp(App arg0) {
  }

  /**
   * Used by BaseApplication's ComponentSupplier: set applicationModule, then build().
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    public ApplicationContextModule applicationModule;

    public AppComponentBuilder() {
    }

    public AppComponentBuilder applicationModule(ApplicationContextModule applicationModule) {
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if applicationModule() was never
     * called. A null module passed to applicationModule() is caught here too.
     */
    public AppComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      return new AppComponent(applicationModule);
    }
  }

  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final AppComponent appComponent;

    public ActivityRetainedCBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(appComponent);
    }
  }

  /**
   * Holds one lifecycle object for its scope and passes itself, with the app component, to every
   * activity and view-model builder it creates.
   */
  public static final class ActivityRetainedCImpl extends ActivityRetainedCBuilderBase {
    public final AppComponent appComponent;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public volatile Object activityRetainedLifecycle = new MemoizedSentinel();

    public ActivityRetainedCImpl(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(appComponent, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
       {
        // One lifecycle per ActivityRetainedCImpl, created on first request and then reused by
        // every caller of this instance.
        Object localInstance = activityRetainedLifecycle;
        if (localInstance instanceof MemoizedSentinel) {
          synchronized (localInstance) {
            localInstance = activityRetainedLifecycle;
            if (localInstance instanceof MemoizedSentinel) {
              localInstance = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
              DoubleCheck.reentrantCheck(activityRetainedLifecycle, localInstance);
              activityRetainedLifecycle = localInstance;
            }
          }
        }
        return (ActivityRetainedLifecycle) localInstance;
      }
    }

    /**
     * savedStateHandle is set by the Hilt view-model factory before build().
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ViewModelCBuilder(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl
          ) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponent build() {
        // Throws IllegalStateException if savedStateHandle() was not called first.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(appComponent, activityRetainedCImpl, savedStateHandle);
      }
    }

    public static final class ViewModelCImpl extends ViewModelCBuilderBase {
      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl = this;

      /**
       * Filled on the first getHiltViewModelMap() call without a lock. Two racing threads may each
       * make a provider, but either works, since both hold the same viewModelCImpl.
       */
      public volatile Provider<GameViewModel> gameViewModelProvider;

      public ViewModelCImpl(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl,
          SavedStateHandle savedStateHandle) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      /**
       * Unchecked because the map is typed by ViewModel while the provider is typed by
       * GameViewModel; the raw Provider cast in the return bridges the two.
       */
      @SuppressWarnings("unchecked")
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        Provider<GameViewModel> provider = this.gameViewModelProvider;
        if (provider == null) {
          // get() does not branch on the id, so this provider always yields a GameViewModel.
          provider = new SwitchingProvider<>(appComponent, activityRetainedCImpl, viewModelCImpl, 0);
          this.gameViewModelProvider = provider;
        }
        // Same class-name string as the key set built in ActivityCImpl.getHiltInternalFactoryFactory(). Keep the two in step.
        return ImmutableMap.of("com.game.music.bwcg.game.GameViewModel", (Provider) provider);
      }

      /**
       * Reaches the app-wide bindings through viewModelCImpl.appComponent rather than through its
       * own fields.
       */
      public static final class SwitchingProvider<T> implements Provider<T> {
        public final ViewModelCImpl viewModelCImpl;

        public SwitchingProvider(AppComponent appComponent,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.viewModelCImpl = viewModelCImpl;
        }

        /**
         * Each call returns a new GameViewModel, but all of them share the one app-wide
         * GameDataSource.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          AppComponent appComponent = viewModelCImpl.appComponent;
          Object dataSource = appComponent.gameDataSource;
          if (dataSource instanceof MemoizedSentinel) {
            // apiService and gameCache have no getters. They are built only here, while the
            // gameDataSource lock is held.
            synchronized (dataSource) {
              Object dataSourceInstance = appComponent.gameDataSource;
              if (dataSourceInstance instanceof MemoizedSentinel) {
                // Lock order from here: gameDataSource, then apiService, then inside getRetrofit()
                // the retrofit, authClient and token locks, then gameCache, then
                // videoPreloadManager and okHttpClient.
                Object service = appComponent.apiService;
                if (service instanceof MemoizedSentinel) {
                  synchronized (service) {
                    Object serviceInstance = appComponent.apiService;
                    if (serviceInstance instanceof MemoizedSentinel) {
                      // The service comes from the shared Retrofit, so its calls go through the
                      // authenticated client.
                      serviceInstance = ApiClientFactory.createService(appComponent.getRetrofit());
                      DoubleCheck.reentrantCheck(appComponent.apiService, serviceInstance);
                      appComponent.apiService = serviceInstance;
                    }
                    // Either the instance just built or one another thread stored first. Both
                    // paths leave service non-sentinel for the cast below.
                    service = serviceInstance;
                  }
                }
                ApiService apiService = (ApiService) service;
                Object cache = appComponent.gameCache;
                if (cache instanceof MemoizedSentinel) {
                  synchronized (cache) {
                    Object cacheInstance = appComponent.gameCache;
                    if (cacheInstance instanceof MemoizedSentinel) {
                      // Built with no arguments. One instance is kept for the component's life and
                      // given to GameDataSource.
                      cacheInstance = new Placeholder();
                      DoubleCheck.reentrantCheck(appComponent.gameCache, cacheInstance);
                      appComponent.gameCache = cacheInstance;
                    }
                    cache = cacheInstance;
                  }
                }
                Placeholder gameCache = (Placeholder) cache;
                // The same VideoPreloadManager that inject(GameFragment) puts into GameFragment.
                VideoPreloadManager videoPreloadManager = appComponent.getVideoPreloadManager();
                dataSourceInstance = new GameDataSource(apiService, gameCache, videoPreloadManager);
                DoubleCheck.reentrantCheck(appComponent.gameDataSource, dataSourceInstance);
                appComponent.gameDataSource = dataSourceInstance;
              }
              // Covers the case where another thread filled gameDataSource while this one waited
              // on the lock.
              dataSource = dataSourceInstance;
            }
          }
          // A new view model for each get(). After the first call the data source is read from the
          // field with no lock at all.
          return (T) new GameViewModel((GameDataSource) dataSource);
        }
      }
    }

    /**
     * Builds one ActivityCImpl for one activity. activity() must be called with a non-null
     * activity before build(), or build() throws IllegalStateException.
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
      public Activity activity;

      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ActivityCBuilder(AppComponent appComponent,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ActivityComponent build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(appComponent, activityRetainedCImpl, activity);
      }
    }

    public static final class ActivityCImpl extends ActivityCBuilderBase {
      public final ActivityCImpl activityCImpl = this;

      /**
       * The three fragment fields are kept per activity component, so getFragmentMap() returns the
       * same three fragment objects on every call for this activity.
       */
      public volatile Object gameFragment = new MemoizedSentinel();

      public volatile Object taskFragment = new MemoizedSentinel();

      public volatile Object profileFragment = new MemoizedSentinel();

      /**
       * Holds the activity itself, cast to PopupHost by getPopupHost().
       */
      public volatile Object popupHost = new MemoizedSentinel();

      /**
       * One PopupQueue per activity component, shared by the activity and every fragment injected
       * through it.
       */
      public volatile Object popupQueue = new MemoizedSentinel();

      public volatile Object hostCallback = new MemoizedSentinel();

      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final Activity activity;

      public ActivityCImpl(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl,
          Activity activity) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activity;
      }

      /** The activity itself when it implements {@link HostCallback}, a no-op callback otherwise. */
      public static HostCallback getHostCallback(ActivityCImpl activityCImpl) {
         {
          Object localInstance = activityCImpl.hostCallback;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = activityCImpl.hostCallback;
              if (localInstance instanceof MemoizedSentinel) {
                Activity activity = activityCImpl.activity;
                // The check runs once, on first use. The chosen callback is then kept for this
                // activity component, so fragments in one activity share it.
                if (activity instanceof HostCallback) {
                  localInstance = (HostCallback) activity;
                } else {
                  localInstance = new NoOpHostCallback(null);
                }
                Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
                DoubleCheck.reentrantCheck(activityCImpl.hostCallback, localInstance);
                activityCImpl.hostCallback = localInstance;
              }
            }
          }
          return (HostCallback) localInstance;
        }
      }

      /**
       * Builds a new object on every call. FragmentCImpl.getHiltInternalFactoryFactory() delegates here, so fragments get the
       * same application, key set and builder kind.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Same Application lookup and cast as getVideoPreloadManager(), through the same module.
        Application application = (Application) ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule).getApplicationContext();
        Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
        // Holds the one view model name that also keys the map in ViewModelCImpl.getHiltViewModelMap().
        ImmutableSet<String> keySet = ImmutableSet.of("com.game.music.bwcg.game.GameViewModel");
        // A fresh builder on each call. The factory returned below uses it to create view-model
        // components, each served by its own SwitchingProvider.
        ViewModelCBuilder viewModelCBuilder = new ViewModelCBuilder(appComponent, activityRetainedCImpl);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keySet, viewModelCBuilder);
      }

      /**
       * Unlike injectMainActivity, this never reaches getPopupHost(), so the activity is not
       * cast to PopupHost.
       */
      @Override
      public void injectSimpleMainActivity(SimpleMainActivity activity) {
        // Creates the app-wide main Handler on first use. The Handler is not assigned to the
        // activity.
        AppComponent.getHandler(appComponent);
        activity.fragments = getFragmentMap();
      }

      /**
       * getPopupQueue() casts the activity to PopupHost, so MainActivity must implement it or
       * injection throws ClassCastException.
       */
      @Override
      public void injectMainActivity(MainActivity activity) {
        // Fragments are assigned before getPopupQueue(), so if the PopupHost cast throws,
        // activity.fragments is already set.
        activity.fragments = getFragmentMap();
        // Builds this activity's PopupQueue and, through getPopupHost(), checks that the activity
        // is a PopupHost. The queue is not assigned to the activity; fragments obtain it later.
        getPopupQueue();
      }

      public final PopupHost getPopupHost() {
         {
          Object localInstance = popupHost;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = popupHost;
              if (localInstance instanceof MemoizedSentinel) {
                // ClassCastException if the activity is not a PopupHost. A null activity
                // passes the cast but stops at requireNonNull.
                localInstance = (PopupHost) activity;
                Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
                DoubleCheck.reentrantCheck(popupHost, localInstance);
                popupHost = localInstance;
              }
            }
          }
          return (PopupHost) localInstance;
        }
      }

      /** Main screen fragments keyed by tag; each gets the activity's intent extras as arguments. */
      public final Map<String, Fragment> getFragmentMap() {
        Object gameInstance = gameFragment;
        if (gameInstance instanceof MemoizedSentinel) {
          synchronized (gameInstance) {
            gameInstance = gameFragment;
            if (gameInstance instanceof MemoizedSentinel) {
              Fragment fragment = new GameFragment();
              // Arguments come from the intent seen at first build. Later intent changes do not
              // reach the cached fragment, and a null intent leaves the fragment with no
              // arguments.
              Intent intent = activity.getIntent();
              if (intent != null) {
                fragment.setArguments(intent.getExtras());
              }
              DoubleCheck.reentrantCheck(gameFragment, fragment);
              gameFragment = fragment;
              gameInstance = fragment;
            }
          }
        }
        Fragment game = (Fragment) gameInstance;
        Object taskInstance = taskFragment;
        if (taskInstance instanceof MemoizedSentinel) {
          synchronized (taskInstance) {
            taskInstance = taskFragment;
            if (taskInstance instanceof MemoizedSentinel) {
              // The tag_task key holds a TabFragment, built the same way as the game fragment.
              Fragment fragment = new TabFragment();
              Intent intent = activity.getIntent();
              if (intent != null) {
                fragment.setArguments(intent.getExtras());
              }
              DoubleCheck.reentrantCheck(taskFragment, fragment);
              taskFragment = fragment;
              taskInstance = fragment;
            }
          }
        }
        Fragment task = (Fragment) taskInstance;
        Object profileInstance = profileFragment;
        if (profileInstance instanceof MemoizedSentinel) {
          synchronized (profileInstance) {
            profileInstance = profileFragment;
            if (profileInstance instanceof MemoizedSentinel) {
              // The tag_profile key holds a PageFragment, again with the intent extras as
              // arguments.
              Fragment fragment = new PageFragment();
              Intent intent = activity.getIntent();
              if (intent != null) {
                fragment.setArguments(intent.getExtras());
              }
              DoubleCheck.reentrantCheck(profileFragment, fragment);
              profileFragment = fragment;
              profileInstance = fragment;
            }
          }
        }
        Fragment profile = (Fragment) profileInstance;
        // ImmutableMap keeps insertion order (game, task, profile) and throws on duplicate keys,
        // so the three tags must stay distinct.
        return ImmutableMap.of("tag_game", game, "tag_task", task, "tag_profile", profile);
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call gives a builder for a new FragmentCImpl tied to this activity component.
        return new FragmentCBuilder(appComponent, activityRetainedCImpl, activityCImpl);
      }

      public final PopupQueue getPopupQueue() {
         {
          Object localInstance = popupQueue;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = popupQueue;
              if (localInstance instanceof MemoizedSentinel) {
                // Lock order: popupQueue, then popupHost. The queue wraps the activity cast as
                // PopupHost.
                localInstance = new PopupQueue(getPopupHost());
                DoubleCheck.reentrantCheck(popupQueue, localInstance);
                popupQueue = localInstance;
              }
            }
          }
          return (PopupQueue) localInstance;
        }
      }

      /**
       * Serves one fragment but keeps only parent references. Every injection reads bindings from
       * activityCImpl or appComponent, so fragments in one activity share the popup queue and host
       * callback.
       */
      public static final class FragmentCImpl extends FragmentCBuilderBase {
        public final AppComponent appComponent;

        public final ActivityCImpl activityCImpl;

        public FragmentCImpl(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl,
            ActivityCImpl activityCImpl, Fragment fragment) {
          this.appComponent = appComponent;
          this.activityCImpl = activityCImpl;
        }

        @Override
        public void inject(GameFragment fragment) {
          // Sets the host callback first, then builds the activity's PopupQueue, then sets the
          // app-wide VideoPreloadManager, then builds the main Handler. Because of
          // getPopupQueue(), injecting a GameFragment throws ClassCastException when the activity
          // is not a PopupHost, after hostCallback has been assigned.
          fragment.hostCallback = ActivityCImpl.getHostCallback(activityCImpl);
          activityCImpl.getPopupQueue();
          fragment.videoPreloadManager = appComponent.getVideoPreloadManager();
          AppComponent.getHandler(appComponent);
        }

        @Override
        public void inject(TabFragment fragment) {
          // Same per-activity callback that GameFragment and PageFragment receive.
          fragment.hostCallback = ActivityCImpl.getHostCallback(activityCImpl);
        }

        @Override
        public void inject(PopupDialogFragment fragment) {
          // Returns the queue already built by injectMainActivity() or inject(GameFragment) for
          // this activity, or builds it now if neither ran.
          fragment.popupQueue = activityCImpl.getPopupQueue();
        }

        @Override
        public void inject(PageFragment fragment) {
          fragment.hostCallback = ActivityCImpl.getHostCallback(activityCImpl);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Delegates to the activity component, so a fragment's view models come from the same
          // key set and builder kind as the activity's.
          return activityCImpl.getHiltInternalFactoryFactory();
        }
      }

      public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public Fragment fragment;

        public final AppComponent appComponent;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public FragmentCBuilder(AppComponent appComponent,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
          this.appComponent = appComponent;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // checkNotNull rejects a null fragment right away. build() then throws
          // IllegalStateException if fragment() was never called.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public FragmentComponent build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(appComponent, activityRetainedCImpl, activityCImpl, fragment);
        }
      }
    }
  }
}
