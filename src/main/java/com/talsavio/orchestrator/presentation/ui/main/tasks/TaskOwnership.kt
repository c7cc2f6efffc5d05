/*
 * Lists two ownership values, SELF and OTHER, with no behavior.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

enum class TaskOwnership {
    SELF,
    OTHER
}
