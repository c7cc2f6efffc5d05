/*
 * Builds a fixed list of TenantInfo entries, one for each of eight ServiceStatus values. Every
 * entry uses the same host string, and both boolean flags are false. The entries differ only in
 * their two display strings and their status.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantInfo

/**
 * A new list is built on each call, with entries in the order written. The second string matches
 * the first in every entry except "Enable Status In Progress", whose second string is "In
 * Progress".
 */
fun createServiceStatusItems(): List<TenantInfo> {
    return listOf(
        TenantInfo("In Progress", "In Progress", "www.service.com", false, false, ServiceStatus.IN_PROGRESS),
        TenantInfo("Enable Status In Progress", "In Progress", "www.service.com", false, false, ServiceStatus.ENABLE_STATUS_IN_PROGRESS),
        TenantInfo("Disable Status In Progress", "Disable Status In Progress", "www.service.com", false, false, ServiceStatus.DISABLE_STATUS_IN_PROGRESS),
        TenantInfo("Disabled", "Disabled", "www.service.com", false, false, ServiceStatus.DISABLED),
        TenantInfo("Deletion In Progress", "Deletion In Progress", "www.service.com", false, false, ServiceStatus.DELETION_IN_PROGRESS),
        TenantInfo("Deleted Service", "Deleted Service", "www.service.com", false, false, ServiceStatus.DELETED_SERVICE),
        TenantInfo("Error", "Error", "www.service.com", false, false, ServiceStatus.ERROR_SERVICE),
        TenantInfo("Update In Progress", "Update In Progress", "www.service.com", false, false, ServiceStatus.UPDATE_IN_PROGRESS)
    )
}
