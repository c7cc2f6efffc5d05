/*
 * Lets callers navigate back and obtain a NavigationTarget destination.
 */
package com.talsavio.orchestrator.presentation.ui.main

interface MainNavigator {

    fun navigateBack()

    fun getDestination(): NavigationTarget
}
