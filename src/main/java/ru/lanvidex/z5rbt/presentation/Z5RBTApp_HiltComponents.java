/*
 * Defines the Dagger component tree for the app as nested types of one holder class. SingletonC is
 * the root @Component, and each child is a @Subcomponent that can be built only because a parent
 * installs its matching BuilderModule, whose @Binds exposes the child's Builder under a Hilt
 * builder interface. The chain runs from SingletonC to ActivityRetainedC and ServiceC, from
 * ActivityRetainedC to ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from
 * FragmentC to ViewWithFragmentC. The app's own modules are installed only in the root, and each
 * screen's view model is wired through two modules split across ActivityRetainedC and ViewModelC.
 */
package ru.lanvidex.z5rbt.presentation;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ru.lanvidex.z5rbt.data.di.ConnectionModule;
import ru.lanvidex.z5rbt.data.di.DataStoreModule;
import ru.lanvidex.z5rbt.data.di.DbModule;
import ru.lanvidex.z5rbt.data.di.DownloadModule;
import ru.lanvidex.z5rbt.data.di.NetModule;
import ru.lanvidex.z5rbt.data.di.SettingsModule;
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.config.ConfigVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.device.DeviceInfoVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics.DiagnosticsVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.PassageEditVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.PassageListVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.scan.ScanVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.SettingsVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.start.StartViewModel_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.support.SupportVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVM_HiltModules;
import ru.lanvidex.z5rbt.presentation.ui.screens.update_app.UpdateAppVM_HiltModules;

public final class Z5RBTApp_HiltComponents {
  /**
   * The private constructor blocks instances, because the class only groups nested types.
   */
  private Z5RBTApp_HiltComponents() {
  }

  /**
   * Listing ServiceC in subcomponents lets the component that installs this module, SingletonC
   * here, create ServiceC. Dropping the module from SingletonC's list would leave ServiceC with no
   * parent that can build it.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ActivityRetainedC is a direct child of the singleton component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than the root, so ActivityC inherits the retained-level
   * bindings, including everything from the view model KeyModules.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC sits beside ActivityC rather than under it
   * and cannot see bindings that only ActivityC provides.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes ViewC a child of the activity component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC as well, so FragmentC inherits the activity-level bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so ViewWithFragmentC is the deepest level, below the fragment,
   * activity, retained and singleton components.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Has no modules of its own, so it offers only the bindings inherited from its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Besides acting as a subcomponent, it exposes the fragment view model factory entry point and
   * the ViewWithFragmentC builder through the interfaces it implements.
   */
  @Subcomponent(
      modules = Z5RBTApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules and no extra entry points, so views get only what ActivityC and its ancestors
   * provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds each screen's BindsModule plus Hilt's view model module. Every screen listed here also
   * has a KeyModule in ActivityRetainedC, so adding a screen means adding an entry to both lists.
   */
  @Subcomponent(
      modules = {
          AuthVM_HiltModules.BindsModule.class,
          ConfigVM_HiltModules.BindsModule.class,
          DeviceInfoVM_HiltModules.BindsModule.class,
          DiagnosticsVM_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          KeysVM_HiltModules.BindsModule.class,
          PassageEditVM_HiltModules.BindsModule.class,
          PassageListVM_HiltModules.BindsModule.class,
          PermissionVM_HiltModules.BindsModule.class,
          ScanVM_HiltModules.BindsModule.class,
          SettingsVM_HiltModules.BindsModule.class,
          SplashVM_HiltModules.BindsModule.class,
          StartViewModel_HiltModules.BindsModule.class,
          SupportVM_HiltModules.BindsModule.class,
          UpdateAppVM_HiltModules.BindsModule.class,
          UpdateVM_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Carries the activity-level Hilt modules and the builder modules for FragmentC and ViewC.
   * Implementing MainActivity_GeneratedInjector gives this component the injectMainActivity
   * method, so MainActivity is filled from activity-level bindings and everything above them.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          Z5RBTApp_HiltComponents.FragmentCBuilderModule.class,
          Z5RBTApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent, GeneratedComponent,
      MainActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the KeyModules of all 15 view model screens, the lifecycle and SavedStateHandle wrapper
   * modules, and the builder modules for both ActivityC and ViewModelC. Its bindings are therefore
   * shared by both of those children.
   */
  @Subcomponent(
      modules = {
          AuthVM_HiltModules.KeyModule.class,
          ConfigVM_HiltModules.KeyModule.class,
          DeviceInfoVM_HiltModules.KeyModule.class,
          DiagnosticsVM_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          KeysVM_HiltModules.KeyModule.class,
          PassageEditVM_HiltModules.KeyModule.class,
          PassageListVM_HiltModules.KeyModule.class,
          PermissionVM_HiltModules.KeyModule.class,
          ScanVM_HiltModules.KeyModule.class,
          SettingsVM_HiltModules.KeyModule.class,
          SplashVM_HiltModules.KeyModule.class,
          StartViewModel_HiltModules.KeyModule.class,
          SupportVM_HiltModules.KeyModule.class,
          UpdateAppVM_HiltModules.KeyModule.class,
          UpdateVM_HiltModules.KeyModule.class,
          Z5RBTApp_HiltComponents.ActivityCBuilderModule.class,
          Z5RBTApp_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Built through ServiceCBuilderModule in SingletonC, and it has no modules, so services see only
   * singleton-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The root component installs the app's connection, data store, database, download, network and
   * settings modules next to ApplicationContextModule. Their bindings are therefore visible to
   * every subcomponent below it.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ConnectionModule.class,
          DataStoreModule.class,
          DbModule.class,
          DownloadModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetModule.class,
          SettingsModule.class,
          Z5RBTApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          Z5RBTApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements Z5RBTApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
