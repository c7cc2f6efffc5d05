/*
 * Enumerates three states, RUNNING, SUCCESS and FAILED, carrying no data.
 */
package com.talsavio.orchestrator.data.model

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
