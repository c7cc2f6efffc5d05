/*
 * Drives the main screen by turning folder lookups, pending notification details, permission
 * changes and sign-out requests into calls on the session controller and navigation handler, and
 * into one-shot LiveData events for the screen. A pending notification detail flows through
 * fetchFolderForNotification, which loads and selects the target folder and, when the fetched id
 * matches, applies the destination through resetAndApplyDestination. The quick-action permission
 * is held in hasQuickActionPermission; every navigation refresh reads it, and it is recomputed
 * whenever its registered sources emit non-null values. Logout reads the stored login type and
 * settings to pick a destination before clearing them, so those steps must stay in that order.
 */
package com.talsavio.orchestrator.presentation.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.pushnotification.trackAnalyticsPushNotificationSettingsEvent
import com.talsavio.analytics.tasks.sort.trackSavedTaskSortTypes
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.analytics.buildNotificationProperties
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.language.SupportedLanguages
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.SessionController
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServiceInfoSource
import com.talsavio.orchestrator.state.WebHookStateSource
import com.talsavio.orchestrator.state.AppVersionStorage
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.eventmap.NotificationDestination
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.isUrlValidationEnabled
import com.talsavio.orchestrator.misc.extensions.toAnalyticsSortType
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.drawer.hasTasksPermission
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.realm.models.DeviceActionType
import kotlinx.coroutines.launch

