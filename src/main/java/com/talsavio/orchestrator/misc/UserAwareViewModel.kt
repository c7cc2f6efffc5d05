/*
 * A base ViewModel that subscribes itself to UserManager's three change events and to
 * PermissionRegistry when it is constructed, and unsubscribes when it is cleared. Subclasses
 * override only the callbacks they need, because every callback defaults to doing nothing. Between
 * construction and onCleared, the singleton listener lists hold a reference to the ViewModel and
 * deliver events to it.
 */
package com.talsavio.orchestrator.misc

import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.misc.UserManager.CurrentUserRefreshListener
import com.talsavio.orchestrator.misc.UserManager.UnitChangeListener
import com.talsavio.orchestrator.misc.UserManager.UserRefreshListener

abstract class UserAwareViewModel : ViewModel(),
                                    UserRefreshListener,
                                    CurrentUserRefreshListener,
                                    UnitChangeListener,
                                    PermissionRegistry.PermissionListener {
    /**
     * This runs in the base constructor, before subclass property initializers. An override that
     * receives an event this early may see its own fields still unset.
     */
    init {
        registerListeners()
    }

    private fun registerListeners() {
        PermissionRegistry.addListener(this)
        UserManager.addUserRefreshListener(this)
        UserManager.addCurrentUserRefreshListener(this)
        UserManager.addUnitChangeListener(this)
    }

    private fun unregisterListeners() {
        PermissionRegistry.removeListener(this)
        UserManager.removeUserRefreshListener(this)
        UserManager.removeCurrentUserRefreshListener(this)
        UserManager.removeUnitChangeListener(this)
    }

    /**
     * Unregistering is required because UserManager is a process-wide object. Without it, the
     * cleared ViewModel would stay in its lists and keep receiving callbacks.
     */
    override fun onCleared() {
        unregisterListeners()
        super.onCleared()
    }

    /**
     * These empty defaults make each event opt-in for subclasses.
     */
    override fun onCurrentUserRefreshed() {}

    override fun onUnitChanged() {}

    override fun onUserRefreshed() {}

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {}
}
