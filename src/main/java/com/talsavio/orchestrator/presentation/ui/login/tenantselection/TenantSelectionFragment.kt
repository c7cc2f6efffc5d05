package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentTenantSelectionBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.showDefaultDialog
import com.talsavio.orchestrator.misc.showStatusDialog
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.login.tenants.TenantAdapter
import com.talsavio.orchestrator.presentation.ui.login.tenants.TenantItemClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment presenting available tenants to user during authentication.
 * Shows a list of tenants that user can access,
 * allowing them to select which tenant to work with.
 */
class TenantSelectionFragment : Fragment(),
    TenantItemClickListener,
    View.OnClickListener {

    /**
     * Assigned in setupTenantsList on every view creation. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tenantSelectionAdapter: TenantAdapter

    private var loginListener: TenantSelectionDismissListener? = null
    /**
     * Null until setupApiResponseDisplayer runs, and stays null if no activity was attached then.
     */
    private var apiResponseDisplayer: OrchestratorApiResponseDisplayer? = null

    /**
     * ViewModel for tenant selection functionality.
     */
    private val tenantViewModel: TenantSelectionViewModel by viewModel()

    /**
     * Analytics service for tracking tenant search events.
     */
    private val analyticsService: AnalyticsGateway by inject()

    /**
     * Dialog helper for showing and dismissing the progress indicator
     * during tenant loading operations.
     */
    private val loadingDialog = ProgressDialogHelper()

    /**
     * Screen type identifier for analytics tracking purposes.
     * Used to categorize analytics events by screen context.
     */
    private var analyticsScreen = ScreenType.SELECT_SERVICE

    /**
     * Companion object providing factory methods for creating
     * TenantSelectionFragment instances with specific configurations.
     */
    companion object TenantSelectionFragmentFactory {

        /**
         * Creates a new instance of TenantSelectionFragment with specified configuration.
         * This factory method ensures proper fragment initialization with required arguments.
         *
         * @param isFromNavDrawer True if fragment is opened from navigation drawer,
         *                       false for normal login flow
         * @return Configured TenantSelectionFragment instance
         */
        fun newInstance(isFromNavDrawer: Boolean = false): TenantSelectionFragment {
            return TenantSelectionFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one getStartMode reads with getBoolean. When the
                    // arguments or the key are absent, the fragment falls back to LoginMode.LOGIN.
                    putSerializable("IS_FROM_NAV_DRAWER", isFromNavDrawer)
                }
            }
        }
    }

    /**
     * View binding reference for the fragment layout.
     */
    private val binding by viewBinding(FragmentTenantSelectionBinding::bind)

    /**
     * Inflates the tenant selection layout from the appropriate XML resource.
     * Sets up the view hierarchy for displaying available tenants.
     *
     * @param inflater LayoutInflater to inflate the layout
     * @param container Optional parent view for the fragment layout
     * @param savedInstanceState Saved instance state bundle
     * @return The root view of the inflated layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tenant_selection, container, false)

    /**
     * Determines the login mode based on how this fragment was opened.
     *
     * @param arguments The fragment's arguments bundle
     * @return Login mode (SWITCH for tenant changing, LOGIN for initial auth)
     */
    private fun getStartMode(arguments: Bundle?): LoginMode =
        if (arguments?.getBoolean("IS_FROM_NAV_DRAWER") == true) {
            LoginMode.SWITCH
        } else {
            LoginMode.LOGIN
        }

    /**
     * Sets up the search field functionality for filtering tenants.
     * Configures search text watcher and handles search input changes.
     */
    private fun setupSearchField() {
        binding.header.searchEditText.apply {
            hint = getString(R.string.text_search_service)

            // The search action key passes false for the analytics flag, while typing through the
            // watcher passes true.
            setOnSearchActionListener { searchText ->
                searchTenants(searchText, false)
            }

            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchTerm: String) {
                    searchTenants(searchTerm)
                }
            })
        }
    }

    /**
     * Searches for tenants matching the specified search text.
     * Updates the view model and tracks analytics for the search action.
     *
     * @param text The search query text
     * @param trackAnalytics Flag passed along with the analytics search event
     */
    private fun searchTenants(text: String, trackAnalytics: Boolean = true) {
        tenantViewModel.onSearchTextChanged(text)
        analyticsService.trackSearchEvent(analyticsScreen, trackAnalytics)
    }

    /**
     * Sets up the tenant list view with adapter and layout manager.
     */
    private fun setupTenantsList() {
        binding.tenantsRecyclerView.layoutManager = LinearLayoutManager(context)
        // A new adapter is created for each view, so a recreated view starts with an empty list
        // until tenants emits again.
        tenantSelectionAdapter = TenantAdapter(this)
        binding.tenantsRecyclerView.adapter = tenantSelectionAdapter
    }

    /**
     * Configures the API response displayer for handling network status feedback.
     */
    private fun setupApiResponseDisplayer() {
        // The displayer is built only while an activity is present. Otherwise it stays null and
        // connectionStatus commands are ignored. It gets the view lifecycle, so it follows the
        // view, not the fragment.
        activity?.let { act ->
            apiResponseDisplayer = OrchestratorApiResponseDisplayer(
                act.findContentView(),
                act,
                viewLifecycleOwner.lifecycle,
                tenantViewModel.retryAction
            )
        }
    }

    /**
     * Sets up observers for view model LiveData to handle UI state changes.
     */
    private fun observeViewModel() {
        // Observers are tied to the view lifecycle, not the fragment. They stop when the view is
        // destroyed, so they don't touch a binding whose view is gone, and re-registering on a new
        // view doesn't stack duplicates.
        val lifecycle = viewLifecycleOwner

        tenantViewModel.apply {
            tenants.observe(lifecycle) { list ->
                list?.let { tenantSelectionAdapter.setTenants(it) }
            }
            hasSelectionChanged.observe(lifecycle) { hasChanged ->
                hasChanged?.let { binding.switchTenantButton.isEnabled = it }
            }
            canLogin.observe(lifecycle) { canLogin ->
                canLogin?.let { binding.loginButton.isEnabled = it }
            }
            // After onDetach the listener is null, so a late failure event is silently ignored.
            loadFailedEvent.observe(lifecycle) { event ->
                event?.let { loginListener?.onTenantSelectionDismissed() }
            }
            navigateToLoginEvent.observe(lifecycle) { event ->
                event?.let { showErrorDialog() }
            }
            switchEvent.observe(lifecycle) { event ->
                event?.let { showInfoDialog() }
            }
            connectionStatus.observe(lifecycle) { status ->
                status?.let { apiResponseDisplayer?.handleCommand(it) }
            }
            loadingState.observe(lifecycle) { isLoading ->
                isLoading?.let {
                    // A false value dismisses through the helper even if no dialog was shown. The
                    // helper handles that case.
                    if (it) showLoadingIndicator() else loadingDialog.dismissProgress()
                }
            }
            tenantStatus.observe(lifecycle) { status ->
                status?.let { activity.showStatusDialog(it) }
            }
            errorEvent.observe(lifecycle) { event ->
                event?.let { activity.showDefaultDialog() }
            }
            noServiceSelected.observe(lifecycle) { noService ->
                noService?.let {
                    // True asks the user before retrying. False calls onRetry straight away. A
                    // host that is not a TenantSelectionListener gets neither call.
                    if (it) showSignInRequiredDialog() else activity?.let { act ->
                        (act as? TenantSelectionListener)?.onRetry()
                    }
                }
            }
        }
    }

    /**
     * Displays the sign-in dialog.
     * Provides options to sign in or cancel the action.
     */
    private fun showSignInRequiredDialog() {
        activity?.let { fragmentActivity ->
            AlertDialog.Builder(fragmentActivity).apply {
                setTitle(R.string.text_service_sign_in)
                setMessage(R.string.msg_sign_in)
                // Only the positive button retries. The negative button has no listener and just
                // closes the dialog.
                setPositiveButton(getString(R.string.positive_button_sign_in)) { _, _ ->
                    (fragmentActivity as? TenantSelectionListener)?.onRetry()
                }
                setNegativeButton(getString(R.string.negative_button_cancel), null)
                show()
            }
        }
    }

    /**
     * Displays error dialog for general error scenarios.
     */
    private fun showErrorDialog() {
        activity?.let { fragmentActivity ->
            AlertDialog.Builder(fragmentActivity).apply {
                setTitle(R.string.unable_to_login)
                setMessage(R.string.login_error_title)
                setPositiveButton(R.string.positive_button_ok, null)
                show()
            }
        }
    }

    /**
     * Displays informational dialog for service scope changes.
     */
    private fun showInfoDialog() {
        activity?.let { fragmentActivity ->
            AlertDialog.Builder(fragmentActivity).apply {
                setTitle(R.string.text_change_service_scope)
                setMessage(R.string.msg_change_service_scope)
                setPositiveButton(R.string.positive_button_ok, null)
                show()
            }
        }
    }

    /**
     * Shows the loading progress dialog.
     */
    private fun showLoadingIndicator() {
        activity?.let { fragmentActivity ->
            loadingDialog.showProgress(fragmentActivity)
        }
    }

    /**
     * Updates button visibility based on the current login mode.
     * Shows the button for the mode (login vs switch) and hides the other one.
     *
     * @param mode The current login mode
     */
    private fun updateButtonsForMode(mode: LoginMode) {
        binding.apply {
            when (mode) {
                LoginMode.LOGIN -> {
                    loginButton.show()
                    switchTenantButton.hide()
                }
                LoginMode.SWITCH -> {
                    switchTenantButton.show()
                    loginButton.hide()
                }
                else -> {}
            }
        }
    }

    /**
     * Cleanup when fragment is detached from activity.
     * Clears the listener reference.
     */
    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment doesn't keep it after detach.
        loginListener = null
    }

    /**
     * Notifies the view model when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from background, not just the first show.
        tenantViewModel.trackSelection()
    }

    /**
     * Handles view creation after layout inflation.
     * Sets up click listeners, initializes components, and configures the UI.
     *
     * @param view The inflated view
     * @param savedInstanceState Saved instance state bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            loginButton.setOnClickListener(this@TenantSelectionFragment)
            switchTenantButton.setOnClickListener(this@TenantSelectionFragment)
        }

        setupApiResponseDisplayer()
        setupTenantsList()
        setupSearchField()
        // Observers are registered only after setupApiResponseDisplayer and setupTenantsList. The
        // tenants observer reads the lateinit adapter and would throw if it were not yet assigned.
        // Without the displayer, connectionStatus values would be dropped.
        observeViewModel()

        // Buttons are set before the view model learns the mode. Both come from the same
        // arguments, so the visible button and the view model's mode always agree.
        val mode = getStartMode(arguments)
        updateButtonsForMode(mode)
        tenantViewModel.setSelectionMode(mode)
    }

    /**
     * Asks the view model to update its no-service state.
     */
    fun reloadTenants() {
        tenantViewModel.updateNoServiceState()
    }

    /**
     * Handles click events for login and switch buttons.
     *
     * @param v The clicked view
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Both buttons trigger the same view model call. Only one is shown, and which action
            // runs depends on the mode passed to setSelectionMode.
            R.id.loginButton, R.id.switchTenantButton -> {
                tenantViewModel.onLoginOrSwitchServiceClicked()
            }
        }
    }

    /**
     * Handles tenant item click events.
     * Forwards the click event to the view model for processing.
     *
     * @param tenant The tenant information for the clicked item
     */
    override fun onTenantClicked(tenant: TenantInfo) {
        tenantViewModel.onTenantClicked(tenant)
    }

    /**
     * Cleanup when fragment is destroyed.
     * Dismisses the progress dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The dialog can still be up when the fragment goes away, so it is dismissed here to avoid
        // leaving it attached to the activity.
        loadingDialog.dismissProgress()
    }

    /**
     * Handles fragment attachment to activity.
     * Validates that the activity implements the required listener.
     *
     * @param context The context this fragment is attaching to
     * @throws IllegalStateException if activity doesn't implement required listener
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement TenantSelectionDismissListener, or attaching fails at once. This
        // means loginListener is non-null from attach until onDetach.
        if (context !is TenantSelectionDismissListener) {
            throw IllegalStateException(
                "$context must implement LoginOrSwitchTenantClickListener"
            )
        }
        loginListener = context
    }

    /**
     * Called when the activity creates this fragment.
     * Registers fragment breadcrumb observer.
     *
     * @param savedInstanceState Saved instance state bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("TenantSelectionFragment")
    }
}
