/*
 * Loads the signed-in user's profile and everything that depends on it, as one chain of suspending
 * calls in which each step chooses the next and returns a single
 * OrchestratorApiDataResponse<Unit>. fetchCurrentUser gets the user and then branches on folder
 * support. With folders, it sets the current user and uses a saved folder or fetches the folder
 * list. Without folders, it updates the user with organization units. Both paths write the user to
 * Realm, fetch web settings, and on cloud logins fetch the license; they then fetch feature flags
 * when supported, and finally permissions. Network calls run on Dispatchers.IO, and any failure
 * except a license failure ends the chain.
 */
package com.talsavio.orchestrator.repository

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.auth.interceptors.GenericFailureResponse
import com.talsavio.orchestrator.auth.interceptors.NoContentResponse
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.data.model.response.AccountLicenseResponse
import com.talsavio.orchestrator.data.model.response.PermissionsResponse
import com.talsavio.orchestrator.data.model.response.UserResponse
import com.talsavio.orchestrator.data.model.response.WebSettingsResponse
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.toRealmFolder
import com.talsavio.orchestrator.misc.extensions.toRealmUnit
import com.talsavio.orchestrator.misc.extensions.prtIdFromToken
import com.talsavio.orchestrator.misc.createUserInfoFromUserResponse
import com.talsavio.orchestrator.misc.updateWebhooksIfNecessary
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.UserStore
import com.talsavio.realm.models.UnitModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Two token sources are injected: runtimeAuthStorage supplies the ID token and the unique id, and
 * both it and diskAuthStorage are logged out when the user response lacks a tenancy name.
 */
