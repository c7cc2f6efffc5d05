/*
 * Four job states; declaration order fixes each constant's ordinal.
 */
package com.talsavio.orchestrator.repository

enum class JobStatus {
    RUNNING,
    PENDING,
    SUSPENDED,
    RESUMED,
}
