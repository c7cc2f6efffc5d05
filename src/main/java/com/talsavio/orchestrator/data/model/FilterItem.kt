/*
 * Holds a filter option's title and value; Moshi generates its adapter.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FilterItem (
    val title: String,
    val value : String
)
