package com.talsavio.orchestrator.misc

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * A common view model implementation that automatically listens to permission updates.
 * Whenever they change, [onPermissionsChanged] will be called. This view model should be used
 * when subscribing to any changes to a permission's value.
 */
abstract class PermissionAwareViewModel(application: Application) : AndroidViewModel(application),
    UserManager.UserRefreshListener, UserManager.CurrentUserRefreshListener, UserManager.UnitChangeListener,
    PermissionRegistry.PermissionListener {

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
     * Registration runs in the base constructor, before subclass properties are initialized.
     */
    init {
        registerListeners()
    }

    /**
     * Empty defaults, so subclasses override only the events they need.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {

    }

    override fun onUserRefreshed() {

    }

    override fun onCurrentUserRefreshed() {

    }

    override fun onUnitChanged() {

    }

    override fun onCleared() {
        // Every listener added in registerListeners is removed here; a new registration needs a
        // matching removal.
        unregisterListeners()
        super.onCleared()
    }
}
