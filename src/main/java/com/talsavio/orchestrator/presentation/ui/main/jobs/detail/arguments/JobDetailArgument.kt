/*
 * One argument from job JSON: a nullable key and an untyped value.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobDetailArgument(val key: String?, val value: Any?)
