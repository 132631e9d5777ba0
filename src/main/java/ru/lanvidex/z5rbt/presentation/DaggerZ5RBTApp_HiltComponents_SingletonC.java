/*
 * Builds the app's dependency graph as a chain of nested components. A single application-wide
 * component is created from an ApplicationContextModule. From it, activity-retained, service,
 * activity, fragment, view and ViewModel components are built on request, and each keeps
 * references to the components that enclose it. The application component creates and caches one
 * instance each of the network, database, data-store, connection, settings and download
 * repositories and their supporting objects, picking what to build by an integer id in a switch.
 * The ViewModel component creates use cases fresh on each request and passes them into fifteen
 * screen ViewModels, which the ViewModel factory finds through maps keyed by class name.
 */
package ru.lanvidex.z5rbt.presentation;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import ru.lanvidex.z5rbt.data.di.ConnectionModule_ProvideConnectRepositoryFactory;
import ru.lanvidex.z5rbt.data.di.DataStoreModule_ProvideDataStoreRepositoryFactory;
import ru.lanvidex.z5rbt.data.di.DataStoreModule_ProvideDataStoreSourceFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideAppDatabaseFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideCertDaoFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideConfigDaoFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideDbRepositoryFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideDbRepositoryImplFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideDeviceDaoFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideKeyDaoFactory;
import ru.lanvidex.z5rbt.data.di.DbModule_ProvideLogDaoFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvideCookiesFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvideDownloadManagerFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvideLoggingInterceptorFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvideNetRepositoryFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvideNetworkApiFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvideOkhttpClientFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvidesGsonFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvidesMultipleConverterFactorFactory;
import ru.lanvidex.z5rbt.data.di.NetModule_ProvidesRetrofitFactory;
import ru.lanvidex.z5rbt.data.di.SettingsModule_ProvideSettingsRepositoryFactory;
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.DbRepositoryImpl;
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao;
import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi;
import ru.lanvidex.z5rbt.data.repository.net.tools.MultipleConverterFactory;
import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar;
import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource;
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository;
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;
import ru.lanvidex.z5rbt.domain.repository.DbRepository;
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository;
import ru.lanvidex.z5rbt.domain.repository.NetRepository;
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository;
import ru.lanvidex.z5rbt.domain.usecase.db.CollectKeysSizeDbUseCase;
import ru.lanvidex.z5rbt.domain.usecase.db.GetDeviceWithKeysDbUseCase;
import ru.lanvidex.z5rbt.domain.usecase.db.GetKeysFromDbUseCase;
import ru.lanvidex.z5rbt.domain.usecase.download.ClearStateDownloaderUseCase;
import ru.lanvidex.z5rbt.domain.usecase.download.CollectProgressDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearProtocolDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearScanningUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearedAppUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectProtocolConnectionUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectStateBrokerUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectByDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectToBrokerUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.StartScanningUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.StopScanningUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ChangeUserPassUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.DeletePassUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.GetLastFmwDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.LoadPassUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.LoginUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.LogoutUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.OrderedPassUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RegisterUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RenameCertUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RenameDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResendVerificationCodeUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RestoreUserPassUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ShareDeviceUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.StartDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.UnlinkDeviceUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.VerificationUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.CheckLogicUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileKeysUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileLogsUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetKeyFormatUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetThemeModeUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.HasVersionUpdateAppUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.LoadFileZipUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.PingNetworkUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.ReadKeysFromFileUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.SaveKeyFormatUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.SaveThemeUseCase;
import ru.lanvidex.z5rbt.domain.usecase.store.GetLastDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.store.GetSavedUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.store.SaveLastDownloadUseCase;
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.config.ConfigVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.config.ConfigVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.device.DeviceInfoVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.device.DeviceInfoVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics.DiagnosticsVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics.DiagnosticsVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.PassageEditVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.PassageEditVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.PassageListVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.PassageListVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.scan.ScanVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.scan.ScanVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.SettingsVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.SettingsVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.start.StartViewModel;
import ru.lanvidex.z5rbt.presentation.ui.screens.start.StartViewModel_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.support.SupportVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.support.SupportVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.update_app.UpdateAppVM;
import ru.lanvidex.z5rbt.presentation.ui.screens.update_app.UpdateAppVM_HiltModules;

/**
 * Entry point for the whole graph. It has a private constructor, so builder() is the only way in,
 * and the application component it returns is the root that every other component here is built
 * from.
 */
public final class DaggerZ5RBTApp_HiltComponents_SingletonC {
  private DaggerZ5RBTApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new, empty builder. Building twice from two builders gives two independent
   * graphs, each with its own cached singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required input of the application component and checks it before
   * construction.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() rejects a null value, so
     * the application context is always available to the providers below.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws on a null module. Null is never stored, and a second call
     * replaces the module given earlier.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if applicationContextModule(...) was
     * never called. A half-configured builder therefore cannot produce a component whose providers
     * would later fail when they ask for a context.
     */
    public Z5RBTApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Application-wide component. Its provider fields are filled once in initialize(). Each one is
   * wrapped in DoubleCheck, so the object behind it is created on the first get() and the same
   * instance is returned afterwards, shared by every activity, fragment, service and ViewModel
   * component built from here.
   */
  private static final class SingletonCImpl extends Z5RBTApp_HiltComponents.SingletonC {
    /**
     * Kept so that the switching providers can call the ApplicationContextModule factories and get
     * the Context or Application whenever a binding needs one.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to each SwitchingProvider, which reaches the other provider fields
     * through it when its get() runs.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * One AppDatabase is shared by DbRepositoryImpl and all five DAO providers, because each of
     * them reads it through this cached provider.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<CertDao> provideCertDaoProvider;

    private Provider<ConfigDao> provideConfigDaoProvider;

    private Provider<DataStoreRepository> provideDataStoreRepositoryProvider;

    private Provider<DataSource> provideDataStoreSourceProvider;

    private Provider<DbRepositoryImpl> provideDbRepositoryImplProvider;

    private Provider<DbRepository> provideDbRepositoryProvider;

    private Provider<DeviceDao> provideDeviceDaoProvider;

    private Provider<KeyDao> provideKeyDaoProvider;

    private Provider<LogDao> provideLogDaoProvider;

    /**
     * Consumed by the connection and settings repositories and by many use cases. Because of the
     * cache, they all work on the same NetRepository instance.
     */
    private Provider<NetRepository> provideNetRepositoryProvider;

