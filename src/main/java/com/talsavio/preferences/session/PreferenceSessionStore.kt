/*
 * Implements SessionStore by mapping each getter, setter and clear call onto one PreferenceStorage
 * entry under a fixed string key from the companion object, so each method touches exactly one
 * key. String reads go through getStringOrEmpty, so an absent key reads as an empty string and not
 * null. Int and most Boolean reads pass no default and take whatever the storage returns for a
 * missing key. Clear methods remove the key instead of writing a blank value. No call order is
 * needed, and getInstance wires a store to the SharedPreferencesStorage object.
 */
package com.talsavio.preferences.session

import com.talsavio.preferences.PreferenceStorage
import com.talsavio.preferences.SharedPreferencesStorage

/**
 * The injected storage is the only state. A test can pass its own PreferenceStorage, while
 * getInstance always uses the shared object.
 */
class PreferenceSessionStore(private val preferenceStorage: PreferenceStorage) : SessionStore {

    override fun setFolder(folder: String) {
        preferenceStorage.putString(KEY_FOLDER, folder)
    }

    override fun clearTenantId() {
        preferenceStorage.remove(TENANT_ID)
    }

    /**
     * No default is passed, so an org unit that was never set or was cleared reads as the
     * storage's own Int default.
     */
    override fun getOrgUnit(): Int {
        return preferenceStorage.getInt(KEY_ORG_UNIT)
    }

    override fun clearSelectedServiceInfo() {
        preferenceStorage.remove(SELECTED_SERVICE_INFO)
    }

    /**
     * The JSON text is stored and returned as-is. Nothing here parses or checks it.
     */
    override fun setSelectedServiceInfo(serviceInfoJsonString: String) {
        preferenceStorage.putString(SELECTED_SERVICE_INFO, serviceInfoJsonString)
    }

    override fun setUrlBase(url: String) {
        preferenceStorage.putString(URL_BASE, url)
    }

    override fun getSelectedServiceInfo(): String {
        return preferenceStorage.getStringOrEmpty(SELECTED_SERVICE_INFO)
    }

    override fun setTenantId(tenantId: String) {
        preferenceStorage.putString(TENANT_ID, tenantId)
    }

    override fun setDeferredLoginPermissions(value: Boolean) {
        preferenceStorage.putBoolean(DEFERRED_LOGIN_PERMISSIONS, value)
    }

    override fun getUrlBase(): String {
        return preferenceStorage.getStringOrEmpty(URL_BASE)
    }

    override fun getIdentityServiceUrl(): String {
        return preferenceStorage.getStringOrEmpty(KEY_IDENTITY_SERVICE_URL)
    }

    /**
     * This is the only read with an explicit default. A key that was never written reads as true,
     * so remember-me is on until setShouldRememberMe(false) is called.
     */
    override fun shouldRememberMe(): Boolean {
        return preferenceStorage.getBoolean(SHOULD_REMEMBER_ME, true)
    }

    /**
     * With no default given, a fresh install reports whatever the storage returns for a missing
     * Boolean.
     */
    override fun hasSmartLockEnabled(): Boolean {
        return preferenceStorage.getBoolean(HAS_SMART_LOCK_ENABLED)
    }

    override fun clearUrlBase() {
        preferenceStorage.remove(URL_BASE)
    }

    override fun getTenantId(): String {
        return preferenceStorage.getStringOrEmpty(TENANT_ID)
    }

    /**
     * Disabling writes an explicit false and does not remove the key. There is no clear method for
     * this flag.
     */
    override fun disableSmartLock() {
        preferenceStorage.putBoolean(HAS_SMART_LOCK_ENABLED, false)
    }

    override fun enableSmartLock() {
        preferenceStorage.putBoolean(HAS_SMART_LOCK_ENABLED, true)
    }

    override fun getLoginType(): Int {
        return preferenceStorage.getInt(KEY_LOGIN_TYPE)
    }

