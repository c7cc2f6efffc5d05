/*
 * Declares thirteen fixed column keys, with ordinals following declaration order.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status

enum class SortColumn {
    NAME,
    MACHINE,
    USERNAME,
    STATUS,
    TYPE,
    ENVIRONMENTS,
    PROCESSES,
    ROBOT,
    STATE,
    PRIORITY,
    SEVERITY,
    TIME,
    LEVEL,
}
