/*
 * Holds three shared scopes on the Main, Default and IO dispatchers, each created on first access.
 */
package com.talsavio.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object CoroutineScopes {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings.
     */
    val applicationScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main.plus(SupervisorJob())) }

    val defaultScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Default.plus(SupervisorJob())) }

    val backgroundScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO.plus(SupervisorJob())) }
}
