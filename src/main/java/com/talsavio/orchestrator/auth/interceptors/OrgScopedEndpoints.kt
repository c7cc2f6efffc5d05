/*
 * Decides which paths get the organization-unit header. A path is org-scoped unless it contains
 * any listed entry as a substring. For example, a prefixed path such as
 * /x/api/Account/Authenticate still counts as unscoped.
 */
package com.talsavio.orchestrator.auth.interceptors

private val unscopedEndpoints = listOf(
    "/api/Account/Authenticate",
    "/odata/Users/UiPath.Server.Configuration.OData.GetCurrentUser",
    "/odata/Settings/UiPath.Server.Configuration.OData.GetWebSettings",
    "/odata/Settings/UiPath.Server.Configuration.OData.GetAuthenticationSettings",
    "/odata/Settings/UiPath.Server.Configuration.OData.GetLanguages",
    "/api/FoldersNavigation/GetFoldersForCurrentUser",
    "/api/FoldersNavigation/GetFolderNavigationContextForCurrentUser",
    "/api/FoldersNavigation/GetAllFoldersForCurrentUser",
    "/portal_/api/licensing/accountLicenseWithMlKeys"
)

fun isOrgScoped(endpoint: String): Boolean {
    return unscopedEndpoints.none { endpoint.contains(it) }
}
