/*
 * Shows the login choice screen and drives the cloud single sign-on flow. Tapping the SSO button
 * asks IdentityServiceViewModel to begin login, and its idTokenState is passed to
 * IdentityServiceSsoHandler. The handler's callback launches an intent through one of two
 * activity-result launchers, and each result goes back to the handler with the view model. The
 * view model's ssoLoginResult then either tells the host LoginSelectionListener that CLOUD was
 * chosen or has the handler show a dialog. SessionViewModel clears tokens when the fragment was
 * created with that flag, and it may raise a one-off event that opens the rate-app dialog.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.LoginSelectionFragmentBinding
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.login.sso.IdentityServiceSsoHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoginSelectionFragment : Fragment(), View.OnClickListener {
    /**
     * Bound to the view inflated in onCreateView, so it is first read in onViewCreated.
     */
    private val binding by viewBinding(LoginSelectionFragmentBinding::bind)

    private val sessionViewModel: SessionViewModel by viewModel()
    /**
     * The login view model is created with IdentityType.CLOUD as its parameter.
     */
    private val loginViewModel: IdentityServiceViewModel by viewModel { parametersOf(IdentityType.CLOUD) }

    /**
     * Set in onAttach and cleared in onDetach; every call through it uses ?., so those calls are
     * skipped while the fragment is detached.
     */
    private var listener: LoginSelectionListener? = null
    private val analyticsService: AnalyticsGateway by inject()

    private val loadingDialog = ProgressDialogHelper()

    /**
     * The lambda is how the handler asks for an intent to be launched; it forwards to
     * onLaunchSsoWebView, which picks the launcher from the flag.
     */
    private val ssoLoginManager = IdentityServiceSsoHandler(com.talsavio.orchestrator.di.DeploymentType.CLOUD) { intent, isError ->
        onLaunchSsoWebView(intent, isError)
    }

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * constructed, because the Activity Result API rejects registration once the fragment has
     * started. A result with no data is only logged.
     */
    private val ssoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let {
            // This launcher passes logout = false to the handler.
            ssoLoginManager.handleSsoResult(it, logout = false, loginViewModel)
        } ?: Logger2.error(this::class.java.simpleName, "No data from SSO request")
    }

    /**
     * Second launcher for the same contract. It differs only in passing isError = true, so the
     * flag chosen at launch reaches handleSsoResult.
     */
    private val ssoLauncherAlt = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let {
            // logout = true here is the only difference from ssoLauncher.
            ssoLoginManager.handleSsoResult(it, logout = true, loginViewModel)
        } ?: Logger2.error(this::class.java.simpleName, "No data from SSO request")
    }

    companion object {
        private const val SHOULD_CLEAR_ACCESS_TOKEN_KEY = "SHOULD_CLEAR_ACCESS_TOKEN"
        /**
         * The flag is kept in the arguments bundle so it survives recreation; normalizeIntent
         * reads it back in onViewCreated.
         */
        fun newInstance(shouldClearAccessToken: Boolean): LoginSelectionFragment {
            val fragment = LoginSelectionFragment()
            val args = Bundle()
            args.putBoolean(SHOULD_CLEAR_ACCESS_TOKEN_KEY, shouldClearAccessToken)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference that onAttach gave the handler.
        ssoLoginManager.attachActivity(null)
        listener = null
    }

    override fun onResume() {
        super.onResume()
        analyticsService.trackScreenEvent(AnalyticsScreenType.LOGIN_TYPE)
        ssoLoginManager.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        setupClickListeners()
        normalizeIntent(arguments)
        // This may set APP_LAUNCH on the session event, which the observer attached above turns
        // into the rate-app dialog.
        sessionViewModel.refreshOnStart()
    }

    /**
     * Lets the host restart the same login that the SSO button begins.
     */
    fun retryLogin() {
        loginViewModel.beginLogin()
    }

    /**
     * Lets the host rerun the app-launch check; nothing is emitted if the event already holds a
     * value.
     */
    fun refreshDeviceActions() {
        sessionViewModel.refreshOnLogin()
    }

    override fun onClick(view: View?) {
        // A null view or any other id falls through with no action.
        when (view?.id) {
            R.id.loginSso -> loginViewModel.beginLogin()
            // The on-premise choice goes straight to the host without involving the view model.
            R.id.loginPremise -> listener?.onLoginTypeSelected(DeploymentType.ON_PREMISE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement LoginSelectionListener makes attach fail with
        // IllegalStateException.
        listener = context as? LoginSelectionListener
            ?: throw IllegalStateException("$context must implement LoginSelectionListener")
        ssoLoginManager.attachActivity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("LoginSelectionFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.login_selection_fragment, container, false)

    override fun onDestroy() {
        // The handler and the loading dialog are released before super.onDestroy.
        ssoLoginManager.release()
        loadingDialog.dismissProgress()
        super.onDestroy()
    }

    // The flag picks which launcher handles the SSO result; it is passed on to the handler unchanged
    private fun onLaunchSsoWebView(intent: Intent, isError: Boolean) {
        // isError true routes the intent through ssoLauncherAlt, and false routes it through
        // ssoLauncher.
        if (isError) {
            ssoLauncherAlt.launch(intent)
        } else {
            ssoLauncher.launch(intent)
        }
    }

    private fun normalizeIntent(intent: Bundle?) {
        // Missing arguments and a missing key both give false, so the tokens are kept.
        val shouldClear = intent?.getBoolean(SHOULD_CLEAR_ACCESS_TOKEN_KEY, false) ?: false
        sessionViewModel.clearAuthTokens(shouldClear)
    }

    private fun setupClickListeners() {
        with(binding) {
            loginSso.setOnClickListener(this@LoginSelectionFragment)
            loginPremise.setOnClickListener(this@LoginSelectionFragment)
        }
    }

    private fun observeViewModels() {
        // Shows the rate-app dialog for the emitted action type; this is skipped when the fragment
        // has no activity.
        sessionViewModel.actionCountLiveData.observe(viewLifecycleOwner) { dt ->
            activity?.supportFragmentManager
                ?.let { RateAppDialogFragment.newInstance(dt).show(it, "RateAppDialogFragment") }
        }
        loginViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) showLoadingDialog() else loadingDialog.dismissProgress()
        }
        // Each id-token state is handed to the handler to start the SSO flow.
        loginViewModel.idTokenState.observe(viewLifecycleOwner) { action ->
            ssoLoginManager.startSsoFlow(action)
        }
        loginViewModel.ssoLoginResult.observe(viewLifecycleOwner) { res ->
            res?.let {
                // Only SUCCESS and ERROR act; null and any other result are ignored.
                when (it) {
                    OperationResult.SUCCESS -> listener?.onLoginTypeSelected(DeploymentType.CLOUD)
                    OperationResult.ERROR -> {
                        ssoLoginManager.showDialog()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun showLoadingDialog() {
        // The dialog needs an activity, so nothing is shown while the fragment is detached.
        activity?.let { loadingDialog.showProgress(it) }
    }
}
