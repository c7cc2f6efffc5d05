/*
 * Exposes a read-only title string that an implementing class supplies.
 */
package com.talsavio.orchestrator.presentation.ui.views

interface TitleProvider {

    val title: String
}
