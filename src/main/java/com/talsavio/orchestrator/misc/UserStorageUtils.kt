/*
 * Derives per-user identifiers from the login type source, the auth token source and the session
 * store.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.repository.getUniqueIdForLoginType
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.models.UserIdentifier

fun buildUserCacheKey(loginTypeStorage: LoginTypeSource, userPreferenceStorage: SessionStore, authStorage: AuthTokenSource): String {
    // The three parts are joined with no separator, so the key is the unique id, then the tenant
    // id, then the user name.
    return getUniqueIdForLoginType(loginTypeStorage, authStorage, userPreferenceStorage) +
            userPreferenceStorage.getTenantId() + userPreferenceStorage.getUserName()
}

fun createUserRecord(loginTypeStorage: LoginTypeSource, userPreferenceStorage: SessionStore,
                     authStorage: AuthTokenSource, resetUnitId: Boolean): UserIdentifier {
    // Pairs the current user and unit ids from UserManager with the session's tenant id and the
    // same login-type unique id that buildUserCacheKey starts with; resetUnitId is passed straight
    // to UserManager.getCurrentUnitId.
    val userId = UserManager.getCurrentUserId()
    val tenantId = userPreferenceStorage.getTenantId()
    val unitId = UserManager.getCurrentUnitId(resetUnitId)
    val uniqueId = getUniqueIdForLoginType(loginTypeStorage, authStorage, userPreferenceStorage)
    return UserIdentifier(uniqueId, userId, tenantId, unitId)
}
