package com.talsavio.orchestrator.repository

/**
 * Returns nothing, so any result must be delivered through the implementation's own state.
 */
interface SuspendableTask {
    //this method is expected to be run in coroutine (suspend)
    suspend fun run()
}
