/*
 * Registers a Koin module that binds the app's storage, state and filter interfaces to their
 * implementations. Most bindings are `single`, so Koin builds each one lazily on first request and
 * then hands every consumer of that type the same instance; the filter classes and
 * EnvironmentSource are factories. Each `get()` inside a definition is resolved by its parameter
 * type when the object is created, so that type must have a definition registered in this module
 * or in another loaded one. Where one interface has two bindings, they are told apart by `named`
 * qualifiers, and injection sites must pass the matching qualifier.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.filter.LogFilter
import com.talsavio.orchestrator.filter.LogFilterManager
import com.talsavio.orchestrator.filter.MachineFilter
import com.talsavio.orchestrator.filter.ProcessScheduleFilter
import com.talsavio.orchestrator.filter.ProcessTypeFilter
import com.talsavio.orchestrator.filter.QueueFilter
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.filter.RobotStateFilter
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.DevicePreferencesRepositoryImpl
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.AddScheduleStoreImpl
import com.talsavio.orchestrator.state.AppVersionStorage
import com.talsavio.orchestrator.state.AppVersionTracker
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.AuthenticationStore
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.DefaultSettingsStore
import com.talsavio.orchestrator.state.DeviceSession
import com.talsavio.orchestrator.state.DeviceSessionStore
import com.talsavio.orchestrator.state.EnvironmentStore
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.state.FavoriteJobHolderImpl
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.FavoriteProcessesRepository
import com.talsavio.orchestrator.state.FavoriteProcessesStore
import com.talsavio.orchestrator.state.FilterManager
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.IdentityServiceSettings
import com.talsavio.orchestrator.state.JobDetailTempStorage
import com.talsavio.orchestrator.state.JobUpdatesSource
import com.talsavio.orchestrator.state.JobUpdatesStream
import com.talsavio.orchestrator.state.JobsListSource
import com.talsavio.orchestrator.state.JobsListStore
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.LoginTypeStorage
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.state.MachineSelectionStore
import com.talsavio.orchestrator.state.OnboardingState
import com.talsavio.orchestrator.state.OnboardingStateImpl
import com.talsavio.orchestrator.state.ServiceInfoSource
import com.talsavio.orchestrator.state.ProcessChangeNotifier
import com.talsavio.orchestrator.state.QueuesStore
import com.talsavio.orchestrator.state.QueuesStoreImpl
import com.talsavio.orchestrator.state.SavedUrlEventBus
import com.talsavio.orchestrator.state.SavedUrlEvents
import com.talsavio.orchestrator.state.ScheduleStore2
import com.talsavio.orchestrator.state.ScheduleStore
import com.talsavio.orchestrator.state.ServiceInfoCache
import com.talsavio.orchestrator.state.ServiceInfoListSource
import com.talsavio.orchestrator.state.ServiceInfoStore
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.state.TaskListState
import com.talsavio.orchestrator.state.TaskSearchState
import com.talsavio.orchestrator.state.TaskActions
import com.talsavio.orchestrator.state.TaskStateStore
import com.talsavio.orchestrator.state.WebHookState
import com.talsavio.orchestrator.state.WebHookStateSource
import com.talsavio.orchestrator.state.WelcomeFlagStorage
import com.talsavio.orchestrator.state.WelcomeFlagStore
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineFilterEvents
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineFilterStateImpl
import com.talsavio.orchestrator.presentation.ui.main.trigger.TriggerDataStore
import com.talsavio.orchestrator.presentation.ui.main.trigger.TriggerDataStoreImpl
import com.talsavio.preferences.AnalyticsSettings
import com.talsavio.preferences.AnalyticsSettingsImpl
import com.talsavio.preferences.secure.PreferenceScope
import com.talsavio.preferences.secure.SecureTokenStore
import com.talsavio.preferences.secure.TokenStore
import com.talsavio.preferences.session.PreferenceSessionStore
import com.talsavio.preferences.session.SessionStore
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.d.AppSettingsImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Building this top-level val only collects the definitions; nothing is created until the module
 * is handed to Koin at startup and a type is requested.
 */
