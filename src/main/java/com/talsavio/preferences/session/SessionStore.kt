/*
 * Declares the session fields a caller can read, write and clear: strings such as tenant, user,
 * folder and URLs, Int login type and org unit, and Boolean flags. Smart lock is toggled by enable
 * and disable methods. Several fields, such as tenant display name, login type and remember-me,
 * have no clear method.
 */
package com.talsavio.preferences.session

interface SessionStore {
    fun setFolder(folder: String)

    fun clearTenantId()

    fun getOrgUnit(): Int

    fun clearSelectedServiceInfo()

    fun setSelectedServiceInfo(serviceInfoJsonString: String)

    fun setUrlBase(url: String)

    fun getSelectedServiceInfo(): String

    fun setTenantId(tenantId: String)

    fun setDeferredLoginPermissions(value: Boolean)

    fun getUrlBase(): String

    fun getIdentityServiceUrl(): String

    /**
     * PreferenceSessionStore answers true when this was never set.
     */
    fun shouldRememberMe(): Boolean

    fun hasSmartLockEnabled(): Boolean

    fun clearUrlBase()

    fun getTenantId(): String

    fun disableSmartLock()

    fun enableSmartLock()

    fun getLoginType(): Int

    fun isDeferredLoginPermissions(): Boolean

    fun clearTenantName()

    fun getTenantDisplayName(): String

    fun clearIdentityServiceUrl()

    fun getTenantName(): String

    fun clearOrgUnit()

    fun clearUserName()

    fun setLoginType(loginType: Int)

    fun getFolder(): String

    fun getUserName(): String

    fun clearFolder()

    fun setTenantName(tenantName: String)

    fun setOrgUnit(orgUnit: Int)

    fun setShouldRememberMe(value: Boolean)

    fun setIdentityServiceUrl(identityServiceUrl: String)

    fun setTenantDisplayName(tenantDisplayName: String)

    fun setUserName(username: String)
}
