/*
 * Models a release record decoded by Moshi, with each PascalCase JSON key mapped onto a nullable
 * property. Two derived properties sit on top: processTypeEnum converts the raw processType string
 * through ProcessType, and canBeFavorite tests that result against TESTING. Both are declared in
 * the class body, so neither takes part in the data class's equals, hashCode, toString or copy.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.process.ProcessType

/**
 * A process (release). Every property is nullable and defaults to null, so any subset of keys
 * decodes through ReleaseValueJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ReleaseValue(
    @Json(name = "Key") val key: String? = null,
    @Json(name = "ProcessKey") val processKey: String? = null,
    @Json(name = "ProcessSettings") val processSettings: ProcessSettings? = null,
    @Json(name = "ProcessType") val processType: String? = null,
    @Json(name = "ProcessVersion") val processVersion: String? = null,
    @Json(name = "IsLatestVersion") val isLatestVersion: Boolean? = null,
    @Json(name = "IsProcessDeleted") val isProcessDeleted: Boolean? = null,
    @Json(name = "Description") val description: String? = null,
    @Json(name = "Name") val name: String? = null,
    @Json(name = "JobPriority") val jobPriority: String? = null,
    @Json(name = "EnvironmentId") val environmentId: Int? = null,
    @Json(name = "EnvironmentName") val environmentName: String? = null,
    @Json(name = "Environment") val environment: EnvironmentValue? = null,
    @Json(name = "InputArguments") val inputArguments: String? = null,
    @Json(name = "CurrentVersion") val currentVersion: Version? = null,
    @Json(name = "ReleaseVersions") val releaseVersions: List<Version>? = null,
    @Json(name = "RequiresUserInteraction") val requiresUserInteraction: Boolean? = null,
    @Json(name = "Arguments") val arguments: Arguments? = null,
    @Json(name = "Id") val id: Int? = null
) {
    /**
     * Recomputed on every read from processType, which may be null. What null or an unknown string
     * maps to is decided by getProcessTypeFromString.
     */
    val processTypeEnum: ProcessType
        get() = ProcessType.getProcessTypeFromString(processType)

    /**
     * Testing processes cannot be started as jobs, so they are not offered as favourites.
     */
    val canBeFavorite: Boolean
        get() = processTypeEnum != ProcessType.TESTING
}
