/*
 * Lets an implementing component report whether it is currently checked.
 */
package com.talsavio.orchestrator.presentation.ui.views

interface Checkable {
    fun isChecked(): Boolean
}
