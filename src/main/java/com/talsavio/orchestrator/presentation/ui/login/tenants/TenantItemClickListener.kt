package com.talsavio.orchestrator.presentation.ui.login.tenants

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantInfo

/**
 * This is called for any row tapped, including rows whose tenant is disabled.
 */
interface TenantItemClickListener {
    /**
     * @param tenantInfo the [TenantInfo] object which holds the tenant details.
     */
    fun onTenantClicked(tenantInfo: TenantInfo)
}
