/*
 * Fills a Koin Module with the app's bean definitions. The object is itself a (Module) -> Unit, so
 * it can be passed wherever a module-building lambda is expected. Each call pairs a definition
 * object, a Koin Definition that builds an instance from the resolving Scope and its parameters,
 * with the type given to single or factory, and that type becomes the lookup key. Singles keep one
 * shared instance per Koin container, and one of them is also exposed under a second type through
 * bind. Factories build a new instance on every lookup. This call only records definitions; it
 * constructs nothing.
 */
package com.talsavio.orchestrator.di

import androidx.lifecycle.ProcessLifecycleOwner
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.biometric.BiometricAuthForcer
import com.talsavio.orchestrator.app.environment.ActivityScope
import com.talsavio.orchestrator.app.environment.ActivityTracker
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.app.lifecycle.CacheRegistry
import com.talsavio.orchestrator.app.locale.LocaleManager
import com.talsavio.orchestrator.app.tracking.SessionTracker
import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.notification.NotificationTokenSource
import com.talsavio.orchestrator.repository.AlertsPagingRepository
import com.talsavio.orchestrator.repository.AppShortcutsManager
import com.talsavio.orchestrator.repository.AssetDataSource
import com.talsavio.orchestrator.repository.AssetRepository
import com.talsavio.orchestrator.repository.BucketTaskService
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.FavoriteSyncStore
import com.talsavio.orchestrator.repository.FolderPagedDataSource
import com.talsavio.orchestrator.repository.FolderPagingSource
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.JobScreenshotSource
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.LogPagingSource
import com.talsavio.orchestrator.repository.LoginService
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.MachineLicenseDataSource
import com.talsavio.orchestrator.repository.MachinePagingSource
import com.talsavio.orchestrator.repository.MachineValuesPagingSource
import com.talsavio.orchestrator.repository.SuspendableTask
import com.talsavio.orchestrator.repository.PermissionChecker
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.repository.ProcessingStatsRepository
import com.talsavio.orchestrator.repository.QueueDataSource
import com.talsavio.orchestrator.repository.QueueDefinitionDataSource
import com.talsavio.orchestrator.repository.QueueEditor
import com.talsavio.orchestrator.repository.QueueProcessViewModel
import com.talsavio.orchestrator.repository.QueueTransactionItemsDataSource
import com.talsavio.orchestrator.repository.QueueViewModel
import com.talsavio.orchestrator.repository.QueuesPagingSource
import com.talsavio.orchestrator.repository.QueuesRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.repository.RobotInfoSource
import com.talsavio.orchestrator.repository.RobotsDataSource
import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.repository.ScheduleDataSource
import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.repository.ScheduleViewModel2
import com.talsavio.orchestrator.repository.ScheduleViewModel3
import com.talsavio.orchestrator.repository.ServiceInfoSource
import com.talsavio.orchestrator.repository.SessionController
import com.talsavio.orchestrator.repository.SessionManager
import com.talsavio.orchestrator.repository.SessionRequest
import com.talsavio.orchestrator.repository.StatsRepository
import com.talsavio.orchestrator.repository.StoredValue
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.repository.TaskCommentsPager
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.repository.TaskRepository
import com.talsavio.orchestrator.repository.TaskUsersDataSource
import com.talsavio.orchestrator.repository.TriggerCountViewModel
import com.talsavio.orchestrator.repository.TriggerDataSource
import com.talsavio.orchestrator.repository.UrlValidationListener
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.repository.WebHookNotificationProcessor
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.misc.eventmap.NotificationHandler
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountRepository
import com.talsavio.orchestrator.presentation.ui.main.MainViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormFileManager
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.orchestrator.websocket.WebsocketManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind

