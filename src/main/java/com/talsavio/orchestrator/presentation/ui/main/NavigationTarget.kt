/*
 * Destination for main navigation: home, or a range given by start and end.
 */
package com.talsavio.orchestrator.presentation.ui.main

sealed class NavigationTarget {

    object HomeTarget : NavigationTarget()

    class TabRange(val start: Int, val end: Int) : NavigationTarget()

}
