package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.music.game.core.activity.ActivityHolder;
import app.network.ApiService;
import app.network.auth.SessionEpoch;
import app.music.game.core.api.auth.TokenCache;
import app.network.auth.TokenFetcher;
import app.network.auth.TokenInterceptor;
import app.cache.VideoPreloadManager;
import app.music.game.core.host.HostCallback;
import app.api.client.ApiClientFactory;
import app.music.game.core.modules.NoOpHostCallback;
import popup.PopupDialogFragment;
import popup.PopupQueue;
import app.music.game.core.profile.ProfileFragment;
import app.music.game.core.repository.GameRepository;
import app.music.game.core.task.TaskFragment;

import b.k.b.m;
import b.m.y;

import com.game.music.bwcg.App;
import com.game.music.bwcg.game.GameFragment;
import com.game.music.bwcg.game.GameViewModel;
import com.game.music.bwcg.main.MainActivity;
import com.game.music.bwcg.main.SimpleMainActivity;
import com.google.gson.Gson;

import d.f.b.b.m0;
import d.f.b.b.u0;

import h.e0;

import k.w;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Application-level dependency graph. Every binding is created lazily on first use
 * and then kept for the lifetime of the component.
 */
public final class AppComponent extends AppComponentBase {
  public final AppComponent self = this;

  public final e.a.a.c.d.a_2 applicationModule;

  /**
   * Each binding field starts as its own e.b.b_2 object, and a getter treats that type as "not
   * built yet". The getter locks on that object, checks the field again, then stores the real
   * instance. volatile makes the stored instance visible to the first read, which takes no lock.
   */
  public volatile Object cacheStore = new e.b.b_2();

  public volatile Object apiService = new e.b.b_2();

  public volatile Object gameCache = new e.b.b_2();

  public volatile Object gameRepository = new e.b.b_2();

  public volatile Object gson = new e.b.b_2();

  public volatile Object retrofit = new e.b.b_2();

  public volatile Object okHttpClient = new e.b.b_2();

  public volatile Object authInterceptor = new e.b.b_2();

  public volatile Object localDataSource = new e.b.b_2();

  public volatile Object remoteDataSource = new e.b.b_2();

  public volatile Object authClient = new e.b.b_2();

  public volatile Object baseClient = new e.b.b_2();

  public volatile Object executor = new e.b.b_2();

  public volatile Object mainHandler = new e.b.b_2();

  /**
   * The component keeps this module for every getApplicationContext() lookup made by
   * getCacheStore() and ActivityCImpl.a().
   */
  public AppComponent(e.a.a.c.d.a_2 applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
  }

