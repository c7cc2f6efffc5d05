/*
 * Pairs all offered server environments with the currently chosen one, for the spinner.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import com.talsavio.orchestrator.state.ServerEnvironment

data class EnvironmentSelection(
        val environments: List<ServerEnvironment>,
        val selectedEnvironment: ServerEnvironment
)
