/*
 * Registers every screen's ViewModel factory in one Koin module, so a ViewModel is created on
 * request instead of at startup. Each entry passes an object or definition that Koin calls with
 * the requesting scope. The factories shown here each ask that scope for their constructor
 * arguments by type, and by name where a qualifier is given. Lookups happen at creation time, so
 * this list may appear before the modules that provide those dependencies.
 */
package com.talsavio.orchestrator.di

import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The module block only records definitions; no ViewModel or dependency is built until one is
 * requested.
 */
val presentationModule: Module = module {
    // Each factory object implements (Scope, ParametersHolder) -> T, which Kotlin accepts where
    // Koin expects a Scope.(ParametersHolder) -> T definition, so the registered ViewModel type
    // comes from the object's return type.
    viewModel(definition = SplashFactory)

    // MainScreenFactory and ProcessDetailFactory both request a definition named
    // "ReleaseUndoTracker", so one must be loaded into Koin before either screen's ViewModel is
    // created.
    viewModel(definition = MainScreenFactory)
    viewModel(definition = TenantListFactory)
    viewModel(definition = ProcessDetailFactory)
    viewModel(definition = QueueDetailFactory)
    viewModel(definition = AssetDetailFactory)
    viewModel(definition = SidebarFactory)

    // AddScheduleFactory and ScheduleSelectFactory both request AddScheduleStore by type, so it
    // must be resolvable when either ViewModel is created.
    viewModel(definition = ProcessEditFactory)
    viewModel(definition = AddScheduleFactory)
    viewModel(definition = ScheduleSelectFactory)

    // RuntimeSettingsFactory needs two AuthTokenSource definitions, named "RuntimeAuthStorage" and
    // "DiskAuthStorage", and fails if either is missing.
    viewModel(definition = SettingsViewModelFactory)
    viewModel(definition = RuntimeSettingsFactory)
    viewModel(definition = DeviceCountsFactory)
    viewModel(definition = FeedbackFactory)

    // login and start
    viewModel(definition = LoginFactory)
    viewModel(definition = LoginStateFactory)
    viewModel(definition = LoginScreenFactory)
    viewModel(definition = LoginFormFactory)
    viewModel(definition = LoginViewModelFactory)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = RuntimeAuthSessionFactory)
    viewModel(definition = OnPremiseCredentialsInputViewModelFactory)
    viewModel(definition = SavedUrlsFactory)
    viewModel(definition = AddUrlDialogViewModelFactory)
    viewModel(definition = InternetCheckerFactory)

    // main screen tabs and lists
    viewModel(definition = MainFactory)
    viewModel(definition = DashboardViewModelFactory)
    viewModel(definition = FavoriteJobViewModelDefinition)
    viewModel(definition = ReleaseUndoViewModelDefinition)
    viewModel(definition = ProcessSettingsDefinition)
    viewModel(definition = FilteredScheduleFactory)
    viewModel(definition = JobDetailFactory)
    viewModel(definition = ScreenshotsFactory)
    viewModel(definition = MachinesViewModelFactory)
    viewModel(definition = MachineDetailFactory)
    viewModel(definition = DashboardFactory)
    viewModel(definition = LicenseRuntimeFactory)
    viewModel(definition = LogsFactory)
    viewModel(definition = DashboardPanelDefinition)
    viewModel(definition = UserPanelFactory)
    viewModel(definition = RobotsFactory)
    viewModel(definition = RobotFactory)
    viewModel(definition = SchedulesDetailFactory)
    viewModel(definition = ScheduleListViewModelFactory)
    viewModel(definition = TriggerFactory)
    viewModel(definition = TransactionsFactory)
    viewModel(definition = AddQueueFactory)
    viewModel(definition = FilterDefinition)
    viewModel(definition = ReorderJobDefinition)
    viewModel(definition = ReorderProcessDefinition)

    // start job and schedules
    viewModel(definition = StartJobViewModelDefinition)
    viewModel(definition = SelectProcessViewModelFactory)
    viewModel(definition = SelectMachineViewModelFactory)
    viewModel(definition = SelectRobotsViewModelFactory)
    viewModel(definition = SelectUserViewModelFactory)
    viewModel(definition = AddScheduleViewModelFactory)
    viewModel(definition = ScheduleDetailsFactory)
    viewModel(definition = ScheduleEditorFactory)
    viewModel(definition = SelectQueueViewModelFactory)
    viewModel(definition = AddScheduleDefinition)
    viewModel(definition = TimezoneViewModelFactory)

    // tasks
    viewModel(definition = JobEditViewModelDefinition)
    viewModel(definition = MainPanelFactory)
    viewModel(definition = MainPanelDetailFactory)
    viewModel(definition = ForwardTaskFactory)
    viewModel(definition = ReorderTaskDefinition)
    viewModel(definition = TaskCommentsDefinition)
    viewModel(definition = TaskFormDefinition)

    // settings
    viewModel(definition = AppearanceSettingsFactory)
    viewModel(definition = BiometricSettingsFactory)
    viewModel(definition = NotificationSettingsFactory)
    viewModel(definition = TelemetrySettingsFactory)
    viewModel(definition = DebugUiFactory)
    viewModel(definition = AnalyticsLoggerDefinition)
}