  /**
   * One preload manager for the whole app. It uses the plain getOkHttpClient(), not
   * getAuthClient(), so preload requests never pass through TokenInterceptor.
   */
  public final VideoPreloadManager getCacheStore() {
     {
      Object localInstance = cacheStore;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = cacheStore;
          if (localInstance instanceof e.b.b_2) {
            // Throws ClassCastException if the context is not an Application.
            Application application = (Application) applicationModule.a.getApplicationContext();
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            localInstance = new VideoPreloadManager(application, getOkHttpClient());
            e.b.a_2.a(cacheStore, localInstance);
            cacheStore = localInstance;
          }
        }
      }
      return (VideoPreloadManager) localInstance;
    }
  }

  public final Gson getGson() {
     {
      Object localInstance = gson;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = gson;
          if (localInstance instanceof e.b.b_2) {
            localInstance = ApiClientFactory.createGson();
            e.b.a_2.a(gson, localInstance);
            gson = localInstance;
          }
        }
      }
      return (Gson) localInstance;
    }
  }

  /**
   * Built on the auth client, so every service created from this Retrofit sends its requests
   * through TokenInterceptor.
   */
  public final w getRetrofit() {
     {
      Object localInstance = retrofit;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = retrofit;
          if (localInstance instanceof e.b.b_2) {
            localInstance = ApiClientFactory.createRetrofit(getAuthClient(), getGson());
            e.b.a_2.a(retrofit, localInstance);
            retrofit = localInstance;
          }
        }
      }
      return (w) localInstance;
    }
  }

  /**
   * A separate instance from getBaseClient(), even though both are built the same way.
   */
  public final e0 getOkHttpClient() {
     {
      Object localInstance = okHttpClient;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = okHttpClient;
          if (localInstance instanceof e.b.b_2) {
            e0.a_2 builder = new e0.a_2();
            localInstance = new e0(builder);
            e.b.a_2.a(okHttpClient, localInstance);
            okHttpClient = localInstance;
          }
        }
      }
      return (e0) localInstance;
    }
  }

  /**
   * The interceptor and TokenFetcher receive the same SessionEpoch, because getLocalDataSource()
   * builds it only once.
   */
  public final TokenInterceptor getAuthInterceptor() {
     {
      Object localInstance = authInterceptor;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = authInterceptor;
          if (localInstance instanceof e.b.b_2) {
            localInstance = new TokenInterceptor(getLocalDataSource(), getRemoteDataSource());
            e.b.a_2.a(authInterceptor, localInstance);
            authInterceptor = localInstance;
          }
        }
      }
      return (TokenInterceptor) localInstance;
    }
  }

  public final SessionEpoch getLocalDataSource() {
     {
      Object localInstance = localDataSource;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = localDataSource;
          if (localInstance instanceof e.b.b_2) {
            localInstance = new SessionEpoch();
            e.b.a_2.a(localDataSource, localInstance);
            localDataSource = localInstance;
          }
        }
      }
      return (SessionEpoch) localInstance;
    }
  }

  public final TokenFetcher getRemoteDataSource() {
     {
      Object localInstance = remoteDataSource;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = remoteDataSource;
          if (localInstance instanceof e.b.b_2) {
            // The fetcher gets the base client, not getAuthClient(). Passing the auth client would
            // make this binding depend on itself through getAuthInterceptor().
            localInstance = new TokenFetcher(getExecutor(), getLocalDataSource(), getBaseClient(), getGson());
            e.b.a_2.a(remoteDataSource, localInstance);
            remoteDataSource = localInstance;
          }
        }
      }
      return (TokenFetcher) localInstance;
    }
  }

  /** Client whose requests pass through the token interceptor. */
  public final e0 getAuthClient() {
     {
      Object localInstance = authClient;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = authClient;
          if (localInstance instanceof e.b.b_2) {
            // Getters nest while the caller's lock is held: authClient, then authInterceptor, then
            // localDataSource and remoteDataSource, then executor, baseClient and gson. A cycle
            // here would recurse forever on one thread, since the field still holds its
            // placeholder and monitors are reentrant, or deadlock across threads.
            TokenInterceptor interceptor = getAuthInterceptor();
            e0.a_2 builder = new e0.a_2();
            builder.c.add(interceptor);
            localInstance = new e0(builder);
            e.b.a_2.a(authClient, localInstance);
            authClient = localInstance;
          }
        }
      }
      return (e0) localInstance;
    }
  }

  public final e0 getBaseClient() {
     {
      Object localInstance = baseClient;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = baseClient;
          if (localInstance instanceof e.b.b_2) {
            e0.a_2 builder = new e0.a_2();
            localInstance = new e0(builder);
            e.b.a_2.a(baseClient, localInstance);
            baseClient = localInstance;
          }
        }
      }
      return (e0) localInstance;
    }
  }

  public final Executor getExecutor() {
     {
      Object localInstance = executor;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = executor;
          if (localInstance instanceof e.b.b_2) {
            // Three threads, shared by every binding that asks for getExecutor().
            localInstance = Executors.newFixedThreadPool(3);
            // This can never fail here. It only keeps the non-null @Provides contract.
            Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
            e.b.a_2.a(executor, localInstance);
            executor = localInstance;
          }
        }
      }
      return (Executor) localInstance;
    }
  }

  /**
   * Handler on the main looper, so anything posted to it runs on the UI thread whichever thread
   * posts it.
   */
  public static Handler getHandler(AppComponent appComponent) {
     {
      Object localInstance = appComponent.mainHandler;
      if (localInstance instanceof e.b.b_2) {
        synchronized (localInstance) {
          localInstance = appComponent.mainHandler;
          if (localInstance instanceof e.b.b_2) {
            localInstance = new Handler(Looper.getMainLooper());
            e.b.a_2.a(appComponent.mainHandler, localInstance);
            appComponent.mainHandler = localInstance;
          }
        }
      }
      return (Handler) localInstance;
    }
  }

  /**
   * Returns a new builder on every call. Nothing here is cached.
   */
  @Override
  public e.a.a.c.a.b_2 b() {
    return new ActivityRetainedCBuilder(self);
  }

  @Override
  public void injectApp(App arg0) {
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    public e.a.a.c.d.a_2 applicationModule;

    public AppComponentBuilder() {
    }

    public AppComponentBuilder applicationModule(e.a.a.c.d.a_2 applicationModule) {
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * The caller receives the AppComponentBase type, not AppComponent.
     */
    public AppComponentBase build() {
      d.f.a.b.a_2.w(applicationModule, e.a.a.c.d.a_2.class);
      return new AppComponent(applicationModule);
    }
  }

  public static final class ActivityRetainedCBuilder implements e.a.a.c.a.b_2 {
    public final AppComponent appComponent;

    public ActivityRetainedCBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  public static final class ActivityRetainedCImpl extends ActivityRetainedCBuilderBase {
    public final AppComponent appComponent;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public volatile Object activityRetainedComponent = new e.b.b_2();

    public ActivityRetainedCImpl(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public e.a.a.c.a.a_2 a() {
      return new ActivityCBuilder(appComponent, activityRetainedCImpl);
    }

    /**
     * One instance per retained component, created on first call.
     */
    @Override
    public e.a.a.a_2 b() {
       {
        Object localInstance = activityRetainedComponent;
        if (localInstance instanceof e.b.b_2) {
          synchronized (localInstance) {
            localInstance = activityRetainedComponent;
            if (localInstance instanceof e.b.b_2) {
              localInstance = new e.a.a.c.c.c_2.d_2();
              e.b.a_2.a(activityRetainedComponent, localInstance);
              activityRetainedComponent = localInstance;
            }
          }
        }
        return (e.a.a.a_2) localInstance;
      }
    }

    /**
     * savedStateHandle is left unset by this class.
     */
    public static final class ViewModelCBuilder implements e.a.a.c.a.d_2 {
      public b.m.w savedStateHandle;

      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ViewModelCBuilder(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl
          ) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }
    }

    public static final class ViewModelCImpl extends ViewModelCBuilderBase {
      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl = this;

      public volatile f.a.a_2<GameViewModel> gameViewModelProvider;

      public ViewModelCImpl(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl,
          b.m.w savedStateHandle) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      /**
       * The provider is created once per ViewModelCImpl and reused on later calls.
       */
      @SuppressWarnings("unchecked")
      @Override
      public Map<String, f.a.a_2<y>> a() {
        f.a.a_2<GameViewModel> provider = this.gameViewModelProvider;
        if (provider == null) {
          provider = new SwitchingProvider<>(appComponent, activityRetainedCImpl, viewModelCImpl, 0);
          this.gameViewModelProvider = provider;
        }
        // Same class-name string as the key set built in ActivityCImpl.a(). Keep the two in step.
        d.f.a.b.a_2.y("com.game.music.bwcg.game.GameViewModel", provider);
        return m0.f(1, new Object[]{"com.game.music.bwcg.game.GameViewModel", provider});
      }

      public static final class SwitchingProvider<T> implements f.a.a_2<T> {
        public final ViewModelCImpl viewModelCImpl;

        public SwitchingProvider(AppComponent appComponent,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.viewModelCImpl = viewModelCImpl;
        }

        /**
         * Each call returns a new GameViewModel, but all of them share the one app-wide
         * GameRepository.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          AppComponent appComponent = viewModelCImpl.appComponent;
          Object repository = appComponent.gameRepository;
          if (repository instanceof e.b.b_2) {
            // apiService and gameCache have no getters. They are built only here, while the
            // gameRepository lock is held.
            synchronized (repository) {
              Object repositoryInstance = appComponent.gameRepository;
              if (repositoryInstance instanceof e.b.b_2) {
                Object service = appComponent.apiService;
                if (service instanceof e.b.b_2) {
                  synchronized (service) {
                    Object serviceInstance = appComponent.apiService;
                    if (serviceInstance instanceof e.b.b_2) {
                      // Uses getRetrofit(), which takes the locks of the auth client chain inside
                      // this one.
                      serviceInstance = ApiClientFactory.createService(appComponent.getRetrofit());
                      e.b.a_2.a(appComponent.apiService, serviceInstance);
                      appComponent.apiService = serviceInstance;
                    }
                    service = serviceInstance;
                  }
                }
                ApiService apiService = (ApiService) service;
                Object cache = appComponent.gameCache;
                if (cache instanceof e.b.b_2) {
                  synchronized (cache) {
                    Object cacheInstance = appComponent.gameCache;
                    if (cacheInstance instanceof e.b.b_2) {
                      cacheInstance = new TokenCache();
                      e.b.a_2.a(appComponent.gameCache, cacheInstance);
                      appComponent.gameCache = cacheInstance;
                    }
                    cache = cacheInstance;
                  }
                }
                TokenCache tokenCache = (TokenCache) cache;
                // The same VideoPreloadManager that injectGameFragment puts into GameFragment.
                VideoPreloadManager cacheStore = appComponent.getCacheStore();
                repositoryInstance = new GameRepository(apiService, tokenCache, cacheStore);
                e.b.a_2.a(appComponent.gameRepository, repositoryInstance);
                appComponent.gameRepository = repositoryInstance;
              }
              repository = repositoryInstance;
            }
          }
          return (T) new GameViewModel((GameRepository) repository);
        }
      }
    }

    public static final class ActivityCBuilder implements e.a.a.c.a.a_2 {
      public Activity activity;

      public final AppComponent appComponent;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ActivityCBuilder(AppComponent appComponent,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }
    }

    /**
     * Every field here lives as long as one activity component. A new component builds new
     * fragments, popup queue and callback.
     */
    public static final class ActivityCImpl extends ActivityCBuilderBase {
      public final ActivityCImpl activityCImpl = this;

      public volatile Object gameFragment = new e.b.b_2();

      public volatile Object taskFragment = new e.b.b_2();

      public volatile Object profileFragment = new e.b.b_2();

      public volatile Object activityHolder = new e.b.b_2();

      public volatile Object popupQueue = new e.b.b_2();

      public volatile Object hostCallback = new e.b.b_2();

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
          // The choice between the activity and the no-op callback is made once and kept for this
          // component.
          Object localInstance = activityCImpl.hostCallback;
          if (localInstance instanceof e.b.b_2) {
            synchronized (localInstance) {
              localInstance = activityCImpl.hostCallback;
              if (localInstance instanceof e.b.b_2) {
                Activity activity = activityCImpl.activity;
                if (activity instanceof HostCallback) {
                  localInstance = (HostCallback) activity;
                } else {
                  localInstance = new NoOpHostCallback(null);
                }
                // Both branches produce a non-null value, so this check cannot fail.
                Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
                e.b.a_2.a(activityCImpl.hostCallback, localInstance);
                activityCImpl.hostCallback = localInstance;
              }
            }
          }
          return (HostCallback) localInstance;
        }
      }

      /**
       * Builds a new object on every call. FragmentCImpl.a() delegates here, so fragments get the
       * same application, key set and builder kind.
       */
      @Override
      public e.a.a.c.b.c_2 a() {
        Application application = (Application) appComponent.applicationModule.a.getApplicationContext();
        Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
        // static field read; the value is not used
        int ignored = d.f.b.b.w.b;
        // Holds the one view model name that also keys the map in ViewModelCImpl.a().
        u0 keySet = new u0<>("com.game.music.bwcg.game.GameViewModel");
        ViewModelCBuilder viewModelCBuilder = new ViewModelCBuilder(appComponent, activityRetainedCImpl);
        return new e.a.a.c.b.c_2(application, keySet, viewModelCBuilder);
      }

      /**
       * Unlike injectMainActivity, this never reaches getActivityHolder(), so the activity is not
       * cast to ActivityHolder.
       */
      @Override
      public void injectSimpleMainActivity(SimpleMainActivity activity) {
        AppComponent.getHandler(appComponent);
        activity.fragments = getFragmentMap();
      }

      /**
       * getPopupQueue() casts the activity to ActivityHolder, so MainActivity must implement it or
       * injection throws ClassCastException.
       */
      @Override
      public void injectMainActivity(MainActivity activity) {
        activity.fragments = getFragmentMap();
        getPopupQueue();
      }

      public final ActivityHolder getActivityHolder() {
         {
          Object localInstance = activityHolder;
          if (localInstance instanceof e.b.b_2) {
            synchronized (localInstance) {
              localInstance = activityHolder;
              if (localInstance instanceof e.b.b_2) {
                // ClassCastException if the activity is not an ActivityHolder. A null activity
                // passes the cast but stops at requireNonNull.
                localInstance = (ActivityHolder) activity;
                Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
                e.b.a_2.a(activityHolder, localInstance);
                activityHolder = localInstance;
              }
            }
          }
          return (ActivityHolder) localInstance;
        }
      }

      /** Main screen fragments keyed by tag; each gets the activity's intent extras as arguments. */
      public final Map<String, m> getFragmentMap() {
        // Each fragment is created once per activity component. Later calls return the same three
        // instances, and intent extras are read only at first creation.
        Object gameInstance = gameFragment;
        if (gameInstance instanceof e.b.b_2) {
          synchronized (gameInstance) {
            gameInstance = gameFragment;
            if (gameInstance instanceof e.b.b_2) {
              m fragment = new GameFragment();
              Intent intent = activity.getIntent();
              if (intent != null) {
                // getExtras() may be null, and it is passed on as it is.
                fragment.w0(intent.getExtras());
              }
              e.b.a_2.a(gameFragment, fragment);
              gameFragment = fragment;
              gameInstance = fragment;
            }
          }
        }
        m game = (m) gameInstance;
        Object taskInstance = taskFragment;
        if (taskInstance instanceof e.b.b_2) {
          synchronized (taskInstance) {
            taskInstance = taskFragment;
            if (taskInstance instanceof e.b.b_2) {
              m fragment = new TaskFragment();
              Intent intent = activity.getIntent();
              if (intent != null) {
                fragment.w0(intent.getExtras());
              }
              e.b.a_2.a(taskFragment, fragment);
              taskFragment = fragment;
              taskInstance = fragment;
            }
          }
        }
        m task = (m) taskInstance;
        Object profileInstance = profileFragment;
        if (profileInstance instanceof e.b.b_2) {
          synchronized (profileInstance) {
            profileInstance = profileFragment;
            if (profileInstance instanceof e.b.b_2) {
              m fragment = new ProfileFragment();
              Intent intent = activity.getIntent();
              if (intent != null) {
                fragment.w0(intent.getExtras());
              }
              e.b.a_2.a(profileFragment, fragment);
              profileFragment = fragment;
              profileInstance = fragment;
            }
          }
        }
        m profile = (m) profileInstance;
        // Keys are tag_game, tag_task and tag_profile. Lookups by tag must use these exact
        // strings.
        d.f.a.b.a_2.y("tag_game", game);
        d.f.a.b.a_2.y("tag_task", task);
        d.f.a.b.a_2.y("tag_profile", profile);
        return m0.f(3, new Object[]{"tag_game", game, "tag_task", task, "tag_profile", profile});
      }

      @Override
      public e.a.a.c.a.c_2 d() {
        return new FragmentCBuilder(appComponent, activityRetainedCImpl, activityCImpl);
      }

      /**
       * One queue per activity component, shared by MainActivity injection, GameFragment and
       * PopupDialogFragment.
       */
      public final PopupQueue getPopupQueue() {
         {
          Object localInstance = popupQueue;
          if (localInstance instanceof e.b.b_2) {
            synchronized (localInstance) {
              localInstance = popupQueue;
              if (localInstance instanceof e.b.b_2) {
                localInstance = new PopupQueue(getActivityHolder());
                e.b.a_2.a(popupQueue, localInstance);
                popupQueue = localInstance;
              }
            }
          }
          return (PopupQueue) localInstance;
        }
      }

      public static final class FragmentCImpl extends FragmentCBuilderBase {
        public final AppComponent appComponent;

        public final ActivityCImpl activityCImpl;

        public FragmentCImpl(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl,
            ActivityCImpl activityCImpl, m fragment) {
          this.appComponent = appComponent;
          this.activityCImpl = activityCImpl;
        }

        /**
         * videoPreloadManager is the app-wide instance, not one per fragment.
         */
        @Override
        public void injectGameFragment(GameFragment fragment) {
          fragment.hostCallback = ActivityCImpl.getHostCallback(activityCImpl);
          activityCImpl.getPopupQueue();
          fragment.videoPreloadManager = appComponent.getCacheStore();
          AppComponent.getHandler(appComponent);
        }

        @Override
        public void injectTaskFragment(TaskFragment fragment) {
          fragment.hostCallback = ActivityCImpl.getHostCallback(activityCImpl);
        }

        @Override
        public void injectPopupDialogFragment(PopupDialogFragment fragment) {
          fragment.popupQueue = activityCImpl.getPopupQueue();
        }

        @Override
        public void injectProfileFragment(ProfileFragment fragment) {
          fragment.hostCallback = ActivityCImpl.getHostCallback(activityCImpl);
        }

        @Override
        public e.a.a.c.b.c_2 a() {
          return activityCImpl.a();
        }
      }

      /**
       * Holds the fragment slot plus the parent components passed in.
       */
      public static final class FragmentCBuilder implements e.a.a.c.a.c_2 {
        public m fragment;

        public final AppComponent appComponent;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public FragmentCBuilder(AppComponent appComponent,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
          this.appComponent = appComponent;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
        }
      }
    }
  }
}
