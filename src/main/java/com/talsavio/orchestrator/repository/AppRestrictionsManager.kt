/*
 * Reads Android managed app restrictions through the system RestrictionsManager. Each query
 * fetches the whole restrictions bundle again on the IO dispatcher, then reads it as a
 * comma-separated list, a boolean or a key check. A missing bundle or key yields an empty list or
 * false.
 */
package com.talsavio.orchestrator.repository

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manager to centralize retrieval and access to app restrictions
 */
internal class AndroidRestrictionsManager(context: Context) : RestrictionRepository {
    private val restrictionsManager: RestrictionsManager =
        context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager

    override suspend fun getRestrictionStringList(key: String): List<String> {
        val appRestrictions = fetchAppRestrictions()
        val list = appRestrictions?.getString(key)
        // Example: " a, ,b" splits into " a", " " and "b"; trimming and dropping blanks gives
        // ["a", "b"].
        return list
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?: listOf()
    }

    override suspend fun getRestrictionBoolean(key: String): Boolean =
        fetchAppRestrictions()?.getBoolean(key) ?: false

    override suspend fun hasRestriction(key: String): Boolean =
        fetchAppRestrictions()?.containsKey(key) ?: false

    private suspend fun fetchAppRestrictions(): Bundle? =
        withContext(Dispatchers.IO) { restrictionsManager.applicationRestrictions }
}
