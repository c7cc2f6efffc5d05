/*
 * Describes the license record exchanged as JSON, mapping each capitalised JSON key to a nullable
 * property. Every property defaults to null, so a payload may leave out any key; the generated
 * adapter relies on those defaults when a key is absent.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.RobotStatsValue

/**
 * Allowed and Used hold nested RobotStatsValue objects; the other fields are flat ints, booleans
 * and strings, and the dates stay as raw strings with no parsing.
 */
@JsonClass(generateAdapter = true)
data class LicenseDataResponse(
    @Json(name = "HostLicenseId")       val hostLicenseId: Int?              = null,
    @Json(name = "Id")                  val id: Int?                         = null,
    @Json(name = "ExpireDate")          val expireDate: String?              = null,
    @Json(name = "AttendedConcurrent")  val attendedConcurrent: Boolean?     = null,
    @Json(name = "DevelopmentConcurrent") val developmentConcurrent: Boolean? = null,
    @Json(name = "IsRegistered")        val isRegistered: Boolean?           = null,
    @Json(name = "IsExpired")           val isExpired: Boolean?              = null,
    @Json(name = "CreationTime")        val creationTime: String?            = null,
    @Json(name = "Code")                val licenseCode: String?             = null,
    @Json(name = "Allowed")             val allowed: RobotStatsValue?        = null,
    @Json(name = "Used")                val used: RobotStatsValue?           = null,
    @Json(name = "StudioXConcurrent")   val studioXConcurrent: Boolean?      = null,
    @Json(name = "StudioProConcurrent") val studioProConcurrent: Boolean?    = null,
    @Json(name = "UserLicensingEnabled") val userLicensingEnabled: Boolean?  = null
)
