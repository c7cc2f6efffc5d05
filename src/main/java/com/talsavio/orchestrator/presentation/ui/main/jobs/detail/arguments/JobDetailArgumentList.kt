/*
 * Holds the argument list passed to the arguments screen as JSON.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobDetailArgumentList(val argumentList: List<JobDetailArgument>)
