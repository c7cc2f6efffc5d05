/*
 * Hosts a stack of login sub-screens in one fragment container and moves between them in response
 * to callbacks from those screens. A ScreenNavigator owns the screen stack, and the activity
 * pushes or pops LoginSubScreen entries on it as each callback fires. At launch, an intent extra
 * picks which stack of screens to pre-build, and the companion launchers write that extra. The
 * activity also swaps a toolbar in and out above the container and adjusts the status bar to
 * match. Back presses, the toolbar up button and retry callbacks all go through onRetry, which
 * pops a screen, does nothing, or closes the activity.
 */
package com.talsavio.orchestrator.presentation.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.showAnalyticsOptInDialogIfNecessary
import com.talsavio.orchestrator.binding.FragmentHostBinding2
import com.talsavio.orchestrator.misc.extensions.clearFocusedInput
import com.talsavio.orchestrator.misc.extensions.determineCurrentFragmentTag
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.setLightColorStatusBarIfPossible
import com.talsavio.orchestrator.misc.extensions.setPrimaryDarkStatusBar
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.DeploymentType
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginActionListener
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginSelectionFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginSelectionListener
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginStep
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.ResetPasswordCallbacks
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionDismissListener
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionListener
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationCallback
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationObserver
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginActivity :
    AppCompatActivity(),
    LoginSelectionListener,
    UrlValidationObserver,
    LoginActionListener,
    ResetPasswordCallbacks,
    ToolbarListener,
    TenantSelectionDismissListener,
    UrlValidationCallback,
    TenantSelectionListener {

    /**
     * Lazy without synchronization, because the binding is only touched from lifecycle and UI
     * callbacks on the main thread.
     */
    private val binding: FragmentHostBinding2 by lazy(LazyThreadSafetyMode.NONE) {
        FragmentHostBinding2.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate before initLoginFlow, which pushes screens onto it, so it must not be
     * read before onCreate runs.
     */
    private lateinit var loginFlowNavigator: ScreenNavigator

    /**
     * Read from the intent at the end of initLoginFlow on every creation, including restores; only
     * launchBiometricAuthCheck sets it to true.
     */
    private var shouldPreventFinish: Boolean = false

    /**
     * The container's system UI flags as they were before any status bar styling, passed to
     * setPrimaryDarkStatusBar as the baseline.
     */
    private var defaultUiVisibility = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        showAnalyticsOptInDialogIfNecessary(this)

        // On a fresh start the baseline comes from the view; after recreation it comes from the
        // saved bundle, so styling applied earlier is not captured as the baseline. With a bundle
        // present, a missing key yields 0 from getInt.
        defaultUiVisibility =
            savedInstanceState?.getInt(KEY_DEFAULT_UI_VISIBILITY)
                ?: binding.container.systemUiVisibility

        loginFlowNavigator = ScreenNavigatorImpl(
            this,
            R.id.fragment_container,
            supportFragmentManager,
            savedInstanceState
        )
        // Registered after the initial screens are pushed.
        initLoginFlow(savedInstanceState)
        registerBackStackListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in showToolbar lands here and behaves exactly like the system
            // back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The navigator state is written before super so it is in the same bundle that onCreate
        // hands back to ScreenNavigatorImpl.
        loginFlowNavigator.saveState(outState)
        outState.putInt(KEY_DEFAULT_UI_VISIBILITY, defaultUiVisibility)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        hideSoftKeyboard(binding.container)

        // On the tenant selection screen, back reloads the tenant list instead of leaving the
        // screen.
        when (val currentFragment = loginFlowNavigator.getCurrentFragment()) {
            is TenantSelectionFragment -> {
                currentFragment.reloadTenants()
            }

            else -> onRetry()
        }
    }

    /**
     * The order of checks matters: popping always wins, and only with a single screen left does
     * shouldPreventFinish block closing. For example, a biometric auth check launch pushes three
     * screens, so two presses pop back to login selection and a third does nothing.
     */
    override fun onRetry() {
        when {
            loginFlowNavigator.hasPreviousScreen() -> {
                loginFlowNavigator.popScreen()
            }

            shouldPreventFinish -> {
                // Do nothing
            }

            else -> when {
                // isOnFirstScreen finishes the activity outright; any other state falls back to
                // the platform's default back handling.
                loginFlowNavigator.isOnFirstScreen -> finish()
                else -> super.onBackPressed()
            }
        }
    }

    override fun onRetryRequested() {
        finish()
    }

    override fun onNavigateBack() {
        navigateToMain()
    }

    override fun onCredentialsSubmitted(uiPathUrl: String?, tenant: String?) {
        loginFlowNavigator.pushScreen(LoginSubScreen.ResetPasswordScreen(uiPathUrl, tenant))
    }

    override fun onLoginCompleted() {
        navigateToMain()
    }

    /**
     * Pops the dismissed screen, then asks the login selection screen underneath to retry shortly
     * afterwards.
     */
    override fun onDismiss() {
        loginFlowNavigator.popScreen()
        scheduleLoginSelectionRefresh()
    }

    /**
     * Called after the fetch-tenants screen has shown its own error dialog; it is popped.
     */
    override fun onResetSuccess() {
        loginFlowNavigator.popScreen()
    }

    /**
     * Replaces the reset screen with tenant selection, so that back from tenant selection returns
     * to whatever was below the reset screen.
     */
    override fun onResetError() {
        loginFlowNavigator.popScreen()
        loginFlowNavigator.pushScreen(LoginSubScreen.TenantSelectionScreen)
    }

    override fun onTenantSelectionDismissed() {
        navigateToMain()
    }

    override fun onUrlValidated() {
        loginFlowNavigator.pushScreen(LoginSubScreen.OnPremiseCredentialsScreen())
    }

    override fun onSmartLockCredentials(username: String, password: String) {
        loginFlowNavigator.pushScreen(LoginSubScreen.LoginPermissionsScreen(username, password))
    }

    override fun onLoginTypeSelected(loginPlatform: DeploymentType) {
        // The when covers both DeploymentType values: cloud goes straight to fetching tenants,
        // while on-premise first validates a server URL.
        when (loginPlatform) {
            DeploymentType.CLOUD -> loginFlowNavigator.pushScreen(LoginSubScreen.FetchTenantsScreen)
            DeploymentType.ON_PREMISE ->
                loginFlowNavigator.pushScreen(LoginSubScreen.UrlValidationScreen)
        }
    }

    /**
     * The new toolbar is built before the old one is removed. It is then placed at index 0 of the
     * root and registered as the action bar, so a second call replaces the first toolbar instead
     * of stacking a new one on top.
     */
    override fun showToolbar(toolbarType: ToolbarType, title: String?) {
        val toolbar = createToolbar(toolbarType, this, title)
        removeToolbar()
        insertToolbar(toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        applySystemUi(toolbarType)
    }

    private fun applySystemUi(toolbarType: ToolbarType?) {
        // Only BLUE gets the dark status bar. Every other type gets the light one, and so does
        // null, which clearToolbar passes.
        if (toolbarType == ToolbarType.BLUE) {
            setPrimaryDarkStatusBar(binding.container, defaultUiVisibility)
        } else {
            setLightColorStatusBarIfPossible(binding.container)
        }
    }

    /**
     * Detaches the action bar as well as the view, so menu and up handling no longer point at a
     * removed toolbar.
     */
    override fun clearToolbar() {
        removeToolbar()
        setSupportActionBar(null)
        applySystemUi(toolbarType = null)
    }

    /**
     * Only removes the first child when it is the wrapper created by insertToolbar. This makes the
     * call a no-op with no toolbar showing, and the fragment container is never removed by
     * mistake.
     */
    private fun removeToolbar() {
        val previousAppBar = binding?.root?.getChildAt(0)

        if (previousAppBar is LinearLayout && previousAppBar.id == R.id.appBarContainer) {
            binding?.root?.removeViewAt(0)
        }
    }

    private fun insertToolbar(toolbar: Toolbar) {
        // The toolbar is wrapped in a LinearLayout with a fixed id so removeToolbar can recognise
        // it later.
        val appBarContainer = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            id = R.id.appBarContainer
            addView(toolbar)
        }

        binding?.root?.addView(appBarContainer, 0)
    }

    private fun registerBackStackListener() {
        // Runs on every push and pop. It clears focus from any input left on the outgoing screen,
        // and if the screen now in the container is login selection, it refreshes its device
        // actions.
        supportFragmentManager.addOnBackStackChangedListener {
            clearFocusedInput()

            val loginSelectionFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container) as? LoginSelectionFragment
            loginSelectionFragment?.refreshDeviceActions()
        }
    }

    private fun initLoginFlow(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start, so screens are pushed from the intent. Otherwise the
        // navigator already holds saved state and only needs the current fragment's tag to restore
        // it.
        when (savedInstanceState) {
            null -> {
                // A missing or unrecognised extra, as from launchLogin, falls back to plain login
                // selection.
                val loginFlow = intent.getSerializableExtra(KEY_LOGIN_FLOW)
                        as? Launcher.LoginFlow ?: Launcher.LoginFlow.LOGIN_SELECTION

                when (loginFlow) {
                    Launcher.LoginFlow.LOGIN_SELECTION ->
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen())
                    Launcher.LoginFlow.LOGIN_SELECTION_AND_DELETE_AUTH_TOKEN ->
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen(true))
                    // Deeper flows push every earlier screen first, so back walks through them.
                    // For ON_PREMISE_LOGIN, back goes from credentials to URL validation and then
                    // to login selection.
                    Launcher.LoginFlow.CRPA_FETCH_ACCOUNTS -> {
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen())
                        loginFlowNavigator.pushScreen(LoginSubScreen.FetchTenantsScreen)
                    }
                    Launcher.LoginFlow.URL_VALIDATION -> {
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen())
                        loginFlowNavigator.pushScreen(LoginSubScreen.UrlValidationScreen)
                    }
                    Launcher.LoginFlow.ON_PREMISE_LOGIN -> {
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen())
                        loginFlowNavigator.pushScreen(LoginSubScreen.UrlValidationScreen)
                        loginFlowNavigator.pushScreen(LoginSubScreen.OnPremiseCredentialsScreen())
                    }
                    Launcher.LoginFlow.ON_PREMISE_LOGIN_WITHOUT_BIOMETRIC_AUTH -> {
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen())
                        loginFlowNavigator.pushScreen(LoginSubScreen.UrlValidationScreen)
                        loginFlowNavigator.pushScreen(
                            LoginSubScreen.OnPremiseCredentialsScreen(LoginStep.NO_BIOMETRIC_AUTH_CHECK)
                        )
                    }
                    Launcher.LoginFlow.BIOMETRIC_AUTH_CHECK -> {
                        loginFlowNavigator.pushScreen(LoginSubScreen.LoginSelectionScreen())
                        loginFlowNavigator.pushScreen(LoginSubScreen.UrlValidationScreen)
                        loginFlowNavigator.pushScreen(
                            LoginSubScreen.OnPremiseCredentialsScreen(LoginStep.BIOMETRIC_AUTH_CHECK)
                        )
                    }
                    // These two flows push only the credentials screen, with no login selection
                    // beneath it.
                    Launcher.LoginFlow.ENABLE_BIOMETRIC -> {
                        loginFlowNavigator.pushScreen(
                            LoginSubScreen.OnPremiseCredentialsScreen(LoginStep.ENABLE_BIOMETRIC)
                        )
                    }
                    Launcher.LoginFlow.ENABLE_SMART_LOCK -> {
                        loginFlowNavigator.pushScreen(
                            LoginSubScreen.OnPremiseCredentialsScreen(LoginStep.ENABLE_SMART_LOCK)
                        )
                    }
                }
            }
            else -> {
                val currentFragmentTag = determineCurrentFragmentTag()
                loginFlowNavigator.restoreScreen(currentFragmentTag)
            }
        }

        shouldPreventFinish = intent.getBooleanExtra(KEY_SHOULD_PREVENT_FINISH, false)
    }

    /**
     * Finishing after starting main keeps the login screens off the back stack.
     */
    private fun navigateToMain() {
        MainActivity.start(this)
        finish()
    }

    private fun scheduleLoginSelectionRefresh() {
        // Launched in lifecycleScope, so the delayed work is cancelled if the activity is
        // destroyed within the 500 ms.
        lifecycleScope.launch {
            delay(LOGIN_SELECTION_REFRESH_DELAY_MILLISECONDS)

            // Looked up by a literal tag. If no fragment was added under exactly this tag, the
            // lookup returns null and nothing is retried.
            val loginSelectionFragment =
                supportFragmentManager.findFragmentByTag(
                    "LoginSelectionFragment"
                ) as? LoginSelectionFragment

            loginSelectionFragment?.retryLogin()
        }
    }

    private fun showResetPasswordSuccessDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.VerifyLoginFragment_DefaultPasswordSetDialog_Title)
            setMessage(R.string.VerifyLoginFragment_DefaultPasswordSetDialog_Message)
            setPositiveButton(R.string.Common_Ok, null)

            show()
        }
    }

    /**
     * Each launcher creates an explicit intent to this activity, and the extras it sets select the
     * stack that initLoginFlow builds.
     */
    companion object Launcher {
        private const val LOGIN_SELECTION_REFRESH_DELAY_MILLISECONDS = 500L

        private const val KEY_LOGIN_FLOW = "KEY_LOGIN_FLOW"
        private const val KEY_SHOULD_PREVENT_FINISH = "KEY_SHOULD_PREVENT_FINISH"
        private const val KEY_DEFAULT_UI_VISIBILITY = "DEFAULT_UI_VISIBILITY"

        /**
         * Passed as a Serializable intent extra and read back with getSerializableExtra in
         * initLoginFlow.
         */
        internal enum class LoginFlow {
            LOGIN_SELECTION_AND_DELETE_AUTH_TOKEN,
            LOGIN_SELECTION,
            URL_VALIDATION,
            ON_PREMISE_LOGIN,
            ON_PREMISE_LOGIN_WITHOUT_BIOMETRIC_AUTH,
            ENABLE_SMART_LOCK,
            ENABLE_BIOMETRIC,
            BIOMETRIC_AUTH_CHECK,
            CRPA_FETCH_ACCOUNTS
        }

        fun launchLogin(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * NEW_TASK with CLEAR_TASK discards the caller's task, so this activity becomes the only
         * one left. Its flow marks the login selection screen with true.
         */
        fun launchLoginSelectionClearingStack(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra(KEY_LOGIN_FLOW, LoginFlow.LOGIN_SELECTION_AND_DELETE_AUTH_TOKEN)
                }

            context.startActivity(intent)
        }

        fun launchCrpaFetchAccounts(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(
                        KEY_LOGIN_FLOW,
                        LoginFlow.CRPA_FETCH_ACCOUNTS
                    )
                }

            context.startActivity(intent)
        }

        fun launchUrlValidation(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(KEY_LOGIN_FLOW, LoginFlow.URL_VALIDATION)
                }

            context.startActivity(intent)
        }

        fun launchOnPremiseLogin(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(KEY_LOGIN_FLOW, LoginFlow.ON_PREMISE_LOGIN)
                }

            context.startActivity(intent)
        }

        fun launchOnPremiseLoginWithoutBiometric(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(
                        KEY_LOGIN_FLOW,
                        LoginFlow.ON_PREMISE_LOGIN_WITHOUT_BIOMETRIC_AUTH
                    )
                }

            context.startActivity(intent)
        }

        /**
         * This is the only launcher that sets KEY_SHOULD_PREVENT_FINISH, so back on its last
         * remaining screen does not close the activity.
         */
        fun launchBiometricAuthCheck(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(KEY_LOGIN_FLOW, LoginFlow.BIOMETRIC_AUTH_CHECK)
                    putExtra(KEY_SHOULD_PREVENT_FINISH, true)
                }

            context.startActivity(intent)
        }

        fun launchSmartLockUpdate(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(KEY_LOGIN_FLOW, LoginFlow.ENABLE_SMART_LOCK)
                }

            context.startActivity(intent)
        }

        fun launchEnableBiometric(context: Context) {
            val intent =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(KEY_LOGIN_FLOW, LoginFlow.ENABLE_BIOMETRIC)
                }

            context.startActivity(intent)
        }
    }
}
