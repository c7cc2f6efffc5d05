/*
 * Keeps a stack of login sub-screens in step with the fragment back stack of one container.
 * pushScreen records a screen, shows its fragment under a fixed tag and sets the toolbar.
 * popScreen drops the top screen, sets the toolbar from the new top and pops one fragment
 * transaction. The stack is read from the saved-instance Bundle under "SCREEN_STACK", and
 * saveState writes it back there. restoreScreen only maps a fragment tag to a screen type to reset
 * the toolbar, so the tags in the show functions must equal the strings findScreen matches.
 */
package com.talsavio.orchestrator.presentation.ui.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.FetchTenantsScreen
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.LoginPermissionsScreen
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.LoginSelectionScreen
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.OnPremiseCredentialsScreen
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.ResetPasswordScreen
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.TenantSelectionScreen
import com.talsavio.orchestrator.presentation.ui.login.LoginSubScreen.UrlValidationScreen
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.CredentialsInputFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginMode
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginPermissionsFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginSelectionFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginStep
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.ResetPasswordFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionFragment
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationFragment
import java.util.Stack

/**
 * containerId is the view that holds every login fragment. savedInstanceState is null on first
 * creation, which starts an empty stack.
 */
class ScreenNavigatorImpl(
    private val toolbarListener: ToolbarListener,
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    savedInstanceState: Bundle?
) : ScreenNavigator {

    /**
     * True only with exactly one screen; an empty stack gives false, as a deeper one does.
     */
    override val isOnFirstScreen: Boolean
        get() = screenStack.size == 1

    override fun hasPreviousScreen() = screenStack.size > 1
    override fun getCurrentFragment(): Fragment? {
        return fragmentManager.findFragmentById(containerId)
    }

    /**
     * as? yields null for a missing key or a value of another type, and a new empty Stack is used
     * instead; the element type is erased, so it isn't checked here.
     */
    private val screenStack = (savedInstanceState?.getSerializable("SCREEN_STACK") as? Stack<LoginSubScreen>)
        ?: Stack()

    /**
     * URL validation, on-premise credentials and reset password get an untitled white toolbar.
     * Tenant selection gets a blue one titled with select_account. Every other screen, or null,
     * clears it.
     */
    private fun updateToolbar(loginSubScreen: LoginSubScreen?) {
        when (loginSubScreen) {
            is UrlValidationScreen,
            is OnPremiseCredentialsScreen,
            is ResetPasswordScreen -> {
                toolbarListener.showToolbar(ToolbarType.WHITE)
            }
            is TenantSelectionScreen -> {
                toolbarListener.showToolbar(ToolbarType.BLUE, localizedString(R.string.select_account))
            }
            else -> {
                toolbarListener.clearToolbar()
            }
        }
    }

    /**
     * An unknown or null tag makes findScreen return null, which clears the toolbar; the screen
     * stack and fragments are left as they are.
     */
    override fun restoreScreen(screenName: String?) {
        val screen = findScreen(screenName)
        updateToolbar(screen)
    }

    // Maps a fragment tag back to the screen it shows
    private fun findScreen(screenName: String?): LoginSubScreen? {
        // Screens with arguments are built with empty or default values, which is enough because
        // updateToolbar only checks their type.
        return when (screenName) {
            "UrlValidationFragment" -> {
                UrlValidationScreen
            }
            "LoginSelectionFragment" -> {
                LoginSelectionScreen()
            }
            "OnPremiseCredentialsInputFragment" -> {
                OnPremiseCredentialsScreen()
            }
            "ResetPasswordFragment" -> {
                ResetPasswordScreen("", "")
            }
            "KEY_FRAGMENT_FETCH_TENANTS" -> {
                FetchTenantsScreen
            }
            "TenantSelectionFragment" -> {
                TenantSelectionScreen
            }
            "LoginPermissionsFragment" -> LoginPermissionsScreen("","")
            else -> null
        }
    }

    /**
     * An empty stack is left alone and the toolbar is cleared. Example: with [UrlValidation,
     * TenantSelection], one pop leaves UrlValidation on top and shows the white toolbar.
     */
    override fun popScreen() {
        if (screenStack.isNotEmpty()) {
            screenStack.pop()
        }

        if (screenStack.isEmpty()) {
            toolbarListener.clearToolbar()
        } else {
            updateToolbar(screenStack.peek())
        }

        // The first fragment transaction is never popped, so the container keeps a fragment; the
        // screen stack above is popped even when this check fails. popBackStackImmediate pops
        // synchronously, so getCurrentFragment sees the new top right after.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStackImmediate()
        }
    }

    override fun saveState(outState: Bundle) {
        // Writes the whole stack under the key the constructor reads; every LoginSubScreen is
        // Serializable, so the Bundle can hold it.
        outState.putSerializable("SCREEN_STACK", screenStack)
    }

    /**
     * The screen is pushed before its fragment is shown, so hasPreviousScreen and isOnFirstScreen
     * already count it; commit is asynchronous, so the fragment may not be attached yet when the
     * toolbar changes.
     */
    override fun pushScreen(loginSubScreen: LoginSubScreen) {
        screenStack.push(loginSubScreen)
        showScreen(loginSubScreen)
        updateToolbar(loginSubScreen)
    }

    private fun showScreen(loginSubScreen: LoginSubScreen) {
        // Each branch builds that screen's fragment from the screen's fields and tags it with the
        // string that findScreen maps back.
        when (loginSubScreen) {
            is LoginSelectionScreen -> {
                showLoginSelection(loginSubScreen.choice)
            }
            is UrlValidationScreen -> {
                showUrlValidation()
            }
            is OnPremiseCredentialsScreen -> {
                showOnPremiseCredentials(loginSubScreen.credentialsMode)
            }
            is TenantSelectionScreen -> {
                showTenantSelection()
            }
            is ResetPasswordScreen -> {
                showResetPassword(loginSubScreen.email, loginSubScreen.password)
            }
            is LoginPermissionsScreen -> {
               showLoginPermissions(loginSubScreen)
            }
            is FetchTenantsScreen -> {
                showFetchTenants()
            }
        }
    }

    /**
     * Unlike the others, this uses add, so the previous fragment stays in the container under the
     * new one. It uses commitAllowingStateLoss, so it doesn't throw after state is saved, but the
     * transaction may be lost on restore.
     */
    private fun showFetchTenants() {
        val fetchTenantFragment = LoginFragment.newInstance(LoginMode.LOGIN)
        fragmentManager.beginTransaction().apply {
            add(containerId, fetchTenantFragment, "KEY_FRAGMENT_FETCH_TENANTS")
            addToBackStack("KEY_FRAGMENT_FETCH_TENANTS")
            commitAllowingStateLoss()
        }
    }

    private fun showLoginPermissions(screen: LoginPermissionsScreen) {
        fragmentManager.beginTransaction().apply {
            replace(
                containerId,
                LoginPermissionsFragment.newInstance(screen.username, screen.password),
                "LoginPermissionsFragment"
            )
            addToBackStack("LoginPermissionsFragment")
            // commit throws IllegalStateException if the host has already saved its state.
            commit()
        }
    }

    private fun showLoginSelection(choice: Boolean) {
        fragmentManager.beginTransaction().apply {
            replace(
                containerId,
                LoginSelectionFragment.newInstance(choice),
                "LoginSelectionFragment"
            )
            addToBackStack("LoginSelectionFragment")
            commit()
        }
    }

    private fun showTenantSelection() {
        fragmentManager.beginTransaction().apply {
            replace(
                containerId,
                TenantSelectionFragment.newInstance(),
                "TenantSelectionFragment"
            )
            addToBackStack("TenantSelectionFragment")
            commit()
        }
    }

    private fun showResetPassword(email: String?, password: String?) {
        val fragment = ResetPasswordFragment.newInstance(email, password)
        fragmentManager.beginTransaction().apply {
            replace(containerId, fragment, "ResetPasswordFragment")
            addToBackStack("ResetPasswordFragment")
            commit()
        }
    }

    private fun showUrlValidation() {
        fragmentManager.beginTransaction().apply {
            replace(
                containerId,
                UrlValidationFragment.newInstance(),
                "UrlValidationFragment"
            )
            addToBackStack("UrlValidationFragment")
            commit()
        }
    }

    private fun showOnPremiseCredentials(credentialsMode: LoginStep) {
        val fragment = CredentialsInputFragment.newInstance(credentialsMode)
        fragmentManager.beginTransaction().apply {
            // This tag differs from the fragment class name; findScreen matches this exact tag.
            replace(
                containerId,
                fragment,
                "OnPremiseCredentialsInputFragment"
            )
            addToBackStack("OnPremiseCredentialsInputFragment")
            commit()
        }
    }
}
