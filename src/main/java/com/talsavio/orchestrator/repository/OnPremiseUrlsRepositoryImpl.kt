/*
 * Normalises every URL with toFormattedUrlForSaving before storing, removing or comparing it, and
 * keeps saved URLs in a UrlStore. Each add or remove is reported through SavedUrlEvents, while the
 * instance URLs come from the "instanceUrls" restriction list.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.util.toFormattedUrlForSaving
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseUrlAction
import com.talsavio.orchestrator.state.SavedUrlEvents
import com.talsavio.realm.favorite.UrlStore
import com.talsavio.realm.models.OnPremiseUrlModel

/**
 * Manages saved on-premise URLs and the instance URLs from the managed configuration
 */
class OnPremiseUrlsRepositoryImpl(
    private val onPremiseUrlDao: UrlStore,
    private val onPremiseUrlUpdateNotifier: SavedUrlEvents,
    private val appRestrictionsManager: RestrictionRepository
) : SavedUrlRepository {
    override fun isSaved(url: String): Boolean {
        val formattedUrl = url.toFormattedUrlForSaving()

        return onPremiseUrlDao.isValid(formattedUrl)
    }

    override fun observeSavedUrls(): io.reactivex.rxjava3.core.Observable<OnPremiseUrlAction> {
        return onPremiseUrlUpdateNotifier.observeUrlEvents()
    }

    /**
     * Returns true if the URL is among the instance URLs of the managed configuration
     */
    override suspend fun checkUrl(urlString: String): Boolean {
        val formattedUrl = urlString.toFormattedUrlForSaving()

        // Both the restriction entries and the input are normalised, so entries that differ only
        // in what toFormattedUrlForSaving changes still match; an empty list gives false.
        val policyUrls = appRestrictionsManager.getRestrictionStringList("instanceUrls")
        if (policyUrls.any { it.toFormattedUrlForSaving() == formattedUrl }) return true

        return false
    }

    override fun saveUrl(url: String) {
        val formattedUrl = url.toFormattedUrlForSaving()
        onPremiseUrlDao.add(formattedUrl)
        // The notification follows the store write, so observers of observeSavedUrls that re-read
        // the store see the new entry; removeUrl keeps the same order.
        onPremiseUrlUpdateNotifier.notifyUrlAdded()
    }

    override fun removeUrl(url: String) {
        val formattedUrl = url.toFormattedUrlForSaving()
        onPremiseUrlDao.remove(formattedUrl)
        onPremiseUrlUpdateNotifier.notifyUrlRemoved()
    }

    /**
     * Returns the restriction entries as stored, without the normalisation that checkUrl applies.
     */
    override suspend fun getUrls(): List<String> =
        appRestrictionsManager.getRestrictionStringList("instanceUrls")

    override fun getProfiles(): List<OnPremiseUrlModel> = onPremiseUrlDao.urls
}
