/*
 * Tags each row in the machine detail list by its kind.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail

enum class DetailInfoType {
    NAME,
    TYPE,
    INSTALLED_VERSION,
    STATUS,
    VIEW_ROBOTS,
    VIEW_LOGS,
    EMPTY_SPACE
}
