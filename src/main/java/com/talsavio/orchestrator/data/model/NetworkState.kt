/*
 * Describes a network load as running, succeeded or failed. The private constructor means callers
 * use the shared LOADING and LOADED values or error(), and only error() carries text.
 */
package com.talsavio.orchestrator.data.model

data class NetworkState private constructor(val status: Status,
                                            val errorText: String? = null,
                                            val errorSubtitle: String? = null) {
    companion object {
        fun error(errorText: String? = null,
                  errorSubtitle: String? = null) = NetworkState(Status.FAILED, errorText, errorSubtitle)
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
    }
}
