/*
 * Coordinates the side effects of session changes across auth token sources, the websocket, app
 * shortcuts, filters and the per-user unit store. Selecting a folder or organization unit follows
 * the same path: UserManager's current value is set first, then written to session preferences,
 * then recorded in the user store under the login-type unique id, tenant and user id. The private
 * update helpers read that current value from UserManager, so it must already be set before they
 * run. A login type change resets both auth sources, and the remaining public methods each forward
 * one call to a collaborator.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.misc.extensions.toRealmFolder
import com.talsavio.orchestrator.misc.extensions.toRealmUnit
import com.talsavio.orchestrator.misc.extensions.toJson2
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.UserStore

class SessionController(
    private val websocketManager: WebsocketManager,
    private val appShortcutsManager: AppShortcutsManager,
    private val filtersRuntimeStorage: FilterProvider,
    private val runtimeAuthenticationStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
    private val userDao: UserStore,
    private val loginTypeStorage: LoginTypeSource,
    private val userPreferenceStorage: SessionStore
) {

    /**
     * Recomputed on every call from the login type, the runtime auth source and session
     * preferences, so it reflects whatever the session holds at that moment.
     */
    private fun getUserName(): String =
        getUniqueIdForLoginType(loginTypeStorage, runtimeAuthenticationStorage, userPreferenceStorage)

    private fun updateUserFolder() {
        UserManager.run {
            val userId = getCurrentUserId()
            val tenantId = userPreferenceStorage.getTenantId()
            val userName = getUserName()
            val unitModel = currentFolder.toRealmFolder()
            // If either the user id or the converted folder is null, the store write is skipped
            // silently and no error is raised.
            if (userId != null && unitModel != null) {
                userDao.addUnit(
                    uniqueId = userName,
                    tenantId = tenantId,
                    userId = userId,
                    unit = unitModel
                )
            }
        }
    }

    private fun updateUserOrganization() {
        UserManager.run {
            val userId = getCurrentUserId()
            val tenantId = userPreferenceStorage.getTenantId()
            val userName = getUserName()
            val unitModel = currentOrganizationUnit.toRealmUnit()
            // Same guard as the folder path: a null user id or a null converted unit means nothing
            // is stored.
            if (userId != null && unitModel != null) {
                userDao.addUnit(
                    uniqueId = userName,
                    tenantId = tenantId,
                    userId = userId,
                    unit = unitModel
                )
            }
        }
    }

    fun clearFilters() {
        filtersRuntimeStorage.resetFilters()
    }

    /**
     * Only OnPremiseSso clears the sessions. Every other value, including null, takes the logout
     * path, and in both branches the disk source is handled before the runtime source.
     */
    fun onLoginTypeChanged(newLoginType: LoginType?) {
        when (newLoginType) {
            LoginType.OnPremiseSso -> {
                diskAuthStorage.clearSession()
                runtimeAuthenticationStorage.clearSession()
            }

            else -> {
                diskAuthStorage.logout()
                runtimeAuthenticationStorage.logout()
            }
        }
    }

    fun clearUserPreferences() {
        userPreferenceStorage.clearFolder()
    }

    fun closeWebsocket() {
        websocketManager.disconnect()
    }

    fun reconnectWebsocket() {
        websocketManager.connect()
    }

    fun clearAppShortcuts() {
        appShortcutsManager.clearCallback()
    }

    fun selectFolder(folderPagedItem: FolderPagedItem) {
        // This must come before updateUserFolder, which reads the folder back from UserManager
        // rather than taking the argument.
        UserManager.setCurrentFolder(folderPagedItem)
        userPreferenceStorage.setFolder(folderPagedItem.toJson2())
        updateUserFolder()
    }

    fun selectOrganizationUnit(organizationUnit: OrganizationUnit) {
        UserManager.setCurrentOrganizationUnit(organizationUnit)
        // A null id skips only the preference write. UserManager and the user store are still
        // updated.
        organizationUnit.id?.let { userPreferenceStorage.setOrgUnit(it.toInt()) }
        updateUserOrganization()
    }

    fun applyAppShortcut(shortcutKey: String?) {
        // A null or unrecognised key yields no action, so nothing is registered and any existing
        // callback is left as it was.
        ShortcutAction.fromActionName(shortcutKey)
            ?.let { shortcutAction ->
                appShortcutsManager.registerCallback(shortcutAction)
            }
    }
}