val module = module {
    // Two AuthTokenSource singletons coexist here: one built with no arguments and one built from
    // an injected dependency. A caller picks one by passing the RuntimeAuthStorage or
    // DiskAuthStorage qualifier.
    single<AuthTokenSource>(named("RuntimeAuthStorage")) { AuthTokenStore() }

    single<AuthTokenSource>(named("DiskAuthStorage")) { AuthenticationStore(get()) }

    single<ServiceInfoListSource> { ServiceInfoCache() }

    single<ServiceInfoSource> { ServiceInfoStore(get()) }

    single<LoginTypeSource> { LoginTypeStorage(get()) }

    // The token store is built from a fixed preference scope rather than from the container, so
    // this binding depends on no other definition.
    single<TokenStore> { SecureTokenStore(PreferenceScope.PreferenceDefaults) }

    // The instance comes from the class's own getInstance accessor rather than a constructor. Koin
    // calls that accessor once, on first request, and keeps what it returns; the next two bindings
    // work the same way.
    single<AppSettings> { AppSettingsImpl.getInstance() }

    single<SessionStore> { PreferenceSessionStore.getInstance() }

    single<AnalyticsSettings> { AnalyticsSettingsImpl.getInstance() }

    single<CredentialStore> { IdentityServiceSettings(get()) }

    single<AppVersionStorage> { AppVersionTracker(get()) }

    single<WelcomeFlagStorage> { WelcomeFlagStore(get()) }

    single<OnboardingState> { OnboardingStateImpl(get()) }

    single<DeviceSession> { DeviceSessionStore(get()) }

    single<MachineSelectionState> { MachineSelectionStore() }

    single<AddScheduleStore> { AddScheduleStoreImpl(get()) }

    // Both ScheduleStore2 qualifiers build separate ScheduleStore objects, so data written through
    // FilteredScheduleTempStorage is not visible through TempScheduleStorage, and the reverse also
    // holds.
    single<ScheduleStore2>(named("FilteredScheduleTempStorage")) { ScheduleStore() }

    single<ScheduleStore2>(named("TempScheduleStorage")) { ScheduleStore() }

    single<SettingsStore> { DefaultSettingsStore() }

    // With no explicit type, this is registered under the concrete class JobDetailTempStorage, so
    // consumers must ask for that class rather than an interface.
    single { JobDetailTempStorage() }

    single<FavoriteJobHolder> { FavoriteJobHolderImpl() }

    // Callers that request ListSelectionController receive DevicePreferencesRepositoryImpl, built
    // from one dependency resolved by type.
    single<ListSelectionController> { DevicePreferencesRepositoryImpl(get()) }

    single<TriggerDataStore> { TriggerDataStoreImpl() }

    single<JobsListSource> { JobsListStore() }

    single<QueuesStore> { QueuesStoreImpl() }

    single<TaskActions> { TaskStateStore() }

    // One recently-removed holder per item type, told apart by qualifier.
    single(named("ReleaseUndoTracker")) { RecentlyRemovedHolder<ReleaseValue>() }

    // Generic arguments are erased, so Koin sees both holders as the same class,
    // RecentlyRemovedHolder. Without distinct qualifiers, the second definition would clash with
    // the first.
    single(named("FavoriteJobUndoTracker")) { RecentlyRemovedHolder<FavoriteJobDetailItem>() }

    // Filters get a new instance on every request.
    factory { ProcessTypeFilter(get(), get()) }

    // Each filter takes two constructor arguments resolved by type. Because these are factories,
    // those arguments are looked up again every time a filter is created.
    factory { RobotFilter(get(), get()) }

    factory { JobFilter(get(), get()) }

    factory { QueueFilter(get(), get()) }

    factory { LogFilterManager(get(), get()) }

    factory { RobotStateFilter(get(), get()) }

    factory { MachineFilter(get(), get()) }

    factory { LogFilter(get(), get()) }

    factory { JobFilterController(get(), get()) }

    factory { TaskFilter(get(), get()) }

    factory { ProcessScheduleFilter(get(), get()) }

    // FilterManager receives thirteen arguments, each resolved purely by its parameter type in
    // constructor order. Because the manager is a singleton, any factory-scoped arguments are
    // created once, when FilterProvider is first requested, and the manager keeps those instances.
    // Only other requesters get fresh filters.
    single<FilterProvider> {
        FilterManager(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // These singletons take no dependencies. Each state holder is shared by every injection site
    // and lives as long as the Koin container.
    single<TaskSearchState> { TaskListState() }

    single<FavoriteProcessesRepository> { FavoriteProcessesStore() }

    single<JobUpdatesSource> { JobUpdatesStream() }

    single<SelectionState> { FavoriteJobsStore() }

    // A class from the presentation package is bound here as a singleton, so every consumer of
    // MachineFilterEvents shares one instance.
    single<MachineFilterEvents> { MachineFilterStateImpl() }

    single<SavedUrlEvents> { SavedUrlEventBus() }

    // Every requester of ProcessChangeEvents gets the same ProcessChangeNotifier, so anything it
    // keeps persists across all of them.
    single<ProcessChangeEvents> { ProcessChangeNotifier() }

    single<WebHookStateSource> { WebHookState() }

    // Unlike the other stores this is a factory, so each request wraps its dependency in a new
    // EnvironmentStore.
    factory<EnvironmentSource> { EnvironmentStore(get()) }
}