    override fun isDeferredLoginPermissions(): Boolean {
        return preferenceStorage.getBoolean(DEFERRED_LOGIN_PERMISSIONS)
    }

    /**
     * Only TENANT_NAME is removed. TENANT_DISPLAY_NAME keeps its value and has no clear method
     * here.
     */
    override fun clearTenantName() {
        preferenceStorage.remove(TENANT_NAME)
    }

    override fun getTenantDisplayName(): String {
        return preferenceStorage.getStringOrEmpty(TENANT_DISPLAY_NAME)
    }

    override fun clearIdentityServiceUrl() {
        preferenceStorage.remove(KEY_IDENTITY_SERVICE_URL)
    }

    override fun getTenantName(): String {
        return preferenceStorage.getStringOrEmpty(TENANT_NAME)
    }

    override fun clearOrgUnit() {
        preferenceStorage.remove(KEY_ORG_UNIT)
    }

    override fun clearUserName() {
        preferenceStorage.remove(USER_NAME)
    }

    /**
     * Login type has no clear method, so once written it stays until it is overwritten.
     */
    override fun setLoginType(loginType: Int) {
        preferenceStorage.putInt(KEY_LOGIN_TYPE, loginType)
    }

    override fun getFolder(): String {
        return preferenceStorage.getStringOrEmpty(KEY_FOLDER)
    }

    override fun getUserName(): String {
        return preferenceStorage.getStringOrEmpty(USER_NAME)
    }

    override fun clearFolder() {
        preferenceStorage.remove(KEY_FOLDER)
    }

    override fun setTenantName(tenantName: String) {
        preferenceStorage.putString(TENANT_NAME, tenantName)
    }

    override fun setOrgUnit(orgUnit: Int) {
        preferenceStorage.putInt(KEY_ORG_UNIT, orgUnit)
    }

    override fun setShouldRememberMe(value: Boolean) {
        preferenceStorage.putBoolean(SHOULD_REMEMBER_ME, value)
    }

    override fun setIdentityServiceUrl(identityServiceUrl: String) {
        // This is the only putString call that passes a third argument (true). Every other string
        // write uses the two-argument form.
        preferenceStorage.putString(KEY_IDENTITY_SERVICE_URL, identityServiceUrl, true)
    }

    override fun setTenantDisplayName(tenantDisplayName: String) {
        preferenceStorage.putString(TENANT_DISPLAY_NAME, tenantDisplayName)
    }

    override fun setUserName(username: String) {
        preferenceStorage.putString(USER_NAME, username)
    }

    companion object {
        /**
         * Each key's value equals its constant name. Changing a value leaves earlier saved entries
         * behind under the old key, so they read as empty or default.
         */
        private const val KEY_FOLDER = "KEY_FOLDER"
        private const val TENANT_ID = "TENANT_ID"
        private const val KEY_ORG_UNIT = "KEY_ORG_UNIT"
        private const val SELECTED_SERVICE_INFO = "SELECTED_SERVICE_INFO"
        private const val URL_BASE = "URL_BASE"
        private const val DEFERRED_LOGIN_PERMISSIONS = "DEFERRED_LOGIN_PERMISSIONS"
        private const val KEY_IDENTITY_SERVICE_URL = "KEY_IDENTITY_SERVICE_URL"
        private const val SHOULD_REMEMBER_ME = "SHOULD_REMEMBER_ME"
        private const val HAS_SMART_LOCK_ENABLED = "HAS_SMART_LOCK_ENABLED"
        private const val KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE"
        private const val TENANT_NAME = "TENANT_NAME"
        private const val TENANT_DISPLAY_NAME = "TENANT_DISPLAY_NAME"
        private const val USER_NAME = "USER_NAME"

        /**
         * Each call builds a new wrapper, but all of them share the same SharedPreferencesStorage
         * object and so see the same data.
         */
        fun getInstance(): PreferenceSessionStore {
            return PreferenceSessionStore(SharedPreferencesStorage)
        }
    }
}
