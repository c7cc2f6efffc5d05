/*
 * A process-wide singleton that holds the signed-in user, the user's cached organization units,
 * the selected unit and folder, and the personal workspace, and broadcasts three kinds of change
 * events. updateUser is the main entry point. For the same user id, it fires only the
 * current-user-refresh event. For a different user, it picks a default unit, which fires
 * unit-change, and then fires user-refresh. The folder and unit setters fire unit-change. Each
 * listener list is guarded by its own lock, but the state fields are not synchronized.
 * resetUserState and clearCurrentUser change state without notifying anyone.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.core.breadcrumbs.Breadcrumbs.addBreadcrumb
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.OrganizationUnitListItem
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.PersonalWorkspaceValue
import com.talsavio.orchestrator.language.Language
import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.language.LocaleLanguageProvider
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.presentation.ui.main.folder.ProvisionType

object UserManager {
    /** The object itself, for callers that read it as [UserManager.instance]. */
    val instance: UserManager get() = this

    /**
     * Each of the three lists is also the lock for its own add, remove and notify calls.
     */
    private val userRefreshListeners = mutableListOf<UserRefreshListener>()
    private val currentUserRefreshListeners = mutableListOf<CurrentUserRefreshListener>()
    private val unitChangeListeners = mutableListOf<UnitChangeListener>()
    /**
     * selectDefaultOrganizationUnit replaces this cache and resetUserState empties it.
     * organizationUnitListItems and findOrganizationUnitById read from it.
     */
    private val organizationUnits = mutableListOf<OrganizationUnit>()

    var currentOrganizationUnit: OrganizationUnit? = null
        private set
    var currentFolder: FolderPagedItem? = null
        private set
    private var personalWorkspace: PersonalWorkspaceValue? = null
    private var currentUser: UserInfo? = null

    /**
     * The provider is created directly here rather than obtained from the dependency container.
     */
    private val settingsProvider: LanguageProvider = LocaleLanguageProvider()

    /**
     * Generic refresh event.
     */
    fun addUserRefreshListener(listener: UserRefreshListener) {
        // Removing before adding keeps at most one copy of a listener, and a re-registered
        // listener moves to the end, so it is notified last. The other two add methods work the
        // same way.
        synchronized(userRefreshListeners) {
            userRefreshListeners.remove(listener)
            userRefreshListeners.add(listener)
        }
    }

    fun removeUserRefreshListener(listener: UserRefreshListener) {
        synchronized(userRefreshListeners) {
            userRefreshListeners.remove(listener)
        }
    }

    private fun notifyUserRefreshListeners() {
        addBreadcrumb("UserManager", "newUserRefreshListeners")

        // Callbacks run while the lock is held, so other threads' add and remove calls wait until
        // every callback has returned. A callback must not add or remove listeners of the same
        // kind: the lock is reentrant, so the call goes through, but changing the list ends the
        // running loop with ConcurrentModificationException.
        synchronized(userRefreshListeners) {
            for (listener in userRefreshListeners) {
                listener.onUserRefreshed()
            }
        }
    }

    fun addCurrentUserRefreshListener(listener: CurrentUserRefreshListener) {
        synchronized(currentUserRefreshListeners) {
            currentUserRefreshListeners.remove(listener)
            currentUserRefreshListeners.add(listener)
        }
    }

    fun removeCurrentUserRefreshListener(listener: CurrentUserRefreshListener) {
        synchronized(currentUserRefreshListeners) {
            currentUserRefreshListeners.remove(listener)
        }
    }

    private fun notifyCurrentUserRefreshListeners() {
        addBreadcrumb("UserManager", "notifyCurrentUserRefreshOccurred")

        synchronized(currentUserRefreshListeners) {
            for (listener in currentUserRefreshListeners) {
                listener.onCurrentUserRefreshed()
            }
        }
    }

    fun addUnitChangeListener(listener: UnitChangeListener) {
        synchronized(unitChangeListeners) {
            unitChangeListeners.remove(listener)
            unitChangeListeners.add(listener)
        }
    }

    fun removeUnitChangeListener(listener: UnitChangeListener) {
        synchronized(unitChangeListeners) {
            unitChangeListeners.remove(listener)
        }
    }

    private fun notifyUnitChangeListeners() {
        addBreadcrumb("UserManager", "notifyUnitChangeOccurred")

        synchronized(unitChangeListeners) {
            for (listener in unitChangeListeners) {
                listener.onUnitChanged()
            }
        }
    }

    /**
     * This notifies only when a folder is already selected; otherwise the user is stored silently.
     * Organization units and the folder are left untouched.
     */
    fun setCurrentUser(newUserInfo: UserInfo) {
        currentUser = newUserInfo
        if (currentFolder != null) {
            notifyCurrentUserRefreshListeners()
        }
    }

    /**
     * Only the user is cleared. The unit, folder and workspace remain, and no listener is told.
     */
    fun clearCurrentUser() {
        currentUser = null
    }

    /**
     * Example: if the previous user has id 5 and the new one has id 5, only current-user-refresh
     * fires. If the previous id was 7, a unit is selected from organizationUnits, which fires
     * unit-change when the list is non-empty, and then user-refresh fires.
     */
    fun updateUser(
        newUserInfo: UserInfo,
        organizationUnits: List<OrganizationUnit>?,
        lastOrganizationUnitId: Int
    ) {
        val previousUserInfo = currentUser
        currentUser = newUserInfo
        // With no previous user, the left side is null, so a non-null new id takes the else branch
        // and is treated as a user change.
        if (previousUserInfo?.id == newUserInfo.id) {
            notifyCurrentUserRefreshListeners()
        } else {
            selectDefaultOrganizationUnit(organizationUnits, lastOrganizationUnitId)
            notifyUserRefreshListeners()
        }
    }

    /**
     * This only fills an empty selection. An existing folder is kept, and a null or empty list
     * changes nothing. When a folder is set, unit-change fires through setCurrentFolder.
     */
    fun ensureDefaultFolder(folders: List<FolderPagedItem>?) {
        if (currentFolder == null && folders != null) {
            val folder = folders.firstOrNull()
            if (folder != null) {
                setCurrentFolder(folder)
            }
        }
    }

    fun setPersonalWorkspace(personalWorkspace: PersonalWorkspaceValue) {
        UserManager.personalWorkspace = personalWorkspace
    }

    /**
     * A null list leaves the cache and the selection as they were. An empty list clears the cache
     * but keeps the current unit and fires no event.
     */
    private fun selectDefaultOrganizationUnit(
        organizationUnits: List<OrganizationUnit>?,
        defaultUnitId: Int
    ) {
        if (organizationUnits == null) {
            return
        }

        this.organizationUnits.clear()
        this.organizationUnits.addAll(organizationUnits)

        if (organizationUnits.isNotEmpty()) {
            // Priority is an id match first, then a unit whose display name is "default" in any
            // case, then the first unit. Example: for units {1,"Sales"} and {2,"Default"},
            // defaultUnitId 9 picks unit 2, while defaultUnitId 1 picks unit 1.
            val organizationUnit = organizationUnits.firstOrNull { it.id == defaultUnitId }

            if (organizationUnit == null) {
                val defaultOrganizationUnit =
                    organizationUnits.firstOrNull { it.displayName?.toLowerInvariant() == "default" }
                if (defaultOrganizationUnit != null) {
                    setCurrentOrganizationUnit(defaultOrganizationUnit)
                } else {
                    setCurrentOrganizationUnit(organizationUnits[0])
                }
            } else {
                setCurrentOrganizationUnit(organizationUnit)
            }
        }
    }

    /**
     * Listeners are notified on every call, even when the same unit is set again.
     */
    fun setCurrentOrganizationUnit(unit: OrganizationUnit) {
        currentOrganizationUnit = unit
        notifyUnitChangeListeners()
    }

    /**
     * The first folder becomes active. Example: if the current folder has id 4 and the list starts
     * with id 4, nothing changes and no event fires. A null or empty list sets the folder to null
     * and fires unit-change on every call, even when the folder was already null.
     */
    fun setCurrentFolderFromList(folders: List<FolderPagedItem>?) {
        val activeFolder = folders?.firstOrNull()

        if (activeFolder?.id != currentFolder?.id || activeFolder == null) {
            currentFolder = activeFolder
            notifyUnitChangeListeners()
        }
    }

    fun setCurrentFolder(activeFolder: FolderPagedItem) {
        currentFolder = activeFolder
        notifyUnitChangeListeners()
    }

    /**
     * No listener is notified, and currentUser is kept; clearCurrentUser removes it. Passing false
     * preserves the personal workspace.
     */
    fun resetUserState(clearPersonalWorkspace: Boolean = true) {
        currentOrganizationUnit = null
        currentFolder = null
        organizationUnits.clear()

        if (clearPersonalWorkspace) {
            personalWorkspace = null
        }
    }

    /**
     * A new list is built on each read. Selection is decided by comparing ids, not object
     * identity.
     */
    val organizationUnitListItems: List<OrganizationUnitListItem>
        get() {
            return organizationUnits.map { ou ->
                OrganizationUnitListItem().also {
                    it.organizationUnit = ou
                    it.isSelected = ou.id == currentOrganizationUnit?.id
                }
            }
        }

    /**
     * These mirror the public currentOrganizationUnit and currentFolder properties under different
     * names.
     */
    val getCurrentOrganizationUnit: OrganizationUnit?
        get() = currentOrganizationUnit

    val getCurrentFolder: FolderPagedItem?
        get() = currentFolder

    /**
     * true reads the folder id and false reads the unit id. The result is null when that selection
     * is missing.
     */
    fun getCurrentUnitId(useFolder: Boolean): Int? =
        if (useFolder) {
            currentFolder?.id
        } else {
            currentOrganizationUnit?.id
        }

    fun findOrganizationUnitById(id: Int) = organizationUnits.find { it.id == id }

    fun getPersonalWorkspace(): PersonalWorkspaceValue? {
        return personalWorkspace
    }

    fun getCurrentUserName(): String? {
        return currentUser?.userName
    }

    /**
     * Unlike the other user getters, this returns "" instead of null when there is no current user
     * or the full name is null.
     */
    fun getCurrentUserFullName(): String {
        return currentUser?.fullName ?: ""
    }

    fun getCurrentUserAccount(): String? {
        return currentUser?.account
    }

    fun getCurrentUserId(): Int? {
        return currentUser?.id
    }

    fun getCurrentUser(): UserInfo? {
        return currentUser
    }

    fun getCurrentUserEmail(): String? {
        return currentUser?.email
    }

    /**
     * The language is read from the provider on every access and is not cached.
     */
    val currentSettings: Language
        get() = settingsProvider.getCurrentLanguage()

    fun hasOrganizationUnit(): Boolean {
        return currentOrganizationUnit != null
    }

    fun hasFolder(): Boolean {
        return currentFolder != null
    }

    val isOrganizationUnitSelected: Boolean
        get() = currentOrganizationUnit != null

    /**
     * This compares the folder's raw provisionType with the enum's value, not with the enum
     * constant.
     */
    val isManualProvisioned: Boolean
        get() {
            return currentFolder?.provisionType == ProvisionType.MANUAL.value
        }

    val isAutomaticProvisioned: Boolean
        get() {
            return currentFolder?.provisionType == ProvisionType.AUTOMATIC.value
        }

    /**
     * Returns false when no folder is selected.
     */
    fun isCurrentFolderPersonalWorkspace() = currentFolder?.isPersonalWorkspace ?: false

    /**
     * Because these are fun interfaces, a lambda can be registered. Removal matches by equality,
     * though, so the same lambda instance must be kept in order to unregister it.
     */
    fun interface UserRefreshListener {
        fun onUserRefreshed()
    }

    fun interface CurrentUserRefreshListener {
        fun onCurrentUserRefreshed()
    }

    fun interface UnitChangeListener {
        fun onUnitChanged()
    }
}