    private Provider<ConnectionRepository> provideConnectRepositoryProvider;

    /**
     * The single OkHttpClient. Retrofit is configured with it, so every HttpApi call goes through
     * the same logging interceptor and cookie jar.
     */
    private Provider<OkHttpClient> provideOkhttpClientProvider;

    private Provider<HttpApi> provideNetworkApiProvider;

    private Provider<Retrofit> providesRetrofitProvider;

    private Provider<Gson> providesGsonProvider;

    private Provider<MultipleConverterFactory> providesMultipleConverterFactorProvider;

    /**
     * One PersistentCookieJar is shared by the OkHttpClient, NetRepository and the download
     * repository, so cookies stored by one are seen by the others.
     */
    private Provider<PersistentCookieJar> provideCookiesProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<SettingsRepository> provideSettingsRepositoryProvider;

    private Provider<DownloaderRepository> provideDownloadManagerProvider;

    /**
     * The module is stored before initialize() runs. The providers only read it later, inside
     * get(), but it must be set before any binding is first requested.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
    }

    /**
     * Only wires providers and builds nothing yet. Each SwitchingProvider reads the other provider
     * fields at get() time, not now, so the order of these assignments does not matter as long as
     * all of them finish before the first get(). The constructor ensures that. The id passed to
     * each provider must match its case in SwitchingProvider.get().
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Gson needs no inputs (case 4). It ends up inside the converter factory, which Retrofit
      // uses to turn HTTP bodies into objects.
      this.providesGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 4));
      this.providesMultipleConverterFactorProvider = DoubleCheck.provider(new SwitchingProvider<MultipleConverterFactory>(singletonCImpl, 3));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 6));
      this.provideCookiesProvider = DoubleCheck.provider(new SwitchingProvider<PersistentCookieJar>(singletonCImpl, 7));
      this.provideOkhttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.providesRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.provideNetworkApiProvider = DoubleCheck.provider(new SwitchingProvider<HttpApi>(singletonCImpl, 1));
      // Id 10 builds the database. Ids 11 to 15 each take one DAO from that same cached database,
      // so the database is opened once no matter which DAO is asked for first.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 10));
      this.provideLogDaoProvider = DoubleCheck.provider(new SwitchingProvider<LogDao>(singletonCImpl, 11));
      this.provideDeviceDaoProvider = DoubleCheck.provider(new SwitchingProvider<DeviceDao>(singletonCImpl, 12));
      this.provideKeyDaoProvider = DoubleCheck.provider(new SwitchingProvider<KeyDao>(singletonCImpl, 13));
      this.provideConfigDaoProvider = DoubleCheck.provider(new SwitchingProvider<ConfigDao>(singletonCImpl, 14));
      this.provideCertDaoProvider = DoubleCheck.provider(new SwitchingProvider<CertDao>(singletonCImpl, 15));
      // The implementation (id 9) and the DbRepository interface binding (id 8) are cached
      // separately. The interface binding wraps whatever the cached implementation returns, so
      // both resolve to one underlying repository.
      this.provideDbRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DbRepositoryImpl>(singletonCImpl, 9));
      this.provideDbRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DbRepository>(singletonCImpl, 8));
      // Id 0 is the network repository. Its first get() pulls in HttpApi, Retrofit, the converter
      // factory, Gson, OkHttpClient, the logging interceptor, the cookie jar and the whole
      // database chain, so it is the costliest first request here.
      this.provideNetRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetRepository>(singletonCImpl, 0));
      // The data source (id 17) needs only the context. The data-store repository (id 16) is built
      // on top of it and is what the use cases receive.
      this.provideDataStoreSourceProvider = DoubleCheck.provider(new SwitchingProvider<DataSource>(singletonCImpl, 17));
      this.provideDataStoreRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreRepository>(singletonCImpl, 16));
      // The connection repository depends on the data-store, database and network repositories.
      // First use of it therefore also creates those three if they do not exist yet.
      this.provideConnectRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConnectionRepository>(singletonCImpl, 18));
      // Same three repositories as the connection repository, passed in a different order, plus
      // the context. Both repositories end up sharing those instances.
      this.provideSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 19));
      // The download repository shares the cookie jar and database repository with the rest of the
      // graph, so downloads carry the same cookies as API calls.
      this.provideDownloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<DownloaderRepository>(singletonCImpl, 20));
    }

    /**
     * The body is empty: no fields of the application object are filled in from this graph.
     */
    @Override
    public void injectZ5RBTApp(Z5RBTApp z5RBTApp) {
    }

