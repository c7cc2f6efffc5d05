/*
 * Pairs nullable schedule ids with a nullable enabled flag for Moshi.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnableOrDisableJobRequest(
        val scheduleIds: List<Int>?,
        val enabled: Boolean?)
