package com.talsavio.orchestrator.repository

/**
 * Interface definition to abstract out incoming Android app restrictions
 */
interface RestrictionRepository {
    /**
     * Checks for the presence of an app restriction specified by a key in the app
     * restrictions bundle and returns a string list, if available.
     *
     * @param key app restriction key
     * @return a list of comma separated values associated with the key specified.
     * Returns empty list if key is not available.
     */
    suspend fun getRestrictionStringList(key: String): List<String>

    /**
     * Get app restriction by a key name
     *
     * @param key app restriction key
     * @return boolean value of associated with the key
     */
    suspend fun getRestrictionBoolean(key: String): Boolean

    /**
     * Checks if a given key is present in the bundle of restrictions
     *
     * @param key app restriction key
     * @return true if key is available, false otherwise.
     */
    suspend fun hasRestriction(key: String): Boolean
}