/** Registers the app's single and factory bean definitions with the module. */
internal object AppModuleDefinition : (Module) -> Unit {
  /** Each class appears only once in this list. */
  override fun invoke(builder: Module) {
    // The type argument, not the class of the definition object, is what get<ActivityTracker>()
    // matches. Because a Definition is typed by its result, a definition object that does not
    // produce an ActivityTracker would not compile against this call.
    builder.single<ActivityTracker>(definition = CacheRegistryDefinition)
    // The definition object's name does not follow the class it is registered under (here
    // AppShortcutsManager is built by AnalyticsTrackerFactory): check the object itself.
    builder.single<AppShortcutsManager>(definition = AnalyticsTrackerFactory) bind UrlValidationListener::class
    // single keeps one AppEnvironment for the life of the Koin container. It is built on first
    // resolution unless eager creation is requested, so an exception thrown inside
    // ContextServiceFactory surfaces at that first lookup rather than when this line runs.
    builder.single<AppEnvironment>(definition = ContextServiceFactory)
    builder.single<ActivityScope>(definition = ActivityScopeFactory)
    // AnalyticsGateway comes from the separate com.talsavio.analytics package but is still
    // registered here. It is shared app-wide like the other singles above it.
    builder.single<AnalyticsGateway>(definition = AnalyticsClientDefinition)
    builder.single<RestrictionRepository>(definition = ApiHandlerFactory)
    builder.single<AnalyticsPropertyProvider>(definition = AnalyticsServiceFactory)
    builder.single<AppearanceSetting>(definition = AnalyticsDefinition)
    // This forcer is a single while BiometricAuthenticator below is a factory. Every holder of a
    // BiometricAuthForcer therefore sees the same instance, even though each authenticator lookup
    // yields a new object.
    builder.single<BiometricAuthForcer>(definition = BiometricDefinition)
    builder.single<LanguageProvider>(definition = ApiClientFactoryDefinition)
    builder.single<LocaleManager>(definition = LocaleDefinition)
    // As a single, one WebsocketManager serves every consumer, so any state it keeps is visible
    // app-wide until the Koin container is stopped.
    builder.single<WebsocketManager>(definition = AuthStorageDefinition)
    // From here on most entries are factories. Each get or inject runs the definition again and
    // returns a fresh object, so nothing held in one caller's instance is seen by another's. The
    // few singles interleaved below, NotificationHandler and WebSettingsProvider, are the
    // exceptions.
    builder.factory<AlertsPagingRepository>(definition = ConnectionDefinition)
    builder.factory<QueueEditor>(definition = SyncServiceFactory)
    builder.factory<PermissionChecker>(definition = DefaultServiceFactory)
    builder.factory<AssetDataSource>(definition = OperationFactory)
    builder.factory<AssetRepository>(definition = ExecutionServiceFactory)
    builder.factory<BiometricAuthenticator>(definition = ViewFactory)
    builder.factory<LoginStateProvider>(definition = RuntimeRepositoryFactory)
    builder.factory<ServiceInfoSource>(definition = ConnectionServiceFactory)
    builder.factory<ProcessingStatsRepository>(definition = ProcessDefinitionFactory)
    builder.factory<RealmItemStore>(definition = RobotRepositoryFactory)
    // Although it comes from the debug UI package, this binding is added unconditionally. Any
    // build that applies this module can resolve DeviceActionCountRepository.
    builder.factory<DeviceActionCountRepository>(definition = DeviceCountsPresenterFactory)
    builder.factory<ProcessUpdateApi>(definition = UserSessionFactory)
    builder.factory<QueueViewModel>(definition = FolderRepositoryFactory)
    // ScheduleViewModel, ScheduleViewModel2 and ScheduleViewModel3 are distinct types, so each has
    // its own key and the three registrations do not collide.
    builder.factory<ScheduleViewModel2>(definition = RuntimeAuthServiceFactory)
    builder.factory<ScheduleViewModel3>(definition = TempScheduleServiceFactory)
    builder.factory<JobsRepository>(definition = RuntimeAuthProcessFactory)
    builder.factory<FavoriteProcessRepository>(definition = RuntimeAuthRefreshFactory)
    builder.factory<FolderPagedDataSource>(definition = ConfigWrapperFactory)
    builder.factory<FoldersRepository>(definition = ClientBindingFactory)
    builder.factory<FolderPagingSource>(definition = DeviceInfoFactory)
    builder.factory<StatsRepository>(definition = LicenseFactory)
    // This is a single placed among factories. Every factory-built object that asks for a
    // NotificationHandler receives the same instance, not a new one per lookup.
    builder.single<NotificationHandler>(definition = TrackerDefinition)
    builder.factory<JobScreenshotSource>(definition = SessionManagerDefinition)
    builder.factory<JobsPagingRepository>(definition = AuthServiceDefinition)
    builder.factory<RobotInfoSource>(definition = ProxyServiceDefinition)
    builder.factory<FavoriteJobsState>(definition = HttpClientDefinition)
    builder.factory<LogPagingSource>(definition = ServiceStateFactory)
    builder.factory<FavoriteSyncStore>(definition = ScopeStateFactory)
    builder.factory<MachineLicenseDataSource>(definition = ViewStateFactory)
    builder.factory<MachinePagingSource>(definition = SessionStateFactory)
    builder.factory<MachineValuesPagingSource>(definition = ServiceBundleFactory)
    // Registered as a plain factory, so each lookup of MainViewModel builds a new one. Any reuse
    // across lookups has to come from how the caller obtains it, not from this entry.
    builder.factory<MainViewModel>(definition = MainViewModelFactory)
    builder.factory<SessionController>(definition = AuthStorageFactory)
    builder.factory<NotificationTokenSource>(definition = LogEntryFactory)
    builder.factory<StoredValue>(definition = SettingsManagerFactory)
    builder.factory<SavedUrlRepository>(definition = CredentialStoreFactory)
    // WebSettingsProvider is shared as a single, unlike the factories around it. All consumers
    // read from and write to one instance.
    builder.single<WebSettingsProvider>(definition = DefaultSettingsFactory)
    builder.factory<SuspendableTask>(definition = ScheduleSyncServiceFactory)
    builder.factory<PermissionsRepository>(definition = FolderSyncServiceFactory)
    builder.factory<ProcessDataSource>(definition = AuthenticationServiceFactory)
    // ReleaseRepository is one of the few entries whose definition object is named after the type
    // it is registered under.
    builder.factory<ReleaseRepository>(definition = ReleaseRepositoryFactory)
    builder.factory<QueuesPagingSource>(definition = TokenProviderFactory)
    builder.factory<QueueTransactionItemsDataSource>(definition = RequestFactory)
    builder.factory<QueueDataSource>(definition = OrderServiceFactory)
    builder.factory<QueuesRepository>(definition = MessageQueueFactory)
    builder.factory<QueueDefinitionDataSource>(definition = SettingsServiceDefinition)
    builder.factory<QueueProcessViewModel>(definition = RequestServiceDefinition)
    builder.factory<SessionRequest>(definition = UrlInterceptorDefinition)
    // Each resolution of RobotsPagingRepository gets a fresh instance. That instance is separate
    // from the RobotsDataSource built on the next line.
    builder.factory<RobotsPagingRepository>(definition = SocketServiceDefinition)
    builder.factory<RobotsDataSource>(definition = AccountServiceFactory)
    builder.factory<ScheduleViewModel>(definition = TempScheduleStorageFactory)
    builder.factory<ScheduleDataSource>(definition = ProcessStateFactory)
    builder.factory<WebHookRepository>(definition = RuntimeSessionFactory)
    builder.factory<LoginService>(definition = JobSessionFactory)
    builder.factory<SessionManager>(definition = ProxyStorageFactory)
    builder.factory<JobsRemoteDataSource>(definition = AuthSessionFactory)
    builder.factory<TaskCommentsPager>(definition = JobQueueFactory)
    builder.factory<TaskDataSource>(definition = TaskSchedulerFactory)
    builder.factory<TaskUsersDataSource>(definition = MachineRepositoryFactory)
    builder.factory<TaskApi>(definition = ExecutionDataServiceFactory)
    builder.factory<FormFileManager>(definition = TasksFormViewModelFactory)
    // BucketTaskService is a factory, so two callers that each resolve it hold separate objects.
    builder.factory<BucketTaskService>(definition = SessionManagerFactory)
    builder.factory<TriggerDataSource>(definition = ProcessServiceFactory)
    builder.factory<TriggerCountViewModel>(definition = ServiceFactory)
    builder.factory<TaskRepository>(definition = ProfileServiceFactory)
    builder.factory<UrlValidationRepository>(definition = UrlInterceptorFactory)
    builder.factory<CurrentUserRepository>(definition = StorageSyncFactory)
    builder.factory<WebHookNotificationProcessor>(definition = RuntimeConfigFactory)
    // This is the last factory. Only the two lambda singles below follow it, and they build their
    // instances inline instead of through a named definition object.
    builder.factory<WebsocketFeatureFlagProvider>(definition = FeatureFlagsDefinition)
    // The key here is the inferred type, CacheRegistry. androidContext() requires the Koin
    // application to have been started with an Android context and throws on resolution otherwise.
    // The registry gets the app's cache directory, the same File for the whole process.
    builder.single { CacheRegistry(androidContext().cacheDir) }
    // ProcessLifecycleOwner.get() returns the lifecycle of the whole process, not of any one
    // activity. The single SessionTracker therefore follows the app moving between foreground and
    // background, independent of individual screens.
    builder.single { SessionTracker(ProcessLifecycleOwner.get().lifecycle) }
  }
}
