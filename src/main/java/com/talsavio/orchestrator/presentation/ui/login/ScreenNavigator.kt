/*
 * Declares login navigation: pushing and popping sub-screens, reporting stack depth, resetting the
 * toolbar from a fragment tag, and saving state.
 */
package com.talsavio.orchestrator.presentation.ui.login

import android.os.Bundle
import androidx.fragment.app.Fragment

interface ScreenNavigator {
    val isOnFirstScreen: Boolean
    fun hasPreviousScreen(): Boolean
    fun getCurrentFragment(): Fragment?

    fun restoreScreen(screenName: String?)
    fun popScreen()

    fun saveState(outState: Bundle)
    fun pushScreen(loginSubScreen: LoginSubScreen)
}
