/*
 * Gives access to the bottom navigation view and lets callers reset or refresh navigation.
 */
package com.talsavio.orchestrator.presentation.ui.main

import com.google.android.material.bottomnavigation.BottomNavigationView

interface MainNavigationHost {

    fun getBottomNavigation(): BottomNavigationView

    fun resetNavigation()

    fun refreshNavigation()

}
