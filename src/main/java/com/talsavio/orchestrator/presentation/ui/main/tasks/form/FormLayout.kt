/*
 * Names the two layout modes a task form can use.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

enum class FormLayout {
    DEFAULT,
    WIDE
}