    /**
     * Returns an empty set, so no value is contributed for this option and the framework's default
     * applies.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a fresh builder bound to this application component. The caller must
     * supply a SavedStateHandleHolder before build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a fresh service builder. The resulting service component reaches shared
     * objects only through this application component.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * A single Provider class serves every application-scoped binding. The integer id picks which
     * factory method runs, which avoids a separate provider class per binding. Instances only
     * become singletons through the DoubleCheck wrapper applied in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. It must be one of 0 to 20, because any other value reaches the
       * default branch of get() and throws.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds a new object for this id and reads its inputs from the cached providers of
       * singletonCImpl. For example, id 2 asks for id 3 (converter factory, which in turn asks for
       * id 4, Gson) and id 5 (OkHttpClient, which asks for ids 6 and 7). After that first call,
       * DoubleCheck returns the stored Retrofit and this method is not reached again for id 2.
       */
      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // NetRepository
          // Combines the HTTP API, the shared cookie jar, the database repository and the
          // application context. Requesting these through the providers means existing instances
          // are reused instead of a second client or database being created.
          return (T) NetModule_ProvideNetRepositoryFactory.provideNetRepository(singletonCImpl.provideNetworkApiProvider.get(), singletonCImpl.provideCookiesProvider.get(), singletonCImpl.provideDbRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // HttpApi
          // HttpApi comes from the cached Retrofit, so it uses the one OkHttpClient and converter
          // setup.
          return (T) NetModule_ProvideNetworkApiFactory.provideNetworkApi(singletonCImpl.providesRetrofitProvider.get());

          case 2: // retrofit2.Retrofit 
          // The converter factory and HTTP client are both taken from cached providers. Retrofit
          // is therefore configured with the same shared client that carries the cookie jar.
          return (T) NetModule_ProvidesRetrofitFactory.providesRetrofit(singletonCImpl.providesMultipleConverterFactorProvider.get(), singletonCImpl.provideOkhttpClientProvider.get());

          case 3: // MultipleConverterFactory
          // The converter factory receives the single Gson instance from id 4.
          return (T) NetModule_ProvidesMultipleConverterFactorFactory.providesMultipleConverterFactor(singletonCImpl.providesGsonProvider.get());

          case 4: // com.google.gson.Gson 
          return (T) NetModule_ProvidesGsonFactory.providesGson();

          case 5: // okhttp3.OkHttpClient 
          // The logging interceptor (id 6) and the cookie jar (id 7) are shared instances, so
          // cookies kept here match those used by NetRepository and the downloader.
          return (T) NetModule_ProvideOkhttpClientFactory.provideOkhttpClient(singletonCImpl.provideLoggingInterceptorProvider.get(), singletonCImpl.provideCookiesProvider.get());

          case 6: // okhttp3.logging.HttpLoggingInterceptor 
          return (T) NetModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          case 7: // PersistentCookieJar
          // The cookie jar is built from the application context.
          return (T) NetModule_ProvideCookiesFactory.provideCookies(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // DbRepository
          // Hands out the interface binding by wrapping the cached DbRepositoryImpl from id 9. It
          // never builds a second implementation.
          return (T) DbModule_ProvideDbRepositoryFactory.provideDbRepository(singletonCImpl.provideDbRepositoryImplProvider.get());

          case 9: // DbRepositoryImpl
          // Receives the database and all five DAOs. Each DAO provider pulls from the cached
          // database of id 10, so every argument here refers to one database.
          return (T) DbModule_ProvideDbRepositoryImplFactory.provideDbRepositoryImpl(singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.provideLogDaoProvider.get(), singletonCImpl.provideDeviceDaoProvider.get(), singletonCImpl.provideKeyDaoProvider.get(), singletonCImpl.provideConfigDaoProvider.get(), singletonCImpl.provideCertDaoProvider.get());

          case 10: // AppDatabase
          // Uses the Application object, not the plain Context that other bindings receive from
          // ApplicationContextModule.
          return (T) DbModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 11: // LogDao
          // Ids 11 to 15 each ask the shared database for one DAO. The first of them requested
          // triggers creation of the database itself.
          return (T) DbModule_ProvideLogDaoFactory.provideLogDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 12: // DeviceDao
          return (T) DbModule_ProvideDeviceDaoFactory.provideDeviceDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 13: // KeyDao
          return (T) DbModule_ProvideKeyDaoFactory.provideKeyDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 14: // ConfigDao
          return (T) DbModule_ProvideConfigDaoFactory.provideConfigDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 15: // CertDao
          return (T) DbModule_ProvideCertDaoFactory.provideCertDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 16: // DataStoreRepository
          // Wraps the cached data source from id 17.
          return (T) DataStoreModule_ProvideDataStoreRepositoryFactory.provideDataStoreRepository(singletonCImpl.provideDataStoreSourceProvider.get());

          case 17: // DataSource
          // Built from the application context only.
          return (T) DataStoreModule_ProvideDataStoreSourceFactory.provideDataStoreSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // ConnectionRepository
          // Requesting this binding first creates, if missing, the data-store repository, the
          // database repository (with the database and DAOs) and the network repository (with the
          // full HTTP stack). Each of them is then reused by the other bindings.
          return (T) ConnectionModule_ProvideConnectRepositoryFactory.provideConnectRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDataStoreRepositoryProvider.get(), singletonCImpl.provideDbRepositoryProvider.get(), singletonCImpl.provideNetRepositoryProvider.get());

          case 19: // SettingsRepository
          // The settings repository gets the same shared repositories as the connection
          // repository, so changes made through one are visible to the other.
          return (T) SettingsModule_ProvideSettingsRepositoryFactory.provideSettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDbRepositoryProvider.get(), singletonCImpl.provideDataStoreRepositoryProvider.get(), singletonCImpl.provideNetRepositoryProvider.get());

          case 20: // DownloaderRepository
          // The downloader gets the context, the shared cookie jar and the database repository.
          return (T) NetModule_ProvideDownloadManagerFactory.provideDownloadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCookiesProvider.get(), singletonCImpl.provideDbRepositoryProvider.get());

