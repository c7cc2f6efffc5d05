/*
 * Mutable flags for a task feature. isFullyEnabled needs visible, enabled and loaded,
 * isPartiallyEnabled ignores loaded, and isSelected affects neither.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

class TaskFlags(
        var isVisible: Boolean = false,
        var enabled: Boolean = false,
        var loaded: Boolean = false,
        var isSelected: Boolean = false) {

    val isFullyEnabled: Boolean
        get() = isVisible && enabled && loaded

    val isPartiallyEnabled: Boolean
        get() = isVisible && enabled
}
