/*
 * Request body with a key, an enabled flag and a robot type, all nullable.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MachineEnableRequest(
    val key: String?,
    val enabled: Boolean?,
    val robotType: String?
)