          // Reached only for an id that has no case. That happens if a provider is registered in
          // initialize() with an id missing from this switch, and it fails at first use rather
          // than returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for the activity-retained component, which sits between the application component and
   * individual activities.
   */
  private static final class ActivityRetainedCBuilder implements Z5RBTApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required input. build() refuses to run while it is null.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Rejects null immediately. Calling it again replaces the holder given earlier.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Throws if no SavedStateHandleHolder was supplied. The holder is passed on to the component's
     * constructor.
     */
    @Override
    public Z5RBTApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Activity-retained component. It holds the cached ActivityRetainedLifecycle and creates
   * activity components and, through them, ViewModel components that share its parent application
   * component.
   */
  private static final class ActivityRetainedCImpl extends Z5RBTApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize(), so one lifecycle object exists per retained
     * component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);

    }

    /**
     * The holder parameter is received but not stored. Only the lifecycle provider is wired here.
     */
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each activity component built here gets both this retained component and the application
     * component, and passes them down to the ViewModel components it creates.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the same lifecycle instance on every call, because of the DoubleCheck wrapper.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Id-switched provider for this component. Only id 0 exists, so any other id throws.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a factory method that takes no arguments.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for a service component. A Service must be provided before build().
   */
  private static final class ServiceCBuilder implements Z5RBTApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Rejects a null service, so build() can only fail if this method was never called.
     */
    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws if service(...) was not called.
     */
    @Override
    public Z5RBTApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service component. It holds only the application component, and the service passed to its
   * constructor is not kept.
   */
  private static final class ServiceCImpl extends Z5RBTApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Builder for an activity component, already bound to the application and retained components
   * that created it.
   */
  private static final class ActivityCBuilder implements Z5RBTApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Rejects null. The activity is checked here and again in build().
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws unless activity(...) was called.
     */
    @Override
    public Z5RBTApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity component. It supplies the ViewModel factory data for its activity and creates
   * fragment and view components that share its parent components.
   */
  private static final class ActivityCImpl extends Z5RBTApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * The activity parameter is received but not stored in a field.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The body is empty: no fields of MainActivity are filled in from this graph.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    /**
     * Creates a new factory object on each call. It combines the ViewModel key map with a new
     * ViewModelCBuilder, which the factory uses to build a ViewModel component per ViewModel it
     * creates.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds a map of fifteen entries, one per screen ViewModel, with each Boolean value coming
     * from that ViewModel's KeyModule. LazyClassKeyMap keys entries by fully qualified class name
     * and matches Class keys by name, so the ViewModel classes themselves do not have to be loaded
     * to build the map.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The map is presized for fifteen entries, which matches the number of put calls. A
      // ViewModel left out here is not recognised by the factory, even if the ViewModel component
      // can construct it.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(15).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_auth_AuthVM, AuthVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_config_ConfigVM, ConfigVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_device_DeviceInfoVM, DeviceInfoVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_diagnostics_DiagnosticsVM, DiagnosticsVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_keys_KeysVM, KeysVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_pass_edit_PassageEditVM, PassageEditVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_pass_list_PassageListVM, PassageListVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_permission_PermissionVM, PermissionVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_scan_ScanVM, ScanVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_settings_SettingsVM, SettingsVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_splash_SplashVM, SplashVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_start_StartViewModel, StartViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_support_SupportVM, SupportVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_update_app_UpdateAppVM, UpdateAppVM_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_update_UpdateVM, UpdateVM_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Each call returns a fresh ViewModel builder bound to the application and retained
     * components. Both inputs must still be set on it before build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The fragment builder is given this activity component, so the fragment component can reuse
     * its ViewModel factory data.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Views built directly in the activity share this activity's parent components.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Holds the class-name keys used by getViewModelKeys(). The strings must match each
     * ViewModel's fully qualified name exactly, or lookup by class in the LazyClassKeyMap fails.
     */
    private static final class LazyClassKeyProvider {
      /**
       * Each constant is a plain class-name string used as a map key. Renaming or moving a
       * ViewModel class without changing its string here breaks that ViewModel's lookup.
       */
      static String ru_lanvidex_z5rbt_presentation_ui_screens_auth_AuthVM = "ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_config_ConfigVM = "ru.lanvidex.z5rbt.presentation.ui.screens.config.ConfigVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_device_DeviceInfoVM = "ru.lanvidex.z5rbt.presentation.ui.screens.device.DeviceInfoVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_diagnostics_DiagnosticsVM = "ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics.DiagnosticsVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_keys_KeysVM = "ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_pass_edit_PassageEditVM = "ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.PassageEditVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_pass_list_PassageListVM = "ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.PassageListVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_permission_PermissionVM = "ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_scan_ScanVM = "ru.lanvidex.z5rbt.presentation.ui.screens.scan.ScanVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_settings_SettingsVM = "ru.lanvidex.z5rbt.presentation.ui.screens.settings.SettingsVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_splash_SplashVM = "ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_start_StartViewModel = "ru.lanvidex.z5rbt.presentation.ui.screens.start.StartViewModel";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_support_SupportVM = "ru.lanvidex.z5rbt.presentation.ui.screens.support.SupportVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_update_UpdateVM = "ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVM";

      static String ru_lanvidex_z5rbt_presentation_ui_screens_update_app_UpdateAppVM = "ru.lanvidex.z5rbt.presentation.ui.screens.update_app.UpdateAppVM";

      AuthVM authVM;

      ConfigVM configVM;

      DeviceInfoVM deviceInfoVM;

      DiagnosticsVM diagnosticsVM;

      KeysVM keysVM;

      PassageEditVM passageEditVM;

      PassageListVM passageListVM;

      PermissionVM permissionVM;

      ScanVM scanVM;

      SettingsVM settingsVM;

      SplashVM splashVM;

      StartViewModel startViewModel;

      SupportVM supportVM;

      UpdateVM updateVM;

      UpdateAppVM updateAppVM;
    }

    /**
     * Builder for a view component inside an activity, carrying all three enclosing components.
     */
    private static final class ViewCBuilder implements Z5RBTApp_HiltComponents.ViewC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private View view;

      private ViewCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      /**
       * Rejects a null view.
       */
      @Override
      public ViewCBuilder view(View view) {
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      /**
       * Throws unless view(...) was called.
       */
      @Override
      public Z5RBTApp_HiltComponents.ViewC build() {
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
      }
    }

    /**
     * View component. It keeps its three enclosing components, and the view parameter is not
     * stored.
     */
    private static final class ViewCImpl extends Z5RBTApp_HiltComponents.ViewC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final ViewCImpl viewCImpl = this;

      private ViewCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }
    }

    /**
     * Builder for a fragment component, bound to its activity and the components above it.
     */
    private static final class FragmentCBuilder implements Z5RBTApp_HiltComponents.FragmentC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private Fragment fragment;

      private FragmentCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      /**
       * Rejects a null fragment.
       */
      @Override
      public FragmentCBuilder fragment(Fragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      /**
       * Throws unless fragment(...) was called.
       */
      @Override
      public Z5RBTApp_HiltComponents.FragmentC build() {
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
      }
    }

    /**
     * Fragment component. It delegates ViewModel factory data to its activity and creates views
     * that belong to the fragment.
     */
    private static final class FragmentCImpl extends Z5RBTApp_HiltComponents.FragmentC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl = this;

      private FragmentCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          Fragment fragmentParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }

      /**
       * Delegates to the activity component. Fragments therefore use the same fifteen-entry key
       * map and the same ViewModel builder set-up as their activity, with a new factory object on
       * each call.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityCImpl.getHiltInternalFactoryFactory();
      }

      /**
       * The view-with-fragment builder receives this fragment component as well as the activity,
       * retained and application components.
       */
      @Override
      public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
      }
    }

    /**
     * Builder for a view that lives inside a fragment. It carries all four enclosing components.
     */
    private static final class ViewWithFragmentCBuilder implements Z5RBTApp_HiltComponents.ViewWithFragmentC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private View view;

      private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
      }

      /**
       * Rejects a null view.
       */
      @Override
      public ViewWithFragmentCBuilder view(View view) {
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      /**
       * Throws unless view(...) was called.
       */
      @Override
      public Z5RBTApp_HiltComponents.ViewWithFragmentC build() {
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
      }
    }

    /**
     * Component for a view within a fragment. It keeps its four enclosing components, and the view
     * parameter is not stored.
     */
    private static final class ViewWithFragmentCImpl extends Z5RBTApp_HiltComponents.ViewWithFragmentC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

      private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;


      }
    }

    /**
     * Builder for a ViewModel component. Both a SavedStateHandle and a ViewModelLifecycle must be
     * set before build().
     */
    private static final class ViewModelCBuilder implements Z5RBTApp_HiltComponents.ViewModelC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private SavedStateHandle savedStateHandle;

      private ViewModelLifecycle viewModelLifecycle;

      private ViewModelCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      /**
       * Rejects null. A second call replaces the handle given earlier.
       */
      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
      }

      /**
       * Checks each input in turn: a missing SavedStateHandle throws first, then a missing
       * ViewModelLifecycle.
       */
      @Override
      public Z5RBTApp_HiltComponents.ViewModelC build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
      }
    }

    /**
     * ViewModel component. It builds the screen ViewModels together with the use cases they need.
     * Use cases are created fresh for each ViewModel, while the repositories inside them come from
     * the application component's cached singletons.
     */
    private static final class ViewModelCImpl extends Z5RBTApp_HiltComponents.ViewModelC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl = this;

      /**
       * These fifteen provider fields are not wrapped in DoubleCheck, so every get() builds a new
       * ViewModel with new use cases.
       */
      private Provider<AuthVM> authVMProvider;

      private Provider<ConfigVM> configVMProvider;

      private Provider<DeviceInfoVM> deviceInfoVMProvider;

      private Provider<DiagnosticsVM> diagnosticsVMProvider;

      private Provider<KeysVM> keysVMProvider;

      private Provider<PassageEditVM> passageEditVMProvider;

      private Provider<PassageListVM> passageListVMProvider;

      private Provider<PermissionVM> permissionVMProvider;

      private Provider<ScanVM> scanVMProvider;

      private Provider<SettingsVM> settingsVMProvider;

      private Provider<SplashVM> splashVMProvider;

      private Provider<StartViewModel> startViewModelProvider;

      private Provider<SupportVM> supportVMProvider;

      private Provider<UpdateAppVM> updateAppVMProvider;

      private Provider<UpdateVM> updateVMProvider;

      /**
       * Stores the two parent components before initialize() runs. The switching providers read
       * them only inside get(), after construction has finished.
       */
      private ViewModelCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
          ViewModelLifecycle viewModelLifecycleParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;

        initialize(savedStateHandleParam, viewModelLifecycleParam);

      }

      /**
       * Each use-case method returns a new object on every call, but the repository it wraps is
       * the shared application-scoped instance. For example, AuthVM and PassageEditVM each get
       * their own CollectNetDataUseCase, and both of those wrap the same NetRepository.
       */
      private CollectNetDataUseCase collectNetDataUseCase() {
        return new CollectNetDataUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private LoginUserUseCase loginUserUseCase() {
        // Needs both the network and the data-store repositories. Both are shared singletons.
        return new LoginUserUseCase(singletonCImpl.provideNetRepositoryProvider.get(), singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private GetSavedUserUseCase getSavedUserUseCase() {
        return new GetSavedUserUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private RegisterUserUseCase registerUserUseCase() {
        return new RegisterUserUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private VerificationUserUseCase verificationUserUseCase() {
        // Takes both repositories, in the same order as loginUserUseCase().
        return new VerificationUserUseCase(singletonCImpl.provideNetRepositoryProvider.get(), singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private ResetDataUseCase resetDataUseCase() {
        return new ResetDataUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private ResendVerificationCodeUseCase resendVerificationCodeUseCase() {
        return new ResendVerificationCodeUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private RestoreUserPassUseCase restoreUserPassUseCase() {
        // Needs the network and data-store repositories, like login and verification.
        return new RestoreUserPassUseCase(singletonCImpl.provideNetRepositoryProvider.get(), singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      /**
       * Wraps the shared connection repository. Most device-related use cases below wrap that same
       * repository, so state kept in it is visible to every ViewModel that uses them.
       */
      private CollectDevicesUseCase collectDevicesUseCase() {
        return new CollectDevicesUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ResponseDeviceUseCase responseDeviceUseCase() {
        return new ResponseDeviceUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private OnSendCommandUseCase onSendCommandUseCase() {
        return new OnSendCommandUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private CollectStateBrokerUseCase collectStateBrokerUseCase() {
        return new CollectStateBrokerUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private DisconnectDeviceUseCase disconnectDeviceUseCase() {
        return new DisconnectDeviceUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private GetDeviceByUUIDUseCase getDeviceByUUIDUseCase() {
        return new GetDeviceByUUIDUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ConnectByDeviceUseCase connectByDeviceUseCase() {
        return new ConnectByDeviceUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private CollectProtocolConnectionUseCase collectProtocolConnectionUseCase() {
        return new CollectProtocolConnectionUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private RenameDeviceUseCase renameDeviceUseCase() {
        // Takes the network repository rather than the connection repository, unlike the
        // neighbouring device use cases.
        return new RenameDeviceUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private ClearProtocolDataUseCase clearProtocolDataUseCase() {
        return new ClearProtocolDataUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ClearStateDeviceUseCase clearStateDeviceUseCase() {
        return new ClearStateDeviceUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private CollectKeysSizeDbUseCase collectKeysSizeDbUseCase() {
        // The database use cases here wrap the shared DbRepository, which sits over the single
        // database and its DAOs.
        return new CollectKeysSizeDbUseCase(singletonCImpl.provideDbRepositoryProvider.get());
      }

      private GetKeysFromDbUseCase getKeysFromDbUseCase() {
        return new GetKeysFromDbUseCase(singletonCImpl.provideDbRepositoryProvider.get());
      }

      private GetFileKeysUseCase getFileKeysUseCase() {
        // The settings use cases wrap the shared SettingsRepository, which also holds the
        // database, data-store and network repositories.
        return new GetFileKeysUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private ClearCacheUseCase clearCacheUseCase() {
        return new ClearCacheUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private ReadKeysFromFileUseCase readKeysFromFileUseCase() {
        return new ReadKeysFromFileUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private GetDeviceWithKeysDbUseCase getDeviceWithKeysDbUseCase() {
        return new GetDeviceWithKeysDbUseCase(singletonCImpl.provideDbRepositoryProvider.get());
      }

      private OrderedPassUseCase orderedPassUseCase() {
        return new OrderedPassUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private LoadPassUserUseCase loadPassUserUseCase() {
        return new LoadPassUserUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private UnlinkDeviceUserUseCase unlinkDeviceUserUseCase() {
        // Built from the connection repository only.
        return new UnlinkDeviceUserUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private DeletePassUserUseCase deletePassUserUseCase() {
        return new DeletePassUserUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private RenameCertUserUseCase renameCertUserUseCase() {
        return new RenameCertUserUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      private PingNetworkUseCase pingNetworkUseCase() {
        return new PingNetworkUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private StartScanningUseCase startScanningUseCase() {
        return new StartScanningUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private StopScanningUseCase stopScanningUseCase() {
        return new StopScanningUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ClearedAppUseCase clearedAppUseCase() {
        return new ClearedAppUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ConnectToBrokerUseCase connectToBrokerUseCase() {
        return new ConnectToBrokerUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ClearScanningUseCase clearScanningUseCase() {
        return new ClearScanningUseCase(singletonCImpl.provideConnectRepositoryProvider.get());
      }

      private ShareDeviceUserUseCase shareDeviceUserUseCase() {
        // Takes both the connection and the network repository, in that order.
        return new ShareDeviceUserUseCase(singletonCImpl.provideConnectRepositoryProvider.get(), singletonCImpl.provideNetRepositoryProvider.get());
      }

      private GetThemeModeUseCase getThemeModeUseCase() {
        return new GetThemeModeUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private SaveThemeUseCase saveThemeUseCase() {
        return new SaveThemeUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private GetFileLogsUseCase getFileLogsUseCase() {
        return new GetFileLogsUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private ChangeUserPassUseCase changeUserPassUseCase() {
        return new ChangeUserPassUseCase(singletonCImpl.provideNetRepositoryProvider.get(), singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private LogoutUserUseCase logoutUserUseCase() {
        // The argument order here (data-store, then network) is the reverse of
        // changeUserPassUseCase(). The order must match this use case's own constructor.
        return new LogoutUserUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get(), singletonCImpl.provideNetRepositoryProvider.get());
      }

      private HasVersionUpdateAppUseCase hasVersionUpdateAppUseCase() {
        return new HasVersionUpdateAppUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private SaveKeyFormatUseCase saveKeyFormatUseCase() {
        return new SaveKeyFormatUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private GetKeyFormatUseCase getKeyFormatUseCase() {
        return new GetKeyFormatUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private CheckLogicUseCase checkLogicUseCase() {
        return new CheckLogicUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private StartDownloadUseCase startDownloadUseCase() {
        // The download use cases wrap the shared DownloaderRepository. A download started through
        // one ViewModel is therefore seen by the progress use case of another.
        return new StartDownloadUseCase(singletonCImpl.provideDownloadManagerProvider.get());
      }

      private CollectProgressDownloadUseCase collectProgressDownloadUseCase() {
        return new CollectProgressDownloadUseCase(singletonCImpl.provideDownloadManagerProvider.get());
      }

      private GetLastDownloadUseCase getLastDownloadUseCase() {
        // Saving and reading the last download both go through the shared data-store repository.
        return new GetLastDownloadUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private SaveLastDownloadUseCase saveLastDownloadUseCase() {
        return new SaveLastDownloadUseCase(singletonCImpl.provideDataStoreRepositoryProvider.get());
      }

      private ClearStateDownloaderUseCase clearStateDownloaderUseCase() {
        return new ClearStateDownloaderUseCase(singletonCImpl.provideDownloadManagerProvider.get());
      }

      private LoadFileZipUseCase loadFileZipUseCase() {
        return new LoadFileZipUseCase(singletonCImpl.provideSettingsRepositoryProvider.get());
      }

      private GetLastFmwDeviceUseCase getLastFmwDeviceUseCase() {
        // Built from the network repository.
        return new GetLastFmwDeviceUseCase(singletonCImpl.provideNetRepositoryProvider.get());
      }

      /**
       * Assigns one SwitchingProvider per ViewModel with ids 0 to 14. Each id must match its case
       * in SwitchingProvider.get(). The two parameters are received but not used in the wiring.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle viewModelLifecycleParam) {
        // The provider type is inferred from the field it is assigned to. No DoubleCheck is used,
        // so nothing is cached at this level.
        this.authVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
        this.configVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
        this.deviceInfoVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
        this.diagnosticsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
        this.keysVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
        this.passageEditVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
        this.passageListVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
        this.permissionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
        this.scanVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
        this.settingsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
        this.splashVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
        this.startViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
        this.supportVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
        this.updateAppVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
        this.updateVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      }

      /**
       * Maps each ViewModel class name to its provider. The factory looks up the requested
       * ViewModel class here and calls get() to build it.
       */
      @Override
      public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // The raw Provider cast lets each typed provider be stored under the common map value
        // type. The same fifteen names must appear in the activity's key map, or the entry is
        // never consulted.
        return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(15).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_auth_AuthVM, ((Provider) authVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_config_ConfigVM, ((Provider) configVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_device_DeviceInfoVM, ((Provider) deviceInfoVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_diagnostics_DiagnosticsVM, ((Provider) diagnosticsVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_keys_KeysVM, ((Provider) keysVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_pass_edit_PassageEditVM, ((Provider) passageEditVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_pass_list_PassageListVM, ((Provider) passageListVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_permission_PermissionVM, ((Provider) permissionVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_scan_ScanVM, ((Provider) scanVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_settings_SettingsVM, ((Provider) settingsVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_splash_SplashVM, ((Provider) splashVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_start_StartViewModel, ((Provider) startViewModelProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_support_SupportVM, ((Provider) supportVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_update_app_UpdateAppVM, ((Provider) updateAppVMProvider)).put(LazyClassKeyProvider.ru_lanvidex_z5rbt_presentation_ui_screens_update_UpdateVM, ((Provider) updateVMProvider)).build());
      }

      /**
       * Returns an empty map, so no ViewModel here is created through assisted injection and all
       * fifteen go through getHiltViewModelMap().
       */
      @Override
      public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.<Class<?>, Object>emptyMap();
      }

      /**
       * One provider class serves every ViewModel binding, selected by id. Each get() builds a
       * brand-new ViewModel, with use cases built by the enclosing component at that moment.
       */
      private static final class SwitchingProvider<T> implements Provider<T> {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl;

        /**
         * Must be 0 to 14. Any other value throws in get().
         */
        private final int id;

        SwitchingProvider(SingletonCImpl singletonCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.singletonCImpl = singletonCImpl;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          switch (id) {
            case 0: // AuthVM
            // Eight new use cases are passed in the exact order of the constructor parameters.
            // Login, verification and password restore also carry the shared data-store
            // repository.
            return (T) new AuthVM(viewModelCImpl.loginUserUseCase(), viewModelCImpl.collectNetDataUseCase(), viewModelCImpl.getSavedUserUseCase(), viewModelCImpl.registerUserUseCase(), viewModelCImpl.verificationUserUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.resendVerificationCodeUseCase(), viewModelCImpl.restoreUserPassUseCase());

            case 1: // ConfigVM
            // Every use case except reset is backed by the shared connection repository, so this
            // ViewModel sees the same device state as the other device screens.
            return (T) new ConfigVM(viewModelCImpl.collectDevicesUseCase(), viewModelCImpl.responseDeviceUseCase(), viewModelCImpl.onSendCommandUseCase(), viewModelCImpl.collectStateBrokerUseCase(), viewModelCImpl.disconnectDeviceUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.getDeviceByUUIDUseCase());

            case 2: // DeviceInfoVM
            // Ten dependencies. Rename goes through the network repository, and the rest, apart
            // from reset, through the connection repository.
            return (T) new DeviceInfoVM(viewModelCImpl.connectByDeviceUseCase(), viewModelCImpl.disconnectDeviceUseCase(), viewModelCImpl.collectDevicesUseCase(), viewModelCImpl.responseDeviceUseCase(), viewModelCImpl.onSendCommandUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.collectProtocolConnectionUseCase(), viewModelCImpl.renameDeviceUseCase(), viewModelCImpl.getDeviceByUUIDUseCase(), viewModelCImpl.clearProtocolDataUseCase());

            case 3: // DiagnosticsVM
            // Shares the device use cases of ConfigVM and adds clearStateDeviceUseCase().
            return (T) new DiagnosticsVM(viewModelCImpl.collectDevicesUseCase(), viewModelCImpl.onSendCommandUseCase(), viewModelCImpl.responseDeviceUseCase(), viewModelCImpl.clearStateDeviceUseCase(), viewModelCImpl.disconnectDeviceUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.getDeviceByUUIDUseCase());

            case 4: // KeysVM
            // Twelve dependencies that mix connection, database and settings repositories. The
            // argument order must match KeysVM's constructor exactly.
            return (T) new KeysVM(viewModelCImpl.onSendCommandUseCase(), viewModelCImpl.collectDevicesUseCase(), viewModelCImpl.responseDeviceUseCase(), viewModelCImpl.clearStateDeviceUseCase(), viewModelCImpl.collectKeysSizeDbUseCase(), viewModelCImpl.getKeysFromDbUseCase(), viewModelCImpl.disconnectDeviceUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.getFileKeysUseCase(), viewModelCImpl.clearCacheUseCase(), viewModelCImpl.getDeviceByUUIDUseCase(), viewModelCImpl.readKeysFromFileUseCase());

            case 5: // PassageEditVM
            // Combines network data, stored device keys and ordering through the network
            // repository.
            return (T) new PassageEditVM(viewModelCImpl.collectNetDataUseCase(), viewModelCImpl.getDeviceWithKeysDbUseCase(), viewModelCImpl.orderedPassUseCase(), viewModelCImpl.resetDataUseCase());

            case 6: // PassageListVM
            // All five use cases wrap the network repository.
            return (T) new PassageListVM(viewModelCImpl.collectNetDataUseCase(), viewModelCImpl.loadPassUserUseCase(), viewModelCImpl.deletePassUserUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.renameCertUserUseCase());

            case 7: // PermissionVM
            // A single dependency, backed by the settings repository.
            return (T) new PermissionVM(viewModelCImpl.pingNetworkUseCase());

            case 8: // ScanVM
            // Ten dependencies. shareDeviceUserUseCase() itself pulls in both the connection and
            // the network repository.
            return (T) new ScanVM(viewModelCImpl.startScanningUseCase(), viewModelCImpl.stopScanningUseCase(), viewModelCImpl.clearedAppUseCase(), viewModelCImpl.connectToBrokerUseCase(), viewModelCImpl.collectDevicesUseCase(), viewModelCImpl.unlinkDeviceUserUseCase(), viewModelCImpl.collectNetDataUseCase(), viewModelCImpl.resetDataUseCase(), viewModelCImpl.clearScanningUseCase(), viewModelCImpl.shareDeviceUserUseCase());

            case 9: // SettingsVM
            // Seven dependencies that span the data-store, settings and network repositories.
            return (T) new SettingsVM(viewModelCImpl.getThemeModeUseCase(), viewModelCImpl.saveThemeUseCase(), viewModelCImpl.getFileLogsUseCase(), viewModelCImpl.changeUserPassUseCase(), viewModelCImpl.logoutUserUseCase(), viewModelCImpl.hasVersionUpdateAppUseCase(), viewModelCImpl.saveKeyFormatUseCase());

            case 10: // SplashVM
            // Theme and key format are read through the data-store repository, and the broker
            // connection through the connection repository.
            return (T) new SplashVM(viewModelCImpl.getThemeModeUseCase(), viewModelCImpl.pingNetworkUseCase(), viewModelCImpl.connectToBrokerUseCase(), viewModelCImpl.collectStateBrokerUseCase(), viewModelCImpl.getKeyFormatUseCase());

            case 11: // StartViewModel
            // A single dependency, backed by the settings repository.
            return (T) new StartViewModel(viewModelCImpl.checkLogicUseCase());

            case 12: // SupportVM
            // Both use cases wrap the settings repository.
            return (T) new SupportVM(viewModelCImpl.clearCacheUseCase(), viewModelCImpl.getFileLogsUseCase());

            case 13: // UpdateAppVM
            // Three use cases go through the shared downloader and two through the data-store
            // repository.
            return (T) new UpdateAppVM(viewModelCImpl.startDownloadUseCase(), viewModelCImpl.collectProgressDownloadUseCase(), viewModelCImpl.getLastDownloadUseCase(), viewModelCImpl.saveLastDownloadUseCase(), viewModelCImpl.clearStateDownloaderUseCase());

            case 14: // UpdateVM
            // Eleven dependencies. The download use cases share the application-wide downloader
            // with UpdateAppVM, so both screens observe the same download progress.
            return (T) new UpdateVM(viewModelCImpl.collectDevicesUseCase(), viewModelCImpl.responseDeviceUseCase(), viewModelCImpl.onSendCommandUseCase(), viewModelCImpl.loadFileZipUseCase(), viewModelCImpl.clearCacheUseCase(), viewModelCImpl.disconnectDeviceUseCase(), viewModelCImpl.clearStateDeviceUseCase(), viewModelCImpl.getDeviceByUUIDUseCase(), viewModelCImpl.startDownloadUseCase(), viewModelCImpl.collectProgressDownloadUseCase(), viewModelCImpl.getLastFmwDeviceUseCase());

            // Reached only for an id that has no case. It throws instead of returning null.
            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * Class-name keys for getHiltViewModelMap(). It lists the same fifteen names as the
       * activity's key provider in a different order, which is harmless because entries are looked
       * up by name.
       */
      private static final class LazyClassKeyProvider {
        /**
         * Each string must equal the fully qualified name of its ViewModel class, so that lookup
         * by class finds this entry.
         */
        static String ru_lanvidex_z5rbt_presentation_ui_screens_start_StartViewModel = "ru.lanvidex.z5rbt.presentation.ui.screens.start.StartViewModel";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_pass_edit_PassageEditVM = "ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.PassageEditVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_update_UpdateVM = "ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_support_SupportVM = "ru.lanvidex.z5rbt.presentation.ui.screens.support.SupportVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_diagnostics_DiagnosticsVM = "ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics.DiagnosticsVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_scan_ScanVM = "ru.lanvidex.z5rbt.presentation.ui.screens.scan.ScanVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_keys_KeysVM = "ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_permission_PermissionVM = "ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_settings_SettingsVM = "ru.lanvidex.z5rbt.presentation.ui.screens.settings.SettingsVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_splash_SplashVM = "ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_auth_AuthVM = "ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_pass_list_PassageListVM = "ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.PassageListVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_device_DeviceInfoVM = "ru.lanvidex.z5rbt.presentation.ui.screens.device.DeviceInfoVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_config_ConfigVM = "ru.lanvidex.z5rbt.presentation.ui.screens.config.ConfigVM";

        static String ru_lanvidex_z5rbt_presentation_ui_screens_update_app_UpdateAppVM = "ru.lanvidex.z5rbt.presentation.ui.screens.update_app.UpdateAppVM";

        StartViewModel startViewModel;

        PassageEditVM passageEditVM;

        UpdateVM updateVM;

        SupportVM supportVM;

        DiagnosticsVM diagnosticsVM;

        ScanVM scanVM;

        KeysVM keysVM;

        PermissionVM permissionVM;

        SettingsVM settingsVM;

        SplashVM splashVM;

        AuthVM authVM;

        PassageListVM passageListVM;

        DeviceInfoVM deviceInfoVM;

        ConfigVM configVM;

        UpdateAppVM updateAppVM;
      }
    }
  }
}
