/*
 * Screen that collects a tenant name and a user name and asks ResetPasswordViewModel to reset that
 * user's password. The Done key and the reset button both go through performReset, and every
 * result comes back only through the view model's LiveData: input errors, loading state and dialog
 * responses. onViewCreated sets autofill hints, binds listeners, prefills the fields from
 * arguments and builds the response displayer before it starts observing. Arguments are written by
 * newInstance and read by restoreArguments under the same two keys.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordFragment : Fragment() {

    private val viewModel: ResetPasswordViewModel by viewModel()
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    /**
     * Binds the view that onCreateView inflates itself; the binding is not used to inflate the
     * layout.
     */
    private val binding by viewBinding(ResetPasswordBindingFactory)

    private val analyticsService: AnalyticsGateway by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("ResetPasswordFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_reset_password, container, false)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen records the screen event again.
        analyticsService.trackScreenEvent(AnalyticsScreenType.RESET_PASSWORD)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setAutofillHints()
        bindListeners()
        restoreArguments()
        initApiResponseDisplayer()
        // Must stay last: the response observer dereferences the lateinit apiResponseDisplayer set
        // just above.
        observeViewModel()
    }

    /**
     * Text is passed untrimmed, so a field holding only spaces, such as "  ", is not empty and
     * passes validation.
     */
    private fun performReset() {
        val tenantName = binding.tenantEditText.text.toString()
        val userName = binding.userNameEditText.text.toString()
        viewModel.resetPassword(tenantName, userName)
    }

    private fun initApiResponseDisplayer() {
        // Built only while attached to an activity; it is tied to the view lifecycle, not the
        // fragment's, and gets a retry action from the view model.
        activity?.let { activity ->
            apiResponseDisplayer =
                OrchestratorApiResponseDisplayer(activity.findContentView(), activity, viewLifecycleOwner.lifecycle, viewModel.retryAction)
        }
    }

    private fun bindListeners() {
        // Returns true only for IME_ACTION_DONE, so other editor actions keep their default
        // handling; the keyboard is hidden before the request starts.
        binding.userNameEditText.setOnEditorActionListener() { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.userNameEditText.hideKeyboard()
                performReset()
                true
            } else false
        }
        binding.resetPasswordButton.setOnClickListener {
            performReset()
        }
    }

    /**
     * When arguments are passed to the fragment, we use the values from the arguments to set the initial values for the text fields in this fragment
     */
    private fun restoreArguments() {
        // Present only when the fragment was created with newInstance; this runs on every view
        // creation, so a recreated view is filled from the arguments again.
        arguments?.let {
            binding.tenantEditText.setText(it.getString(TENANT_NAME_KEY))
            binding.userNameEditText.setText(it.getString(USER_NAME_KEY))
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.run {
            // Observing with viewLifecycleOwner removes these observers when the view is
            // destroyed, so a recreated view does not add duplicates.
            viewModel.getInputErrors().observe(this) { it?.let { showValidationErrors(it) } }
            viewModel.getLoadingState().observe(this) { it?.let { setLoadingState(it) } }
            viewModel.getResponse().observe(this) { apiResponseDisplayer.handleCommand(it) }
        }
    }

    private fun setAutofillHints() {
        // setAutofillHints exists only from API 26 (O), so older devices skip it; the hints go on
        // the input layout, not the edit text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.userNameTextInputLayout.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS, View.AUTOFILL_HINT_USERNAME)
        }
    }

    private fun showValidationErrors(errors: ResetPasswordInputError) {
        binding.apply {
            // Each field is set or cleared on its own: if both were empty and the tenant is then
            // filled, the tenant error clears while the user name error stays.
            if (errors.hasEmptyTenantName) {
                tenantTextInputLayout.error = getString(R.string.empty_field)
            } else {
                tenantTextInputLayout.error = null
            }
            if (errors.hasEmptyUserName) {
                userNameTextInputLayout.error = getString(R.string.empty_field)
            } else {
                userNameTextInputLayout.error = null
            }
        }
    }

    private fun setLoadingState(isLoading: Boolean) {
        binding.apply {
            // While loading, the button text is cleared so the progress bar shows in its place,
            // and both fields are disabled so their values cannot change during the request.
            if (isLoading) {
                resetPasswordProgressBar.show()
                resetPasswordButton.text = ""
                resetPasswordButton.isClickable = false
                tenantEditText.isEnabled = false
                userNameEditText.isEnabled = false
            } else {
                resetPasswordProgressBar.hide()
                resetPasswordButton.setText(R.string.reset_password)
                resetPasswordButton.isClickable = true
                tenantEditText.isEnabled = true
                userNameEditText.isEnabled = true
            }
        }
    }

    companion object {
        private const val TENANT_NAME_KEY = "TENANT_NAME"
        private const val USER_NAME_KEY = "USER_NAME"
        /**
         * Either value may be null; restoreArguments reads both back under these keys.
         */
        fun newInstance(tenantName: String?, userName: String?): ResetPasswordFragment {
            val resetPasswordFragment = ResetPasswordFragment()
            val args = Bundle()
            args.putString(TENANT_NAME_KEY, tenantName)
            args.putString(USER_NAME_KEY, userName)
            resetPasswordFragment.arguments = args
            return resetPasswordFragment
        }

    }
}
