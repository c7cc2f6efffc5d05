/*
 * Tenant row data: nullable name, id and service URL, selection and current-label flags, and
 * status.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import com.talsavio.orchestrator.misc.ServiceStatus

data class TenantInfo(
    val name: String?,
    val id: String?,
    val serviceUrl: String?,
    val isSelected: Boolean,
    val showCurrentLabel: Boolean,
    val tenantStatus: ServiceStatus,
)
