/*
 * Four outcomes of fetching tenants: none, no instance, one, or many.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

enum class TenantFetchResult {
    NO_TENANTS_FETCHED,
    NO_ORCHESTRATOR_INSTANCE,
    SINGLE_TENANT_FETCHED,
    MULTIPLE_TENANTS_FETCHED,
}
