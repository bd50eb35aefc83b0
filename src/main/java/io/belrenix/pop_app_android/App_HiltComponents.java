/*
 * Defines the Dagger component tree, with SingletonC as the root @Component and nested
 * @Subcomponent classes hanging below it through small builder modules. Each parent lists a
 * builder module whose subcomponents attribute installs a child and whose @Binds method exposes
 * the child's Builder as the matching Hilt builder type. That chain makes SingletonC reach
 * ActivityRetainedC and ServiceC, ActivityRetainedC reach ActivityC and ViewModelC, ActivityC
 * reach FragmentC and ViewC, and FragmentC reach ViewWithFragmentC. Each component implements the
 * injector interfaces for the classes it injects, plus Hilt entry points through which Hilt's
 * managers fetch child builders. A scoped binding lives as long as the component instance that
 * carries that scope annotation.
 */
package io.belrenix.pop_app_android;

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
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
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
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import io.belrenix.pop_app_android.di.AppModule;
import io.belrenix.pop_app_android.di.BluetoothModule;
import io.belrenix.pop_app_android.di.NetworkModule;
import io.belrenix.pop_app_android.di.ResourcesModule;
import io.belrenix.pop_app_android.v2.cameraflow.CameraActivity_GeneratedInjector;
import io.belrenix.pop_app_android.v2.cameraflow.CameraViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.detailsflow.DetailsFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.detailsflow.DetailsViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.homeflow.accounts.AccountsFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.accounts.AccountsPagerFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.accounts.AccountsViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.homeflow.accounts.DocumentsFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.home.HomeActivity_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.homeflow.home.SwipeHomeFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.home.homelanguagepackage.HomeLanguageChoiceFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.settings.SettingsFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.homeflow.settings.SettingsViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchActivity_GeneratedInjector;
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.launchflow.lauch.TermConditionsFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.launchflow.login.LoginFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.launchflow.login.LoginViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.mapflow.GlobolNavigationViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.mapflow.MapActivity_GeneratedInjector;
import io.belrenix.pop_app_android.v2.mapflow.MapEmptyFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel_HiltModules;
import io.belrenix.pop_app_android.v2.mapflow.indoor.IndoorMapFragment_GeneratedInjector;
import io.belrenix.pop_app_android.v2.mapflow.mapbox.MapBoxOutdoorMapFragment_GeneratedInjector;

import javax.inject.Singleton;

import kt.belrenix.autoplay.AutoPlayService_GeneratedInjector;
import kt.belrenix.common.activity.VideoFullscreenActivity_GeneratedInjector;

public final class App_HiltComponents {
  /**
   * Private, so the holder class is never instantiated; only its nested types are used.
   */
  private App_HiltComponents() {
  }

  @Subcomponent(
      modules = {
          AccountsViewModel_HiltModules.KeyModule.class,
          App_HiltComponents.ActivityCBuilderModule.class,
          App_HiltComponents.ViewModelCBuilderModule.class,
          CameraViewModel_HiltModules.KeyModule.class,
          DetailsViewModel_HiltModules.KeyModule.class,
          GlobolNavigationViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LaunchViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extends Hilt's ActivityRetainedComponentBuilder so ActivityRetainedCBuilderModule can bind
    // it to that type, which is the type the builder entry point on SingletonC returns.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC via ActivityCBuilderModule. It implements the injector interfaces
   * of the five activities listed, so each of them is injected from an ActivityC instance. It also
   * installs the builder modules that make FragmentC and ViewC its children.
   */
  @Subcomponent(
      modules = {
          App_HiltComponents.FragmentCBuilderModule.class,
          App_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent, CameraActivity_GeneratedInjector, HomeActivity_GeneratedInjector,
      LaunchActivity_GeneratedInjector, MapActivity_GeneratedInjector,
      VideoFullscreenActivity_GeneratedInjector {
    // Bound to ActivityComponentBuilder in ActivityCBuilderModule; ActivityRetainedC exposes it
    // through ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC rather than of ActivityC, through ViewModelCBuilderModule, so as a
   * sibling it cannot see ActivityC-scoped bindings. It holds every view model's BindsModule plus
   * Hilt's ViewModel module, and the factories entry point is how HiltViewModelFactory reads them.
   */
  @Subcomponent(
      modules = {
          AccountsViewModel_HiltModules.BindsModule.class,
          CameraViewModel_HiltModules.BindsModule.class,
          DetailsViewModel_HiltModules.BindsModule.class,
          GlobolNavigationViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LaunchViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules of its own, so it only inherits bindings from ActivityC and
   * its ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through FragmentCBuilderModule. It implements the thirteen fragment
   * injector interfaces listed, so each of those fragments is injected from a FragmentC instance.
   * It also installs the builder module that makes ViewWithFragmentC its child.
   */
  @Subcomponent(
      modules = App_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      DetailsFragment_GeneratedInjector, AccountsFragment_GeneratedInjector,
      AccountsPagerFragment_GeneratedInjector, DocumentsFragment_GeneratedInjector,
      SwipeHomeFragment_GeneratedInjector, HomeLanguageChoiceFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector, LaunchFragment_GeneratedInjector,
      TermConditionsFragment_GeneratedInjector, LoginFragment_GeneratedInjector,
      MapEmptyFragment_GeneratedInjector, IndoorMapFragment_GeneratedInjector,
      MapBoxOutdoorMapFragment_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ServiceCBuilderModule, with no modules of its own; it supplies the
   * AutoPlayService injector.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
      AutoPlayService_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          BluetoothModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ResourcesModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, App_GeneratedInjector {
  }

  /**
   * Installs ViewWithFragmentC as a child of the component listing this module, which is
   * FragmentC, and binds its Builder to ViewWithFragmentComponentBuilder.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        App_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Listed by ActivityC, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(App_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Listed by ActivityC, making ViewC its child.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(App_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, so view model components hang off the retained component and not
   * off ActivityC.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(App_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, making ActivityC its child.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(App_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Listed by SingletonC; dropping it there would leave ActivityRetainedC and everything below it
   * unreachable from the root.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        App_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by SingletonC, making ServiceC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(App_HiltComponents.ServiceC.Builder builder);
  }
}
