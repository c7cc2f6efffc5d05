/*
 * Hosts the login screen and turns FetchTenantsViewModel output into dialogs and host callbacks.
 * onAttach binds the host activity as ResetPasswordCallbacks, and onDetach releases it.
 * onViewCreated builds the API response displayer, subscribes to the view model's LiveData on the
 * view lifecycle, and then passes the LoginMode from the arguments to the view model. Fetch
 * results in errorState are mapped to dialogs and navigation callbacks. isLoading toggles a
 * progress dialog, which onDestroy dismisses.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.showDefaultDialog
import com.talsavio.orchestrator.misc.showStatusDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginFragment : Fragment() {
    private var listener: ResetPasswordCallbacks? = null
    private var apiResponseDisplayer: OrchestratorApiResponseDisplayer? = null
    /**
     * Created lazily without synchronization; it is only reached from lifecycle callbacks and
     * LiveData observers, which run on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<FetchTenantsViewModel>() }
    /**
     * One progress dialog helper per fragment, shown by showSmartLockPrompt and dismissed when
     * loading ends or the fragment is destroyed.
     */
    private val errorDialogHelper = ProgressDialogHelper()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ResetPasswordCallbacks fails at attach time, so
        // navigation callbacks are never silently lost.
        if (context is ResetPasswordCallbacks) {
            listener = context
        } else {
            throw IllegalStateException("$context must implement FetchTenantsListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("KEY_FRAGMENT_FETCH_TENANTS")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The displayer is built before observing, because connectionStatus values that arrive
        // while it is null are skipped.
        setupApiResponseDisplayer()
        observeViewModel()
        restoreLoginMode(arguments)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Dismisses any progress dialog still showing so that it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        errorDialogHelper.dismissProgress()
    }

    private fun restoreLoginMode(arguments: Bundle?) {
        // Missing arguments, a missing MODE key or a value of another type all fall back to
        // LoginMode.LOGIN through the safe cast and the elvis operator.
        val loginMode = arguments?.getSerializable("MODE") as? LoginMode ?: LoginMode.LOGIN
        viewModel.setMode(loginMode)
    }

    private fun setupApiResponseDisplayer() {
        // Without an activity no displayer is created, and connectionStatus commands are then
        // ignored.
        activity?.let {
            val contentView = it.findContentView()
            // Passes the view's lifecycle rather than the fragment's, matching the
            // viewLifecycleOwner used by the observers.
            val lifecycle = viewLifecycleOwner.lifecycle
            apiResponseDisplayer = OrchestratorApiResponseDisplayer(
                    contentView,
                    it,
                    lifecycle,
                    viewModel.retryAction
            )
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not register them twice.
        viewModel.connectionStatus.observe(viewLifecycleOwner, Observer {
            it?.let {
                apiResponseDisplayer?.handleCommand(it)
            }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            isLoading?.let {
                // true shows the progress dialog through showSmartLockPrompt, false dismisses it,
                // and null values are ignored.
                when (it) {
                    true -> showSmartLockPrompt()
                    else -> errorDialogHelper.dismissProgress()
                }
            }
        })

        // This event and tenantSwitchedEvent show a dialog for any non-null value; the payload
        // itself is never read.
        viewModel.tenantReadyEvent.observe(viewLifecycleOwner, Observer {
            it?.let {
                showInvalidCredentialsDialog()
            }
        })

        viewModel.tenantSwitchedEvent.observe(viewLifecycleOwner, Observer {
            it?.let {
                showNetworkErrorDialog()
            }
        })

        viewModel.errorState.observe(viewLifecycleOwner, Observer { fetchStatus ->
            fetchStatus?.let { handleFetchStatus(status = it) }
        })

        viewModel.statusError.observe(viewLifecycleOwner, Observer {
            it?.let { activity.showStatusDialog(it) }
        })
    }

    /**
     * For example, SINGLE_TENANT_FETCHED calls onNavigateBack and MULTIPLE_TENANTS_FETCHED calls
     * onResetError, while unlisted values do nothing. Callbacks are skipped while detached,
     * because listener is then null.
     */
    private fun handleFetchStatus(status: TenantFetchResult) {
        when (status) {
            TenantFetchResult.NO_TENANTS_FETCHED -> showNoTenantsError()
            TenantFetchResult.NO_ORCHESTRATOR_INSTANCE -> {
                // The dialog is shown first, and then the host is told onResetSuccess.
                activity?.showDefaultDialog()
                listener?.onResetSuccess()
            }
            TenantFetchResult.SINGLE_TENANT_FETCHED -> listener?.onNavigateBack()
            TenantFetchResult.MULTIPLE_TENANTS_FETCHED -> listener?.onResetError()
            else -> Unit
        }
    }

    /**
     * An empty tenant list is logged and recorded as a non-fatal exception before the mismatch
     * dialog is shown.
     */
    private fun showNoTenantsError() {
        Logger2.instance.error(
                javaClass.simpleName,
                "FetchServicesSuccessResponseData has a size of 0"
        )
        CrashReporter.instance.recordException(
                IllegalStateException("FetchServicesSuccessResponseData has a size of 0")
        )
        activity?.let {
            with(AlertDialog.Builder(it)) {
                setTitle(R.string.login_page_mismatch_title)
                setMessage(R.string.login_page_mismatch_body)
                // A null click listener means tapping OK only dismisses the dialog.
                setPositiveButton(R.string.login_page_ok, null)
                show()
            }
        }
        // Called even when there is no activity to show the dialog.
        listener?.onResetSuccess()
    }

    private fun showInvalidCredentialsDialog() {
        activity?.let {
            with(AlertDialog.Builder(it)) {
                setTitle(R.string.login_page_invalid_credentials_title)
                setMessage(R.string.login_page_invalid_credentials_body)
                setPositiveButton(R.string.login_page_ok, null)
                show()
            }
        }
    }

    private fun showNetworkErrorDialog() {
        activity?.let {
            with(AlertDialog.Builder(it)) {
                setTitle(R.string.login_page_mismatch_title)
                setMessage(R.string.login_page_network_error_body)
                setPositiveButton(R.string.login_page_ok, null)
                show()
            }
        }
    }

    /**
     * Shows the shared progress dialog; nothing happens while the fragment has no activity.
     */
    private fun showSmartLockPrompt() {
        activity?.let {
            errorDialogHelper.showProgress(it)
        }
    }

    companion object {
        /**
         * Stores mode under MODE in the arguments, which survive fragment recreation, so
         * restoreLoginMode can read it back.
         */
        fun newInstance(mode: LoginMode) = LoginFragment().apply {
            val bundle = Bundle().apply {
                putSerializable("MODE", mode)
            }
            arguments = bundle
        }
    }
}
