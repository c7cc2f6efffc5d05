/*
 * Describes an asset decoded from JSON by Moshi, with optional typed values, credentials and
 * per-robot or per-user value lists. Flags and the effective credential store id are derived in
 * the body from those fields when the object is built. credentialStoreName is a mutable @Transient
 * field left null at construction.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetValue(
    @Json(name = "BoolValue")
    val boolValue: Boolean? = null,
    @Json(name = "CanBeDeleted")
    val canBeDeleted: Boolean? = null,
    @Json(name = "CredentialPassword")
    val credentialPassword: String? = null,
    @Json(name = "CredentialUsername")
    val credentialUsername: String? = null,
    @Json(name = "CredentialStoreId")
    val credentialStoreId: Int? = null,
    @Json(name = "Id")
    val id: Int?,
    @Json(name = "IntValue")
    val intValue: Int? = null,
    @Json(name = "Name")
    val name: String? = null,
    @Json(name = "RobotValues")
    val robotValues: List<RobotAssetValue>? = null,
    @Json(name = "UserValues")
    val userValues: List<UserAssetValue>? = null,
    @Json(name = "StringValue")
    val stringValue: String? = null,
    @Json(name = "Value")
    val value: String? = null,
    @Json(name = "ValueScope")
    val valueScope: String? = null,
    @Json(name = "ValueType")
    val valueType: String? = null,
    @Json(name = "Description")
    val description: String? = null
) {
    /**
     * These are plain vals, evaluated once at construction, and a null list counts as empty.
     * Example: valueScope null, empty robotValues and one userValues entry give hasValuePerRobot
     * false, hasValuePerUser true and shouldShowRobotsUI true.
     */
    val hasValuePerRobot = valueScope == "PerRobot" || !robotValues.isNullOrEmpty()
    val hasValuePerUser = valueScope == "PerRobot" || !userValues.isNullOrEmpty()
    val shouldShowRobotsUI = hasValuePerRobot || hasValuePerUser

    @Transient
    var credentialStoreName: String? = null

    /**
     * Takes the first non-null id in this order: the asset's own id, then the first user value
     * that has one, then the first robot value. Example: own id null, user ids [null, 7] and robot
     * id 3 give 7; the result is null when no id is found.
     */
    val validCredentialStoreId: Int? = this.credentialStoreId
        ?: this.userValues?.firstNotNullOfOrNull { userAssetValue ->
            userAssetValue.credentialStoreId
        } ?: this.robotValues?.firstNotNullOfOrNull { robotAssetValue ->
            robotAssetValue.credentialStoreId
        }
}
