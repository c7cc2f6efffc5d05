/*
 * Hosts the on-premise login URL screen and passes most of its logic to a
 * UrlValidationFragmentLogicDecorator, built from this fragment, activity-shared URL and
 * identity-service view models, the trust manager and one more injected dependency. Public methods
 * launch the saved-URL and validation activities, and three result launchers hand RESULT_OK data
 * back to the decorator. Lifecycle callbacks forward to the decorator: onAttach, onViewCreated,
 * onResume, onDetach and onDestroy each call one of its methods. The options menu opens feedback
 * sharing tagged as coming from login.
 */
package com.talsavio.orchestrator.presentation.ui.login.urlvalidation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.environment.PlatformHost
import com.talsavio.analytics.feedback.FeedbackOriginScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.showAnalyticsOptInDialogIfNecessary
import com.talsavio.orchestrator.databinding.FragmentUrlValidationBinding
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseSavedUrlsActivity
import com.talsavio.orchestrator.presentation.ui.login.sso.UrlValidationFragmentLogicDecorator
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityServiceViewModel
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * ## Overview
 *
 * In the [onResume] method we track the login URL screen event.
 *
 * [onViewCreated] shows the opt-in dialog if necessary.
 */
class UrlValidationFragment : Fragment() {
    /**
     * Built from the binding's bind function, so it wraps the layout inflated in onCreateView
     * rather than inflating a second one.
     */
    val binding by viewBinding(FragmentUrlValidationBinding::bind)

    private val analytics: AnalyticsGateway by inject()

    /**
     * Created on first access, which is the onAttach call, so the activity-scoped shared view
     * models resolve once a host activity exists; the identity view model is requested with the
     * ON_PREMISE parameter.
     */
    private val viewModel: UrlValidationFragmentLogicDecorator by lazy {
        val urlViewModel = getSharedViewModel<UrlValidationViewModel>()
        val identityViewModel =
            getSharedViewModel<IdentityServiceViewModel> {
                parametersOf(IdentityType.ON_PREMISE)
            }
        // The explicit type tells Koin what to resolve; the bare get() below takes its type from
        // the decorator's constructor parameter.
        val trustManager: OrchestratorTrustManager = get()

        UrlValidationFragmentLogicDecorator(
            this,
            urlViewModel,
            identityViewModel,
            trustManager,
            get(),
        )
    }

    /**
     * Launchers are registered as field initializers because registration must happen before the
     * fragment is created; any result other than RESULT_OK, such as a cancel, is ignored.
     */
    private val savedUrlsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.restoreSelectedUrl(result.data)
            }
        }

    /**
     * Forwards the same data as trustUrlLauncher; only requestAuthLogin differs, false here and
     * true there, so the launcher used decides how the decorator continues.
     */
    private val validateUrlLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.handleSsoResult(result.data, requestAuthLogin = false)
            }
        }

    private val trustUrlLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.handleSsoResult(result.data, requestAuthLogin = true)
            }
        }

    /**
     * Launch the saved URLs activity to display saved URLs,
     * wait for the result and update [viewModel] accordingly.
     */
    fun launchSavedUrls() {
        // The elvis return exits before launching when the fragment has no activity, so a call
        // while detached does nothing.
        savedUrlsLauncher.launch(
            OnPremiseSavedUrlsActivity.createIntent(
                activity ?: return
            )
        )
    }

    /**
     * Launch the validation activity with the specified [intent],
     * wait for the result and update [viewModel] accordingly.
     */
    fun launchValidation(intent: Intent, trustedOrigin: Boolean) {
        // trustedOrigin selects the launcher and thereby whether the result later reaches
        // handleSsoResult with requestAuthLogin true or false.
        if (trustedOrigin) {
            trustUrlLauncher.launch(intent)
        } else {
            validateUrlLauncher.launch(intent)
        }
    }

    fun showPlatformError(platformType: PlatformHost) {
        val activity = activity ?: return

        // Only ALPHA gives the label Alpha; every other PlatformHost value gets Staging, which is
        // then passed as both format arguments.
        val environment = when (platformType) {
            PlatformHost.ALPHA -> "Alpha"
            else -> "Staging"
        }
        val errorBody = getString(R.string.cloud_platform_error, environment, environment)
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.checkingSso)
            setMessage(errorBody)
            // A null listener means the OK button only dismisses the dialog.
            setPositiveButton(R.string.OK, null)
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_url_validation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAnalyticsOptInDialogIfNecessary()

        // Runs on each view creation, so it repeats when the view is recreated, while the lazily
        // built decorator stays the same instance.
        viewModel.initialize()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // First use of the lazy viewModel, so the decorator and its dependencies are created here,
        // after super.onAttach.
        viewModel.onAttach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        addFragmentBreadcrumbObserver("UrlValidationFragment")
    }

    override fun onDetach() {
        // Pairs with onAttach and runs before super.onDetach, while the host activity is still
        // attached.
        viewModel.onPause()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()

        analytics.trackScreenEvent(AnalyticsScreenType.LOGIN_URL)

        // Runs on every resume, including each return from the launched activities.
        viewModel.resumeSso()
    }

    override fun onDestroy() {
        // Called before super.onDestroy, so the decorator is told once when the fragment is
        // destroyed, not each time only its view is.
        viewModel.onDestroyView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.shareFeedback -> {
                activity?.let {
                    ShareFeedbackActivity.launch(it, FeedbackOriginScreenType.LOGIN)
                }
                // Reports the item as handled even when there is no activity and nothing is
                // launched.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle.
         */
        fun newInstance() = UrlValidationFragment()
    }
}