class MainActivityViewModel(
    private val mainActivityRepository: SessionController,
    private val deviceActionCountsRepository: RealmItemStore,
    private val whatsNewTutorialStorage: AppVersionStorage,
    private val loginTypeStorage: LoginTypeSource,
    private val cloudRpaServiceSelectionStorage: ServiceInfoSource,
    private val urlValidationRepository: UrlValidationRepository,
    private val settingsRepository: WebHookRepository,
    private val loginRepository: FavoriteJobsState,
    private val processRepository: ReleaseRepository,
    private val folderNavigationRepository: FoldersRepository,
    private val webHookStateStorage: WebHookStateSource,
    private val mainActivityNavigationHandler: MainViewModel,
    private val taskSortSelectionStorage: ListSelectionController,
    private val permissionsRepository: PermissionsRepository,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val identityServiceUrlStorage: CredentialStore,
    private val analyticsManager: AnalyticsGateway,
    private val analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider,
    private val userInfoRepository: CurrentUserRepository,
    private val jobPermissionTracker: JobsPermissions,
) : UserAwareViewModel() {

    /**
     * Set by applyNavigationDestination to whether the last applied destination carried an action;
     * handleWhatsNewTutorial reads it to hold back the app-launch prompt while such a destination
     * is shown.
     */
    private var hasSelectedFolder = false

    private val contentChangeEvent = SingleLiveEvent<Unit>()
    private val appLaunchEvent = SingleLiveEvent<DeviceActionType>()
    private val _quickActionSeen = SingleLiveEvent<Boolean>()
    private val folderSelectedFlag = SingleLiveEvent<Boolean>()
    private val logoutDestination = SingleLiveEvent<LogoutTarget>()
    /**
     * Holds the current quick-action permission. It is written only by updateQuickActionPermission
     * and only when the value changes, and it is read as false while still unset.
     */
    private val hasQuickActionPermission = SingleMutableLiveEvent<Boolean>()
    private val internetConnection = ErrorViewModel()
    private val loadingFlag = SingleLiveEvent<Boolean>()

    private val _folderChangedEvent = SingleLiveEvent<Unit>()
    private val _navigationRefreshEvent = SingleLiveEvent<Unit>()

    /**
     * Receives pending notification details from the navigation handler through the source added
     * in observeSources.
     */
    private val destinationEvent =
        SingleMutableLiveEvent<NotificationDestination>()
    /**
     * Attached for the ViewModel's whole lifetime so destinationEvent stays observed even when no
     * screen watches it, letting its source deliver pending details; onCleared removes it.
     */
    private val noOpObserver = Observer<NotificationDestination> { }

    /**
     * Task-user state that is passed to the navigation handler as the tasks permission tracker and
     * also feeds the quick-action permission.
     */
    private val navigationState = TaskUserViewModel()

    init {
        // The forever observer is attached before the sources are registered, so destinationEvent
        // is already observed when its source is added.
        destinationEvent.observeForever(noOpObserver)
        observeSources()
    }

    private fun observeSources() {
        // Recomputes the quick-action permission and pushes it to navigation whenever scheduling
        // permission or task-user data emits a non-null value; null emissions are ignored.
        hasQuickActionPermission.addSource(jobPermissionTracker.schedulingPermission) {
            if (it != null) {
                updateQuickActionPermission()
                updateQuickActionsState()
            }
        }

        hasQuickActionPermission.addSource(navigationState.getTaskUserLiveData()) {
            if (it != null) {
                updateQuickActionPermission()
                updateQuickActionsState()
            }
        }

        // Each non-null pending detail starts a folder fetch. The destination itself is applied
        // only after that fetch resolves the folder.
        destinationEvent.addSource(mainActivityNavigationHandler.getPendingDetail()) { destination ->
            if (destination != null) {
                fetchFolderForNotification(destination)
            }
        }
    }

    /**
     * Runs only when the server supports folders: with no current folder it loads the first
     * available one, otherwise it re-checks the stored folder against the server.
     */
    fun loadInitialFolder() {
        if (orchestratorSupportFeatureManager.supportsFolders()) {
            if (UserManager.instance.getCurrentFolder == null) {
                onFetchNextFolder()
            } else {
                // The current folder is read a second time and null-checked again, so a folder
                // cleared between the two reads is skipped rather than validated.
                val folder = UserManager.instance.getCurrentFolder
                if (folder != null) validateCurrentFolder(folder = folder)
            }
        }
    }

    /**
     * Takes the first paged item of the folder list. A failed request or an empty list gives null,
     * which handleFolderResult treats as having no folder. A retry from the connection dialog
     * re-runs the whole fetch.
     */
    private fun onFetchNextFolder() {
        viewModelScope.launch {
            val response = folderNavigationRepository.getFolders()
            val nextFolder =
                if (response.isSuccess()) {
                    (response as ApiResult.Success<*>).dataOrNull<FoldersResponse>()?.pagedItems?.firstOrNull()
                } else null

            handleFolderResult(item = nextFolder, response = response) {
                onFetchNextFolder()
            }
        }
    }

    /**
     * Flushes pending web-hook events, and only after a successful flush records the
     * push-notification settings in analytics.
     */
    private fun updateWebHooks() {
        viewModelScope.launch {
            val requestResult = settingsRepository.flushPendingEvents()

            if (requestResult.isSuccess()) {
                // Handle analytics related web hook state update
                val isWebHookEnabled = settingsRepository.observeWebHookState.value == true
                analyticsManager.trackAnalyticsPushNotificationSettingsEvent(
                    buildNotificationProperties(
                        getWebHookEvents(isWebHookEnabled),
                        orchestratorSupportFeatureManager.isOrchestratorUpdated(),
                    ),
                )
            }
        }
    }

    /**
     * Only the identity-server types, CloudRpa and OnPremiseSso, are cleared. OnPremiseBasic stays stored:
     * its return visit goes straight to the credentials screen, without the address step that sets it.
     */
    private fun resetLoginStateIfNeeded() {
        val loginType = loginTypeStorage.loginType
        if (loginType == LoginType.CloudRpa || loginType == LoginType.OnPremiseSso) {
            loginTypeStorage.clear()
        }

        analyticsSuperPropertiesRefresher.reportProperties()
    }

    /**
     * Launches the release refresh in viewModelScope. Callers return at once and do not wait for
     * it to finish.
     */
    private fun checkAndRemoveDeletedProcesses() {
        viewModelScope.launch {
            processRepository.refresh()
        }
    }

    /**
     * Sends nothing unless the server supports tasks and the user has the tasks permission.
     * Otherwise it records the task user type and the two saved sort settings.
     */
    private fun sendAnalyticsEvent() {
        if (orchestratorSupportFeatureManager.supportsTasks() && hasTasksPermission()) {
            val taskUserType = navigationState.getTaskUser().toAnalyticsType()
            val taskSortTypeText = taskSortSelectionStorage.getSortType().toAnalyticsSortType()
            val taskViewSettingText = taskSortSelectionStorage.getDetails().toAnalyticsSortType()

            analyticsManager.trackSavedTaskSortTypes(
                taskAnalyticsUserType = taskUserType,
                quickActionsSortType = taskSortTypeText,
                tasksOverViewSortType = taskViewSettingText,
                isAction = orchestratorSupportFeatureManager.isOrchestratorUpdated(),
            )
        }
    }

    /**
     * Example: if neither supportsQuickActions nor isQuickActionsEnabled is true, the result is
     * false whatever the permissions are; if either is true, scheduling permission alone is
     * enough, and so is a task role on a server that supports tasks.
     */
    private fun updateQuickActionPermission() {
        val oldPermission = hasQuickActionPermission.value
        val hasSchedulePermission = jobPermissionTracker.canUseScheduling()

        val isTaskPermission =
            navigationState.hasTaskRole() && orchestratorSupportFeatureManager.supportsTasks()

        val finalResult = if (orchestratorSupportFeatureManager.supportsQuickActions() ||
            orchestratorSupportFeatureManager.isQuickActionsEnabled()
        ) {
            hasSchedulePermission || isTaskPermission
        } else {
            false
        }

        // Writing only on change keeps hasQuickActionPermission from emitting repeated equal
        // values to its observers.
        if (oldPermission != finalResult) {
            hasQuickActionPermission.value = finalResult
        }
    }

    /**
     * Shows loading around the fetch of the notification's organization unit. If the fetch fails,
     * the retry action re-runs this whole method with the same destination.
     */
    private fun fetchFolderForNotification(destination: NotificationDestination) {
        viewModelScope.launch {
            loadingFlag.value = true
            val folderIdTarget = destination.notificationEvent.organizationUnitId?.toLong()
            val response = folderNavigationRepository.fetchFolder(folderIdTarget)
            loadingFlag.value = false
            val folder =
                if (response.isSuccess()) {
                    (response as ApiResult.Success<*>).dataOrNull<FolderPagedItem>()
                } else null

            handleFolderResult(item = folder, response = response) {
                fetchFolderForNotification(destination)
            }

            // The destination is applied only when the fetched folder's id equals the requested
            // id, so a fetch that resolved a different folder selects that folder but does not
            // navigate.
            val folderId = folder?.id?.toLong()
            if (folderId == folderIdTarget) {
                onDestinationSelected(destination)
            }
        }
    }

    /**
     * With no folder, user preferences are cleared and navigation is refreshed; otherwise the
     * folder becomes the selection. In both cases the response then goes to the connection
     * handling with the retry callback.
     */
    private fun handleFolderResult(
        item: FolderPagedItem?,
        response: ApiResult<*>,
        callback: () -> Unit,
    ) {
        if (item == null) {
            mainActivityRepository.clearUserPreferences()
            updateQuickActionsState()
        } else {
            mainActivityRepository.selectFolder(item)
        }
        handleRequestResult(response = response, callback = callback)
    }

    /**
     * Gives the response to the connection error handler, which keeps the callback as its retry.
     * Failure and error results also drop the pending navigation detail, so it is not applied
     * later.
     */
    private fun handleRequestResult(
        response: ApiResult<*>,
        callback: () -> Unit,
    ) {
        internetConnection.dispatchResponse(response = response) {
            callback()
        }
        if (response is ApiResult.Failure || response is ApiResult.ErrorResult) {
            mainActivityNavigationHandler.clearPending()
        }
    }

    /**
     * Re-fetches the stored folder by id. A folder without an id is not checked, and a failed
     * request leaves the stored folder as it is apart from the retry offer.
     */
    private fun validateCurrentFolder(folder: FolderPagedItem) {
        val folderIdStr = folder.id?.toLong()
        if (folderIdStr != null) {
            viewModelScope.launch {
                val response = folderNavigationRepository.fetchFolder(folderIdStr, folder.displayName)
                if (response.isSuccess()) {
                    (response as ApiResult.Success<*>).dataOrNull<FolderPagedItem>()?.also {
                        // A change in the personal-workspace flag refreshes the current user from
                        // the server with a loading indicator. Only when that flag is unchanged
                        // does a renamed folder replace the stored selection.
                        if (it.isPersonalWorkspace != folder.isPersonalWorkspace) {
                            viewModelScope.launch {
                                loadingFlag.value = true
                                userInfoRepository.fetchCurrentUser(refreshCache = true)
                                loadingFlag.value = false
                            }
                        } else if (folder.displayName != it.displayName) {
                            mainActivityRepository.selectFolder(it)
                        }
                    }
                }
                handleRequestResult(response = response) {
                    validateCurrentFolder(folder = folder)
                }
            }
        }
    }

    /**
     * Refreshes releases and web hooks, drops app shortcuts, then applies the destination; with no
     * destination it only resets the navigation state.
     */
    private fun resetAndApplyDestination(
        destination: NotificationDestination? = null,
    ) {
        checkAndRemoveDeletedProcesses()
        updateWebHooks()
        mainActivityRepository.clearAppShortcuts()
        applyNavigationDestination(destination = destination)
    }

    /**
     * Pushes the current permission state to the navigation handler, reading an unset quick-action
     * permission as false.
     */
    private fun updateQuickActionsState() {
        val hasQuickAction = hasQuickActionPermission.value ?: false
        mainActivityNavigationHandler.refresh(
            tasksPermissionTracker = navigationState,
            isAppResumed = hasQuickAction,
            shouldLogout = loginTypeStorage.loginType.isCloud,
        )
    }

    private fun applyNavigationDestination(
        destination: NotificationDestination? = null,
    ) {
        hasSelectedFolder = destination?.action != null
        // Example: with no destination, hasSelectedFolder becomes false and null is posted; any
        // non-null destination posts Unit, with or without an action.
        _folderChangedEvent.value = if (destination == null && !hasSelectedFolder) null else Unit
        mainActivityRepository.applyAppShortcut(shortcutKey = destination?.action)
        val hasQuickAction = hasQuickActionPermission.value ?: false
        mainActivityNavigationHandler.updateWithDetail(
            tasksPermissionTracker = navigationState,
            isAppResumed = hasQuickAction,
            shouldLogout = loginTypeStorage.loginType.isCloud,
            destinationData = destination,
        )
    }

    /**
     * Clears user, session, web-hook, service and language state, then records where the screen
     * should go after logout.
     */
    private fun performLogout(clearSettings: Boolean = true) {
        UserManager.instance.apply {
            resetUserState()
            clearCurrentUser()
        }
        mainActivityRepository.clearFilters()
        // The login type is handed over before resetLoginStateIfNeeded can clear it.
        mainActivityRepository.onLoginTypeChanged(loginTypeStorage.loginType)
        mainActivityRepository.closeWebsocket()
        mainActivityRepository.clearAppShortcuts()
        webHookStateStorage.reset()
        cloudRpaServiceSelectionStorage.clearServiceInfo()
        SupportedLanguages.clearSupportedLanguages()
        // Resolved before clearSettings and resetLoginStateIfNeeded, because it reads both the
        // stored login type and the URL validation setting that those steps clear.
        val destination = resolveLogoutDestination(clearSettings)
        orchestratorSettingsManager.clearSettings()
        resetLoginStateIfNeeded()
        logoutDestination.value = destination
    }

    /**
     * Example: an OnPremiseBasic login with clearSettings true goes to the on-premise screen
     * without biometrics. Both callers in this class use the default true, so the URL validation
     * branch is reached only through other arguments.
     */
    private fun resolveLogoutDestination(clearSettings: Boolean): LogoutTarget {
        return when (loginTypeStorage.loginType) {
            LoginType.CloudRpa -> LogoutTarget.LOGOUT_TO_ACCOUNT_TYPE_SELECTION
            LoginType.OnPremiseBasic -> when {
                clearSettings -> LogoutTarget.LOGOUT_TO_ON_PREMISE_WITHOUT_BIOMETRIC
                isUrlValidationEnabled(orchestratorSettingsManager) -> LogoutTarget.LOGOUT_TO_URL_VALIDATION
                else -> LogoutTarget.LOGOUT_TO_ON_PREMISE
            }
            LoginType.OnPremiseSso -> LogoutTarget.LOGOUT_TO_URL_VALIDATION
            LoginType.None -> {
                // With no login type, the URL validation session is cleared before the cloud
                // destination is returned.
                urlValidationRepository.clearSession()
                LogoutTarget.LOGOUT_TO_CLOUD_RPA
            }
        }
    }

    private fun getWebHookEvents(flag: Boolean): List<WebHookEvent> {
        return if (flag) settingsRepository.observeEvents.value ?: emptyList() else emptyList()
    }

    val state: LiveData<MainState> get() = mainActivityNavigationHandler.getState()
    val clearEvent: LiveData<Unit> get() = mainActivityNavigationHandler.getClearEvent()

    val folderChangedEvent: LiveData<Unit> get() = _folderChangedEvent

    fun getDestinationRows(): LiveData<List<DrawerItem>> = mainActivityNavigationHandler.getRows()

    fun getSelectedRowType(): DrawerItem.DrawerRowType? = mainActivityNavigationHandler.getRootRow()

    fun setBottomNavItemType(selectedBottomNavItemType: MainViewSection) {
        mainActivityNavigationHandler.setBottomNavItemType(selectedBottomNavItemType)
    }

    fun getHasQuickActionPermission(): LiveData<Boolean> = hasQuickActionPermission

    fun getLogoutDestination(): LiveData<LogoutTarget> = logoutDestination

    /**
     * Resets to no destination and then clears filters, since refreshOnStart keeps them only for
     * internal starts.
     */
    fun refreshAfterReset() {
        resetAndApplyDestination()
        refreshOnStart()
    }

    fun onDestinationSelected(destination: NotificationDestination) {
        resetAndApplyDestination(destination = destination)
        // A start from inside the app (INTERNAL) keeps the filters its caller set, e.g. View robots
        // of a machine.
        refreshOnStart(keepFilters = destination.notificationEvent.eventType == NotificationEventType.INTERNAL)
    }

    /**
     * Shares its steps with onOrganizationSelected: select the folder, refresh releases, signal
     * the selection and report analytics properties again.
     */
    fun onFolderSelected(folderPagedItem: FolderPagedItem) {
        mainActivityRepository.selectFolder(folderPagedItem)
        checkAndRemoveDeletedProcesses()
        folderSelectedFlag.value = true
        analyticsSuperPropertiesRefresher.reportProperties()
    }

    fun getRetryAction(): () -> Unit {
        return internetConnection.createRetryAction()
    }

    /**
     * For cloud logins the login repository is paused, stopped and started again before the reset.
     * Every login type then clears the stored identity service URL and logs out.
     */
    fun signOut() {
        if (loginTypeStorage.loginType.isCloud) {
            loginRepository.pause()
            loginRepository.stop()
            loginRepository.start()
        }
        loginRepository.reset()
        identityServiceUrlStorage.clear()
        performLogout()
    }

    /**
     * Unlike signOut, this always stops the login repository without restarting it and leaves the
     * identity service URL stored.
     */
    fun logoutAndClear() {
        loginRepository.pause()
        loginRepository.stop()
        loginRepository.reset()
        performLogout()
    }

    override fun onCurrentUserRefreshed() {
        checkAndRemoveDeletedProcesses()
    }

    fun onOrganizationSelected(organizationUnit: OrganizationUnit) {
        mainActivityRepository.selectOrganizationUnit(organizationUnit)
        checkAndRemoveDeletedProcesses()
        folderSelectedFlag.value = true
        analyticsSuperPropertiesRefresher.reportProperties()
    }

    override fun onCleared() {
        destinationEvent.removeObserver(noOpObserver)
        super.onCleared()
    }

    fun getFolderSelectedFlag(): LiveData<Boolean> = folderSelectedFlag

    val loadFlag: LiveData<Boolean> get() = loadingFlag

    val connectionStatus: LiveData<DialogConfig> get() = internetConnection.state

    val navigationRefreshEvent: LiveData<Unit> get() = _navigationRefreshEvent

    /**
     * Permissions are refreshed before the quick-action permission is recomputed and navigation is
     * re-applied, so both can use the new permissions.
     */
    override fun onUserRefreshed() {
        permissionsRepository.refreshPermissions()
        mainActivityRepository.reconnectWebsocket()
        updateQuickActionPermission()
        applyNavigationDestination()
        checkAndRemoveDeletedProcesses()
        sendAnalyticsEvent()
    }

    fun onRefreshAppLaunch() {
        mainActivityRepository.reconnectWebsocket()
        handleWhatsNewTutorial()
    }

    /**
     * Re-applies a destination without the release, web-hook and shortcut reset that
     * onDestinationSelected performs.
     */
    fun applyDestinationAgain(destination: NotificationDestination) {
        applyNavigationDestination(destination = destination)
    }

    /**
     * Analytics are sent first, and filters are then cleared unless the caller asks to keep them.
     */
    private fun refreshOnStart(keepFilters: Boolean = false) {
        sendAnalyticsEvent()
        if (!keepFilters) mainActivityRepository.clearFilters()
    }

    /**
     * Works like onUserRefreshed without recomputing the quick-action permission or sending
     * analytics.
     */
    override fun onUnitChanged() {
        permissionsRepository.refreshPermissions()
        mainActivityRepository.reconnectWebsocket()
        applyNavigationDestination()
        checkAndRemoveDeletedProcesses()
    }

    val quickActionSeen: LiveData<Boolean> get() = _quickActionSeen
    fun getAppLaunchEvent(): LiveData<DeviceActionType> = appLaunchEvent
    fun getScreenTitle(): LiveData<String> = mainActivityNavigationHandler.getMessage()
    fun getContentChangeEvent(): LiveData<Unit> = contentChangeEvent

    /**
     * Marks quick actions as seen only while the permission is exactly true; an unset or false
     * permission posts nothing.
     */
    fun markQuickActionSeen() {
        if (hasQuickActionPermission.value == true) {
            _quickActionSeen.value = true
        }
    }

    fun onRowTypeSelected(rowType: DrawerItem.DrawerRowType) {
        mainActivityNavigationHandler.setRowType(rowType)
    }

    fun onNavigationReset() {
        mainActivityNavigationHandler.clearPending()
    }

    /**
     * When hasAppVersion reports true, a content change is signalled and the version is saved, and
     * the app-launch prompt is not offered in that call. Otherwise the prompt is posted only if no
     * destination action is shown, none is pending and an app-launch action count is stored.
     */
    private fun handleWhatsNewTutorial() {
        val appVersion = "3.11.2"
        // Evaluated up front so the action count lookup always runs when the other conditions hold
        val showAppLaunch = !hasSelectedFolder && appLaunchEvent.value == null &&
            deviceActionCountsRepository.contains(
                DeviceActionType.APP_LAUNCH,
            )
        if (whatsNewTutorialStorage.hasAppVersion(currentVersionName = appVersion)) {
            contentChangeEvent.value = Unit
            whatsNewTutorialStorage.saveAppVersion(currentVersionName = appVersion)
        } else if (showAppLaunch) {
            appLaunchEvent.value = DeviceActionType.APP_LAUNCH
        }
    }

    /**
     * Updates the job permission tracker and task-user state before pushing navigation.
     * hasQuickActionPermission is not recomputed here; that happens only if the sources registered
     * in observeSources emit non-null values.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        jobPermissionTracker.onPermissionsChanged(
            changedPermissions,
        )
        navigationState.refreshPermissions()
        updateQuickActionsState()
    }
}
