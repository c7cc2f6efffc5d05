/*
 * Declares saved-URL storage: check, save, remove and list URLs, read OnPremiseUrlModel profiles
 * and observe changes. checkUrl and getUrls suspend, so they need a coroutine.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseUrlAction
import com.talsavio.realm.models.OnPremiseUrlModel

interface SavedUrlRepository {
    suspend fun checkUrl(url: String): Boolean
    fun saveUrl(url: String)
    fun removeUrl(url: String)
    suspend fun getUrls(): List<String>
    fun getProfiles(): List<OnPremiseUrlModel>
    fun isSaved(url: String): Boolean
    fun observeSavedUrls(): io.reactivex.rxjava3.core.Observable<OnPremiseUrlAction>
}
