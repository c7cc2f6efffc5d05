/*
 * Lists each login sub-screen as a serializable sealed type, so the navigator can keep them in a
 * stack saved to a Bundle. The class forms carry the arguments for that screen's fragment.
 */
package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginStep
import java.io.Serializable

sealed class LoginSubScreen() : Serializable {
    object UrlValidationScreen : LoginSubScreen()
    object TenantSelectionScreen : LoginSubScreen()
    object FetchTenantsScreen : LoginSubScreen()
    class ResetPasswordScreen(val email: String?, val password: String?) : LoginSubScreen()
    class LoginSelectionScreen(val choice: Boolean = false) : LoginSubScreen()
    class LoginPermissionsScreen(val username: String, val password: String) : LoginSubScreen()
    class OnPremiseCredentialsScreen(val credentialsMode: LoginStep = LoginStep.DEFAULT) : LoginSubScreen()
}
