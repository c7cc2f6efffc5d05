package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

/** Label and optional value of one logs row. */
@JsonClass(generateAdapter = true)
data class LogsRowItem(
    val label: String,
    val value: String?
)
