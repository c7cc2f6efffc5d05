/*
 * Contract for saving the current app version name and checking a given version name.
 */
package com.talsavio.orchestrator.state

interface AppVersionStorage {
    fun saveAppVersion(currentVersionName: String)
    fun hasAppVersion(currentVersionName: String): Boolean
}