class UserInfoRepositoryImpl(
    private val authenticationService: AccountApi,
    private val runtimeAuthStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
    private val orchestratorLanguageProcessor: SuspendableTask,
    private val loginTypeStorage: LoginTypeSource,
    private val userDao: UserStore,
    private val userPreferenceStorage: SessionStore,
    private val webHookNotificationProcessor: WebHookNotificationProcessor,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider
) : CurrentUserRepository {

    /**
     * Set only while handleFolderFailureIfNeeded is recovering, and cleared in its finally block.
     * While it is true, a second NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT failure from the retried
     * call is returned instead of starting another recovery, which stops retries from nesting
     * without end.
     */
    private var isRecoveringFolder = false

    /**
     * Success handler for the normal folder fetch. A default folder is ensured from the paged
     * items before the Realm write, so the stored unit reflects the chosen folder. The web
     * settings fetch then continues the chain.
     */
    private suspend fun handleFoldersFetched(foldersResponse: FoldersResponse): OrchestratorApiDataResponse<Unit> {
        UserManager.instance.ensureDefaultFolder(foldersResponse.pagedItems)
        analyticsSuperPropertiesRefresher.reportProperties()
        saveUserToRealm()
        return fetchWebSettings()
    }

    /**
     * The Realm unit follows the same feature switch as the rest of the flow: the current folder
     * when folders are supported, otherwise the current organization unit. Either conversion may
     * yield null, which is passed on to upsertUser as is.
     */
    private fun resolveRealmContext(featureSet: FeatureSet2): UnitModel? {
        return if (featureSet.supportsFolders()) {
            UserManager.instance.currentFolder.toRealmFolder()
        } else {
            UserManager.instance.currentOrganizationUnit.toRealmUnit()
        }
    }

    /**
     * Applies only to the current-user request, which is made with noContentIsFailure. A
     * no-content failure becomes NoContentResponse for cloud logins. For other login types it
     * becomes an AUTHORIZATION_EXPIRED_FAILURE. Any other failure type is converted directly.
     */
    private fun handleNoContentFailure(failure: ApiResult.Failure, loginTypeSource: LoginTypeSource): OrchestratorApiDataResponse<Unit> {
        return if (failure.failureType == ApiCallback.FailureType.NO_CONTENT_FAILURE) {
            if (loginTypeSource.loginType.isCloud) {
                NoContentResponse()
            } else {
                OrchestratorApiDataResponse.Failure<Unit>(
                    ApiResult.Failure(failureType = ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE),
                    CurrentUserRepository.Fallback
                )
            }
        } else {
            failure.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
        }
    }

    // Reads the folder saved in the preferences; null when none is saved or it can't be parsed
    private fun SessionStore.getSavedFolder(): FolderPagedItem? {
        val folderJson = getFolder()
        // An empty stored value skips parsing, so the caller falls back to fetching folders
        // without logging anything.
        if (folderJson.isEmpty()) {
            return null
        }
        return try {
            // Moshi returns null for a JSON null literal. Throwing here sends that case through
            // the same report-and-return-null path as malformed input.
            Moshi.Builder().build().adapter(FolderPagedItem::class.java).fromJson(folderJson)
                ?: throw IllegalStateException("Error parsing ${FolderPagedItem::class.java} value.")
        } catch (e: JsonDataException) {
            Logger2.instance.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonDataException - Error parsing Folder paged item with: $folderJson",
                e
            )
            null
        } catch (e: JsonEncodingException) {
            Logger2.instance.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonEncodingException - Error parsing Folder paged item with: $folderJson",
                e
            )
            null
        } catch (e: IllegalStateException) {
            Logger2.instance.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "IllegalStateException - Error parsing Folder paged item with: $folderJson",
                e
            )
            null
        }
    }

    private fun SessionStore.saveTenantInfo(userResponse: UserResponse) {
        // Only non-null values are written, so a missing field leaves the previously stored value
        // in place. For the display name, tenancyName is the fallback used when tenantDisplayName
        // is null.
        userResponse.tenantId?.let { setTenantId(it) }
        userResponse.tenantDisplayName?.let { setTenantDisplayName(it) }
            ?: userResponse.tenancyName?.let { setTenantDisplayName(it) }
    }

    private suspend fun handleCurrentUserSuccessResponse(
        resetState: Boolean,
        checkSavedFolder: Boolean,
        userInfo: UserResponse
    ): OrchestratorApiDataResponse<Unit> {
        // Tenant info is stored before any branch, so saveUserToRealm, which reads the tenant id
        // back from preferences, sees the values from this response.
        val userInformation = userInfo.createUserInfoFromUserResponse()
        userPreferenceStorage.saveTenantInfo(userInfo)

        return if (orchestratorSupportFeatureManager.supportsFolders()) {
            if (orchestratorSupportFeatureManager.isPersonalWorkspaceEnabled()) {
                // A personal workspace is set only when folders, the personal-workspace feature
                // and a non-null workspace in the response are all present.
                userInfo.personalWorkspace?.let { UserManager.instance.setPersonalWorkspace(it) }
            }
            setUserInfoAndContinueWithFolderSupport(resetState, checkSavedFolder, userInformation)
        } else {
            setUserInfoWithOrganizationUnits(userInformation, userInfo.organizationUnits)
        }
    }

    /*
        Without folder support the flow continues with organization units
     */
    private suspend fun setUserInfoWithOrganizationUnits(
        userInfo: UserInfo,
        organizationUnits: List<OrganizationUnit>?
    ): OrchestratorApiDataResponse<Unit> {
        // The organization unit stored in preferences is passed along with the units from the
        // response. The user is then saved and web settings are fetched, as in the folder path.
        UserManager.instance.updateUser(
            userInfo,
            organizationUnits,
            userPreferenceStorage.getOrgUnit()
        )
        saveUserToRealm()
        return fetchWebSettings()
    }

    private suspend fun fetchWebSettings(): OrchestratorApiDataResponse<Unit> {
        // A web-settings success that carries no data falls through to the conversion below, and
        // the chain ends there. The returns inside let exit the whole function with the result of
        // the next step.
        return when (val webSettingsResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(authenticationService.getWebSettings())
        }) {
            is ApiResult.Success<*> -> {
                webSettingsResult.getData<WebSettingsResponse>()?.let {
                    orchestratorSettingsManager.updateSettings(it)

                    // The license request is awaited before continuing. Its failure is only
                    // logged, so the chain goes on either way.
                    if (loginTypeStorage.loginType.isCloud) {
                        fetchAutomationCloudLicensing()
                    }

                    // Runs after updateSettings, so the timezone is taken from the settings that
                    // were just applied.
                    DateTimeUtils.instance.dateFormatters.updateTimezone(orchestratorSettingsManager.clientId)
                    // When feature flags are supported, fetchFeatureFlags runs first and then
                    // calls fetchCurrentPermissions itself. Either way, permissions are the last
                    // network step.
                    return if (!orchestratorSupportFeatureManager.supportsFeatureFlags()) {
                        fetchCurrentPermissions()
                    } else {
                        fetchFeatureFlags()
                    }
                }
                webSettingsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
            is ApiResult.Failure, is ApiResult.ErrorResult -> {
                webSettingsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
        }
    }

    /**
     * Uses the folder stored in preferences when it parses. Otherwise it falls back to the same
     * folder fetch that is used when checkSavedFolder is false.
     */
    private suspend fun checkForSavedFolder(): OrchestratorApiDataResponse<Unit> {
        val folder = userPreferenceStorage.getSavedFolder()
        return if (folder != null) {
            UserManager.instance.setCurrentFolder(folder)
            saveUserToRealm()
            fetchWebSettings()
        } else {
            fetchFoldersForCurrentUser(::handleFoldersFetched)
        }
    }

    private fun saveUserToRealm() {
        // These values are read before the user check, so getPreviousTenantId may log an error
        // even when nothing is written.
        val uniqueId = resolveTenantId()
        val tenantId = userPreferenceStorage.getTenantId()
        val previousTenantId = getPreviousTenantId()

        val unitModel = resolveRealmContext(orchestratorSupportFeatureManager)
        // The upsert happens only when a current user exists and has a non-null id. Otherwise
        // Realm is left unchanged and no error is reported.
        UserManager.getCurrentUser()?.let {
            it.id?.let { userId ->
                userDao.upsertUser(
                    version = orchestratorSettingsManager.tenantName,
                    size = loginTypeStorage.loginType.code,
                    uniqueId = uniqueId,
                    tenantId = tenantId,
                    tenantName = previousTenantId,
                    userName = it.userName,
                    userEmail = it.email,
                    userId = userId,
                    unit = unitModel,
                )
            }
        }
    }

    private fun getPreviousTenantId(): String {
        // LoginType.None logs an error and yields an empty string. Every other login type returns
        // the tenant name stored in preferences.
        return when (loginTypeStorage.loginType) {
            LoginType.None -> {
                Logger2.instance.error(
                    "UserInfoRepository",
                    "Attempting to get previously used tenant id with ${LoginType.None}"
                )
                ""
            }
            else -> {
                userPreferenceStorage.getTenantName()
            }
        }
    }

    private fun resolveTenantId(): String {
        // Delegates to getUniqueIdForLoginType with the runtime token source, not the disk one.
        return getUniqueIdForLoginType(
            loginTypeStorage = loginTypeStorage,
            authStorage = runtimeAuthStorage,
            userPreferenceStorage = userPreferenceStorage
        )
    }

    override suspend fun fetchCurrentUser(checkSavedFolder: Boolean, resetState: Boolean): OrchestratorApiDataResponse<Unit> {
        // The language task is awaited before the user request is sent.
        orchestratorLanguageProcessor.run()
        return when (val userInfoResult = withContext(Dispatchers.IO) {
            // The request variant and its string argument depend on personal-workspace support.
            // The result of either is handled the same way below.
            val requestSingleton = if (orchestratorSupportFeatureManager.supportsPersonalWorkspace()) {
                authenticationService.getCurrentUserExtended("PersonalWorkspace")
            } else {
                authenticationService.getCurrentUser("OrganizationUnits")
            }
            // On a no-content response, a token refresh is attempted, and the response is then
            // treated as a failure, which handleNoContentFailure maps.
            performAndHandleApiRequest(requestSingleton, attemptToRefreshTokenOnNoContent = true, noContentIsFailure = true)
        }) {
            is ApiResult.Success<*> -> {
                userInfoResult.getData<UserResponse>()?.let { userInfo ->
                    if (userInfo.tenancyName == null) {
                        diskAuthStorage.logout()
                        runtimeAuthStorage.logout()
                        GenericFailureResponse<Unit>()
                    } else {
                        handleCurrentUserSuccessResponse(resetState, checkSavedFolder, userInfo)
                    }
                } ?: userInfoResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
            is ApiResult.Failure -> {
                handleNoContentFailure(userInfoResult, loginTypeStorage)
            }
            is ApiResult.ErrorResult -> {
                userInfoResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
        }
    }

    private suspend fun setUserInfoAndContinueWithFolderSupport(
        resetState: Boolean,
        checkSavedFolder: Boolean,
        userInformation: UserInfo
    ): OrchestratorApiDataResponse<Unit> {
        // The user state is reset before the new user is set, never after, so the reset cannot
        // wipe the user just stored.
        if (resetState) {
            UserManager.instance.resetUserState(false)
        }
        UserManager.instance.setCurrentUser(userInformation)
        return if (checkSavedFolder) {
            checkForSavedFolder()
        } else {
            fetchFoldersForCurrentUser(::handleFoldersFetched)
        }
    }

    /**
     * The success handler is a parameter so that the normal flow and folder recovery share one
     * request and its error mapping. A success that carries no data is converted like a failure.
     */
    private suspend fun fetchFoldersForCurrentUser(
        onSuccessHandler: suspend (FoldersResponse) -> OrchestratorApiDataResponse<Unit>
    ): OrchestratorApiDataResponse<Unit> {
        return when (val foldersResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(authenticationService.getFoldersForCurrentUser())
        }) {
            is ApiResult.Success<*> -> {
                foldersResult.getData<FoldersResponse>()?.let {
                    onSuccessHandler(it)
                } ?: run {
                    foldersResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
                }
            }
            is ApiResult.Failure, is ApiResult.ErrorResult -> {
                foldersResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
        }
    }

    private suspend fun fetchCurrentPermissions(): OrchestratorApiDataResponse<Unit> {
        return when (val permissionsResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(authenticationService.getCurrentPermissions())
        }) {
            is ApiResult.Success<*> -> {
                // coroutineScope waits for the launched webhook job before returning.
                // CoroutineStart.UNDISPATCHED runs that job's body at once, up to its first
                // suspension, before updateAvailablePermissions runs.
                permissionsResult.getData<PermissionsResponse>()?.let { permissions ->
                    coroutineScope {
                        // The role check compares with the registered permissions before they are replaced.
                        launch(start = CoroutineStart.UNDISPATCHED) {
                            updateWebhooksIfNecessary(permissions.permissions, webHookNotificationProcessor)
                        }
                        PermissionRegistry.instance.updateAvailablePermissions(permissions.permissions)
                    }
                    // Runs only after the webhook job has finished, because coroutineScope waits
                    // for its children.
                    analyticsSuperPropertiesRefresher.reportProperties()
                }
                // Returned whether or not the data was present, so a success without permissions
                // still counts as the end of the chain.
                permissionsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
            is ApiResult.Failure -> {
                // A failure may trigger folder recovery, which calls this method again after
                // selecting a new folder.
                handleFolderFailureIfNeeded(permissionsResult) { fetchCurrentPermissions() }
            }
            is ApiResult.ErrorResult -> {
                permissionsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
        }
    }

    private suspend fun fetchFeatureFlags(): OrchestratorApiDataResponse<Unit> {
        return when (val permissionsResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(authenticationService.getFeatureFlags())
        }) {
            is ApiResult.Success<*> -> {
                // The flags response is decoded as WebSettingsResponse and stored with
                // saveSettings, not updateSettings. Permissions are then fetched.
                permissionsResult.getData<WebSettingsResponse>()?.let {
                    orchestratorSettingsManager.saveSettings(it)
                    return fetchCurrentPermissions()
                }
                permissionsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
            is ApiResult.Failure -> {
                // Recovery retries this method, which on success moves on to fetching permissions.
                handleFolderFailureIfNeeded(permissionsResult) { fetchFeatureFlags() }
            }
            is ApiResult.ErrorResult -> {
                permissionsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
            }
        }
    }

    private suspend fun handleFolderFailureIfNeeded(
        permissionsResult: ApiResult.Failure,
        retryBlock: suspend () -> OrchestratorApiDataResponse<Unit>
    ): OrchestratorApiDataResponse<Unit> {
        // Recovery needs all three conditions: no recovery already running, folder support, and a
        // NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT failure type. In every other case the failure is
        // only converted.
        return if (!isRecoveringFolder && orchestratorSupportFeatureManager.supportsFolders() &&
            permissionsResult.failureType == ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE
        ) {
            // The stored organization unit and folder are cleared, along with the user state, so
            // that neither a later saved-folder check nor updateUser picks up the old selection.
            UserManager.instance.resetUserState()
            userPreferenceStorage.clearOrgUnit()
            userPreferenceStorage.clearFolder()

            isRecoveringFolder = true
            try {
                fetchFoldersForCurrentUser { foldersResponse ->
                    return@fetchFoldersForCurrentUser if (foldersResponse.count == 0) {
                        // With no folders there is nothing to switch to, so the same failure type
                        // is returned with an explicit code, and the retry is skipped.
                        ApiResult.Failure(1100, ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE)
                            .toOrchestratorApiResponse(CurrentUserRepository.Fallback)
                    } else {
                        // A folder from the fresh list becomes current before the retry, so the
                        // retried request runs against it.
                        UserManager.instance.setCurrentFolderFromList(
                            foldersResponse.pagedItems
                        )
                        // The retry is not recovered again, so a repeated "not associated"
                        // failure is returned as is.
                        retryBlock()
                    }
                }
            } finally {
                // Cleared in finally, so cancellation or an exception in the retry cannot leave
                // recovery blocked for later calls.
                isRecoveringFolder = false
            }
        } else {
            permissionsResult.toOrchestratorApiResponse(CurrentUserRepository.Fallback)
        }
    }

    private suspend fun fetchAutomationCloudLicensing() {
        // With no ID token the account id is null and the license request is sent without the
        // claim.
        val accountId = runtimeAuthStorage.getIdToken()?.let { prtIdFromToken(it) }
        val licenseServiceResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(authenticationService.fetchLicense(accountGlobalId = accountId))
        }

        when (licenseServiceResult) {
            is ApiResult.Success<*> -> {
                // The language is set only when the response, its account license and its license
                // code are all present. A missing value is ignored silently.
                licenseServiceResult.getData<AccountLicenseResponse>()?.accountLicense?.licenseCode?.let {
                    orchestratorSettingsManager.setLanguage(it)
                }
            }
            is ApiResult.Failure -> {
                // Failures and errors are only logged; fetchWebSettings goes on to flags and
                // permissions regardless.
                Logger2.instance.error(
                    "UserInfoRepository",
                    "Fetching Cloud License API Failure: " + licenseServiceResult.failureMessage
                )
            }
            is ApiResult.ErrorResult -> {
                Logger2.instance.error(
                    "UserInfoRepository",
                    "Fetching Cloud License API error: " + licenseServiceResult.apiErrorType
                )
            }
        }
    }
}
