package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.biometric.BiometricAuthForcer
import com.talsavio.orchestrator.app.lifecycle.ActivityScope
import com.talsavio.orchestrator.app.lifecycle.ActivityTracker
import com.talsavio.orchestrator.app.lifecycle.AppEnvironment
import com.talsavio.orchestrator.app.locale.AppLocale
import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.notification.NotificationTokenSource
import com.talsavio.orchestrator.repository.AlertsPagingRepository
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
import com.talsavio.orchestrator.data.repository.OrchestratorLanguageProcessor
import com.talsavio.orchestrator.repository.PermissionChecker
import com.talsavio.orchestrator.repository.PermissionsRefresher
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
import com.talsavio.orchestrator.data.repository.WebHookNotificationProcessor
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

/** Registers the app's single and factory bean definitions with the module. */
internal object AppModuleDefinition : (n.b.b.h.a) -> Unit {
  /**
   * Every entry below has the same shape. The result of builder.b() is passed to n.b.b.e.a as its
   * first argument and is also the receiver of g, so an entry that used only one of the two calls
   * would not match the rest. All 81 entries pass null third and emptyList() sixth. Only the
   * class, the fourth argument, the Single or Factory kind and the matching form of d vary.
   */
  override fun invoke(builder: n.b.b.h.a) {
    // Entries of kind Single always close with builder.d(false, false), while Factory entries
    // close with the one-argument builder.d(false). Changing an entry's kind means changing that
    // last argument too, so it keeps the pairing every entry here follows. The first twelve
    // entries, plus NotificationHandler and WebSettingsProvider further down, make up the 14
    // Single entries. The other 67 are Factory.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ActivityTracker::class,
        null,
        CacheRegistryDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    // The fourth argument supplies what is registered under the class before it, and its name does
    // not follow that class. Here UrlValidationListener is paired with AnalyticsTrackerFactory.
    // When moving or copying an entry, carry the class and its fourth argument together, and check
    // the object itself rather than going by its name.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        UrlValidationListener::class,
        null,
        AnalyticsTrackerFactory,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AppEnvironment::class,
        null,
        ContextServiceFactory,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ActivityScope::class,
        null,
        ActivityScopeFactory,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AnalyticsGateway::class,
        null,
        AnalyticsClientDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        RestrictionRepository::class,
        null,
        ApiHandlerFactory,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AnalyticsPropertyProvider::class,
        null,
        AnalyticsServiceFactory,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AppearanceSetting::class,
        null,
        AnalyticsDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        BiometricAuthForcer::class,
        null,
        BiometricDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        LanguageProvider::class,
        null,
        ApiClientFactoryDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AppLocale::class,
        null,
        LocaleDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        WebsocketManager::class,
        null,
        AuthStorageDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    // From here the entries switch to kind Factory and to the one-argument builder.d(false). The
    // two Single entries that appear later keep the two-argument form.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AlertsPagingRepository::class,
        null,
        ConnectionDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueueEditor::class,
        null,
        SyncServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        PermissionChecker::class,
        null,
        DefaultServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AssetDataSource::class,
        null,
        OperationFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        AssetRepository::class,
        null,
        ExecutionServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        BiometricAuthenticator::class,
        null,
        ViewFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        LoginStateProvider::class,
        null,
        RuntimeRepositoryFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ServiceInfoSource::class,
        null,
        ConnectionServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ProcessingStatsRepository::class,
        null,
        ProcessDefinitionFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        RealmItemStore::class,
        null,
        RobotRepositoryFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        DeviceActionCountRepository::class,
        null,
        DeviceCountsPresenterFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ProcessUpdateApi::class,
        null,
        UserSessionFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueueViewModel::class,
        null,
        FolderRepositoryFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    // ScheduleViewModel, ScheduleViewModel2 and ScheduleViewModel3 are three distinct imported
    // classes. Each has its own entry and its own fourth argument, so these are not repeat entries
    // for one class.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ScheduleViewModel2::class,
        null,
        RuntimeAuthServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ScheduleViewModel3::class,
        null,
        TempScheduleServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        JobsRepository::class,
        null,
        RuntimeAuthProcessFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FavoriteProcessRepository::class,
        null,
        RuntimeAuthRefreshFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FolderPagedDataSource::class,
        null,
        ConfigWrapperFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FoldersRepository::class,
        null,
        ClientBindingFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FolderPagingSource::class,
        null,
        DeviceInfoFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        StatsRepository::class,
        null,
        LicenseFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    // NotificationHandler is a Single entry placed among Factory ones, so it keeps
    // builder.d(false, false).
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        NotificationHandler::class,
        null,
        TrackerDefinition,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        JobScreenshotSource::class,
        null,
        SessionManagerDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        JobsPagingRepository::class,
        null,
        AuthServiceDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        RobotInfoSource::class,
        null,
        ProxyServiceDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FavoriteJobsState::class,
        null,
        HttpClientDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        LogPagingSource::class,
        null,
        ServiceStateFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FavoriteSyncStore::class,
        null,
        ScopeStateFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        MachineLicenseDataSource::class,
        null,
        ViewStateFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        MachinePagingSource::class,
        null,
        SessionStateFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        MachineValuesPagingSource::class,
        null,
        ServiceBundleFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        MainViewModel::class,
        null,
        MainViewModelFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        SessionController::class,
        null,
        AuthStorageFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        NotificationTokenSource::class,
        null,
        LogEntryFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        StoredValue::class,
        null,
        SettingsManagerFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        SavedUrlRepository::class,
        null,
        CredentialStoreFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    // WebSettingsProvider is also Single and takes the two-argument builder.d(false, false),
    // unlike its Factory neighbours.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        WebSettingsProvider::class,
        null,
        DefaultSettingsFactory,
        n.b.b.e.e.Single,
        emptyList(),
        builder.d(false, false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        OrchestratorLanguageProcessor::class,
        null,
        ScheduleSyncServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        PermissionsRefresher::class,
        null,
        FolderSyncServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ProcessDataSource::class,
        null,
        AuthenticationServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    // AuthSessionFactory2 here and AuthSessionFactory for JobsRemoteDataSource are different
    // objects. The same goes for SessionManagerDefinition and SessionManagerFactory,
    // AuthStorageDefinition and AuthStorageFactory, and UrlInterceptorDefinition and
    // UrlInterceptorFactory. Swapping one of these for its look-alike puts a different producer
    // under the class.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ReleaseRepository::class,
        null,
        AuthSessionFactory2,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueuesPagingSource::class,
        null,
        TokenProviderFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueueTransactionItemsDataSource::class,
        null,
        RequestFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueueDataSource::class,
        null,
        OrderServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueuesRepository::class,
        null,
        MessageQueueFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueueDefinitionDataSource::class,
        null,
        SettingsServiceDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        QueueProcessViewModel::class,
        null,
        RequestServiceDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        SessionRequest::class,
        null,
        UrlInterceptorDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        RobotsPagingRepository::class,
        null,
        SocketServiceDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        RobotsDataSource::class,
        null,
        AccountServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ScheduleViewModel::class,
        null,
        TempScheduleStorageFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        ScheduleDataSource::class,
        null,
        ProcessStateFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        WebHookRepository::class,
        null,
        RuntimeSessionFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        LoginService::class,
        null,
        JobSessionFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        SessionManager::class,
        null,
        ProxyStorageFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        JobsRemoteDataSource::class,
        null,
        AuthSessionFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TaskCommentsPager::class,
        null,
        JobQueueFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TaskDataSource::class,
        null,
        TaskSchedulerFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TaskUsersDataSource::class,
        null,
        MachineRepositoryFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TaskApi::class,
        null,
        ExecutionDataServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        FormFileManager::class,
        null,
        TasksFormViewModelFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        BucketTaskService::class,
        null,
        SessionManagerFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TriggerDataSource::class,
        null,
        ProcessServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TriggerCountViewModel::class,
        null,
        ServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        TaskRepository::class,
        null,
        ProfileServiceFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        UrlValidationRepository::class,
        null,
        UrlInterceptorFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        CurrentUserRepository::class,
        null,
        StorageSyncFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        WebHookNotificationProcessor::class,
        null,
        RuntimeConfigFactory,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
    // Each class appears only once in this list. With the third argument null throughout, the
    // class is the only thing among an entry's first three arguments that tells it apart. A new
    // entry should therefore use a class not yet listed.
    builder.b().g(
      n.b.b.e.a(
        builder.b(),
        WebsocketFeatureFlagProvider::class,
        null,
        FeatureFlagsDefinition,
        n.b.b.e.e.Factory,
        emptyList(),
        builder.d(false),
      )
    )
  }
}
