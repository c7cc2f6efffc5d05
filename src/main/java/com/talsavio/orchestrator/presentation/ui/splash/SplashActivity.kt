/*
 * Acts as the app's entry screen. It drops itself when the launcher only resurfaces a task that is
 * already running; otherwise it shows its layout, hands the intent to the notification handler,
 * builds its displayers, reports the launch to the view model and then observes the view model.
 * Destinations from the view model's screen-state stream go through launchNextScreen, which opens
 * another activity and then finishes this one, except for the biometric check and the forced
 * update, which run on this screen. Results of the biometric check go back to the view model, and
 * other streams drive the response dialogs, the URL-validation retry prompt and the progress bar.
 */
package com.talsavio.orchestrator.presentation.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.binding.BindingSplashActivity
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.misc.eventmap.NotificationHandler
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.extensions.start
import com.talsavio.orchestrator.misc.internet.ApplicationUpdateDialogFragment
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.splash.SplashDestination.*
import com.talsavio.orchestrator.presentation.ui.tutorial.TutorialActivity
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {
    /**
     * Inflated with no parent on first access. Unsynchronized lazy is enough because it is only
     * read from lifecycle and observer callbacks on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { BindingSplashActivity.inflate(layoutInflater, null, false) }
    private val viewModel: SplashActivityViewModel by viewModel()
    private val launchTracker: NotificationHandler by inject()
    private val dialogDisplayer: BiometricAuthenticator by inject()

    /**
     * The three displayers are assigned in initDisplayers, which runs after setContentView.
     * Touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private lateinit var urlValidationApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<UrlValidationRepository.ValidationStep>

    private fun initDisplayers() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        // Receives the view model's biometric-cancel action, so this displayer can report a cancel
        // that starts from its own UI.
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(findContentView(), this, lifecycle, viewModel.getBiometricCancelAction())
        // allowLogout gives the retry prompt a logout button, which closes the splash screen.
        urlValidationApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(findContentView(), this, allowLogout = true)
    }

    /**
     * Opens the screen for [destination]; the splash screen stays open for the biometric check and the update dialog
     */
    private fun launchNextScreen(destination: SplashDestination) {
        Logger2.d(javaClass.simpleName, "Launching $destination")
        Breadcrumbs.addBreadcrumb("SplashActivity", "launchNextScreen", destination.toString())
        when (destination) {
            TUTORIAL -> start(TutorialActivity::class.java)
            LOGIN_SELECTION -> LoginActivity.launchLogin(this)
            URL_VALIDATION -> LoginActivity.launchUrlValidation(this)
            ON_PREMISE_LOGIN -> LoginActivity.launchOnPremiseLogin(this)
            LOGIN_CRPA_FETCH_SERVICES -> LoginActivity.launchCrpaFetchAccounts(this)
            DASHBOARD -> MainActivity.start(this)
            SSO_BIOMETRIC_CHECK -> startBiometricCheck()
            FORCE_UPDATE -> showForceUpdateDialog()
        }

        // For example, DASHBOARD opens MainActivity and closes the splash screen.
        // SSO_BIOMETRIC_CHECK keeps it open, because the auth callbacks call back into this
        // activity's view model.
        if (destination != SSO_BIOMETRIC_CHECK && destination != FORCE_UPDATE) finish()
    }

    private fun observeViewModel() {
        viewModel.getScreenStateLiveData().observe(this, Observer {
            launchNextScreen(it)
        })

        viewModel.getDialogConfigLiveData().observe(this, Observer {
            apiResponseDisplayer.handleCommand(it)
        })

        // The retry displayer supplies its own observers, and each one listens to a different
        // URL-validation stream.
        viewModel.getUrlValidationResultLiveData().observe(this, urlValidationApiErrorRetryDisplayer.clearObserver)
        viewModel.getUrlValidationSuccesses().observe(this, urlValidationApiErrorRetryDisplayer.removeObserver)
        viewModel.getUrlValidationFailures().observe(this, urlValidationApiErrorRetryDisplayer.addRetryObserver)
        viewModel.getUrlValidationSuccesses().observe(this, Observer {
            // Null values are skipped.
            it?.let {
                apiSuccessFailureDialogDisplayer.showApiFailure(it.apiFailureResponse)
            }
        })

        // Emits true while work is in progress and false once it is done.
        viewModel.getLoadingLiveData().observe(this, Observer {
            if (it) {
                binding.progressBar.show()
            } else {
                binding.progressBar.hide()
            }
        })
    }

    private fun startBiometricCheck() {
        // Success asks the view model to sign in. Both a failed attempt and an error report a
        // cancel, and an error first shows its message.
        dialogDisplayer.authenticate(this, object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                viewModel.onSignInRequested()
            }

            override fun onFailed() {
                viewModel.onBiometricAuthCancel()
            }

            override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                showBiometricError(errorCode, defaultErrorString)
                viewModel.onBiometricAuthCancel()
            }
        })
    }

    /**
     * Shows the dialog telling the user an update is required
     */
    private fun showForceUpdateDialog() {
        ApplicationUpdateDialogFragment()
            .show(supportFragmentManager, "ApplicationUpdateDialogFragment")
    }

    /**
     * True when the launcher brings an already running task to the front and recreates this activity on top of it
     */
    private fun isLaunchedUnintentionally(): Boolean {
        // All five conditions must hold. An intent that carries any extras, for example from a
        // notification, makes this false.
        if (!isTaskRoot
            && intent.extras == null
            && (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action == Intent.ACTION_MAIN
        ) {
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isLaunchedUnintentionally()) {
            Logger2.e(javaClass.simpleName, "Created unintentionally")
            // Returning early skips the layout, intent handling and observers, so no navigation
            // happens from this instance.
            finish()
            return
        }

        setContentView(binding.root)
        launchTracker.handleIntent(intent)

        initDisplayers()

        // Runs before the observers are attached. LiveData gives a new observer its latest value,
        // so a state set here is still delivered, but only the last one.
        viewModel.onAppLaunched()
        observeViewModel()
    }
}
