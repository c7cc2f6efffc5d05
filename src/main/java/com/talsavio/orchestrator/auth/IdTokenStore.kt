/*
 * Stores, reads and deletes id tokens selected by identity type; getIdToken may return null.
 */
package com.talsavio.orchestrator.auth

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType

interface IdTokenStore {
    fun deleteIdToken(identityType: IdentityType)
    fun saveIdToken(identityType: IdentityType, idToken: String)
    fun getIdToken(identityType: IdentityType): String?
}
