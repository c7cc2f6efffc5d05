/*
 * Holds ten optional String properties, each mapped to a capitalised JSON key by @Json, so an
 * absent or null key gives null; @JsonClass(generateAdapter = true) makes Moshi use
 * LogValueJsonAdapter for this type.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogValue(
    @Json(name = "Level")           val level: String?,
    @Json(name = "WindowsIdentity") val windowsIdentity: String?,
    @Json(name = "ProcessName")     val processName: String?,
    @Json(name = "TimeStamp")       val timeStamp: String?,
    @Json(name = "Message")         val message: String?,
    @Json(name = "JobKey")          val jobKey: String?,
    @Json(name = "RawMessage")      val rawMessage: String?,
    @Json(name = "RobotName")       val robotName: String?,
    @Json(name = "MachineId")       val machineId: String?,
    @Json(name = "Id")              val id: String?
)
