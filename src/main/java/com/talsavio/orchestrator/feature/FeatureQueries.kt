/*
 * Declares five yes-or-no support queries; no implementation or state appears here.
 */
package com.talsavio.orchestrator.feature

interface FeatureQueries {
    fun isFoldersSupported(): Boolean

    fun isFolderProvisioningSupported(): Boolean

    fun isNonWorkingCalendarSupported(): Boolean

    fun isExternalTasksSupported(): Boolean

    fun isStudioProRobotsSupported(): Boolean
}
