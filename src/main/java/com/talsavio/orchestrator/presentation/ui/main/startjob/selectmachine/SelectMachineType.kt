/*
 * Selects which machine list the view model queries, filters and stores.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine

enum class SelectMachineType {
    LEGACY,
    MACHINES,
    CONNECTED_MACHINES
}
