/*
 * Provision types whose value strings are compared with the folders' provisionType field.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

enum class ProvisionType(val value: String) {
    AUTOMATIC("Automatic"),
    MANUAL("Manual")
}
