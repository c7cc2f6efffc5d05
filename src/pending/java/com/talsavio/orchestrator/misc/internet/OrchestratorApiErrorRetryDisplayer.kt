package com.talsavio.orchestrator.misc.internet

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.talsavio.analytics.AnalyticsTracker
import com.talsavio.analytics.connectivity.ConnectivityIssue
import com.talsavio.analytics.connectivity.trackConnectivityIssue
import com.talsavio.analytics.logout.LogoutEvent
import com.talsavio.analytics.logout.LogoutType
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger
import com.talsavio.orchestrator.app.analytics.AppAnalyticsManager
import com.talsavio.orchestrator.auth.AuthManager
import com.talsavio.orchestrator.data.network.trust.CertificateTrustManager
import com.talsavio.orchestrator.api.callback.ErrorType
import com.talsavio.orchestrator.domain.error.retry.ApiErrorClearedEvent
import com.talsavio.orchestrator.domain.error.retry.ApiErrorEvent
import com.talsavio.orchestrator.domain.error.retry.ApiErrorRemovedEvent
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.domain.session.LoginTypeProvider
import com.talsavio.orchestrator.domain.session.SessionCache
import com.talsavio.orchestrator.misc.ActivityUtils
import com.talsavio.orchestrator.misc.ProgressDisplayer
import com.talsavio.orchestrator.misc.SessionManager
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.determineCancelButtonText
import com.talsavio.orchestrator.misc.determineConnectionErrorMessage
import com.talsavio.orchestrator.misc.determineConnectionErrorTitle
import com.talsavio.orchestrator.misc.determineLogoutButtonText
import com.talsavio.orchestrator.misc.determineNoInternetActionText
import com.talsavio.orchestrator.misc.determineNoInternetMessage
import com.talsavio.orchestrator.misc.determineRecoverableSslErrorMessage
import com.talsavio.orchestrator.misc.determineRecoverableSslErrorTitle
import com.talsavio.orchestrator.misc.determineRetryButtonText
import com.talsavio.orchestrator.misc.determineRetryProgressMessage
import com.talsavio.orchestrator.misc.determineSslHandshakeErrorMessage
import com.talsavio.orchestrator.misc.determineSslHandshakeErrorTitle
import com.talsavio.orchestrator.misc.determineSslTrustErrorMessage
import com.talsavio.orchestrator.misc.determineSslTrustSuccessMessage
import com.talsavio.orchestrator.misc.determineTimeoutErrorMessage
import com.talsavio.orchestrator.misc.determineTimeoutErrorTitle
import com.talsavio.orchestrator.misc.determineTrustButtonText
import com.talsavio.orchestrator.misc.determineTrustCertificateButtonText
import com.talsavio.orchestrator.misc.determineUnknownErrorMessage
import com.talsavio.orchestrator.misc.determineUnknownErrorTitle
import com.talsavio.orchestrator.misc.determineUnknownHostErrorMessage
import com.talsavio.orchestrator.misc.determineUnknownHostErrorTitle
import com.talsavio.orchestrator.misc.determineUntrustedCertificateMessage
import com.talsavio.orchestrator.misc.determineUntrustedCertificateTitle
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity
import com.talsavio.preferences.store.AppPreferences
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.lang.ref.WeakReference

/**
 * Shows retry UI for API errors on one screen and keeps the pending retries keyed by error id.
 * Holds the view and activity weakly.
 */
class OrchestratorApiErrorRetryDisplayer<A>(
    view: View?,
    activity: FragmentActivity,
    private val lifecycle: Lifecycle = activity.lifecycle,
    private val allowLogout: Boolean = false
) : DefaultLifecycleObserver, KoinComponent, MaintenanceModeDialogFragment.Listener {

    private var snackbar: Snackbar? = null
    private var dialog: AlertDialog? = null
    private var maintenanceDialog: MaintenanceModeDialogFragment? = null

    private val viewRef = WeakReference(view)
    private val activityRef = WeakReference(activity)
    private val retryExecutor = ProgressDisplayer()
    private val errorMap = hashMapOf<A, ApiErrorEvent<A>>()

    private val preferences: AppPreferences = AppPreferences.getInstance()
    private val retryStore by inject<SessionCache>()
    private val analytics by inject<AnalyticsTracker>()
    private val appAnalytics by inject<AppAnalyticsManager>()
    private val sessionManager by inject<SessionManager>()
    private val trustManager by inject<CertificateTrustManager>()
    private val authManager by inject<AuthManager>()

    private val internetMonitor = InternetConnectionMonitor(activity, object : InternetAvailabilityListener {
        override fun onInternetAvailable() {
            // Availability callbacks after the lifecycle falls below CREATED are ignored, so no UI
            // is touched after destroy.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                this@OrchestratorApiErrorRetryDisplayer.onInternetAvailable()
            }
        }
    })

    // Cleared and removed events both drop the matching pending retry.
    private val clearObserver = Observer<ApiErrorClearedEvent<A>> { event ->
        if (event != null) {
            removeRetry(event.id)
        }
    }

    private val removeObserver = Observer<ApiErrorRemovedEvent<A>> { event ->
        if (event != null) {
            removeRetry(event.id)
        }
    }

    private val addRetryObserver = Observer<ApiErrorEvent<A>> { event ->
        if (event != null) {
            addRetry(event)
        }
    }

    init {
        // Registers for onDestroy, which tears down the UI, the monitor and the pending retries.
        lifecycle.addObserver(this)
    }

    private fun addRetry(retry: ApiErrorEvent<A>) {
        Logger.debug(javaClass.simpleName + hashCode(), "Added :" + retry.id)
        // A second event with the same id replaces the first, so only the latest retryAction for
        // an id runs.
        errorMap[retry.id] = retry
        // Any error other than maintenance closes an open maintenance dialog, so this new error
        // can pass the isNoDialogShowing check below and show its own surface.
        dismissUnlessMaintenance(retry.type)
        // A new failure ends the previous retry round, so its progress indicator is hidden.
        retryExecutor.hide()

        when (retry.type) {
            ErrorType.CONNECTION_ERROR -> showConnectionErrorDialog()
            ErrorType.SSL_HANDSHAKE_ERROR -> showSslHandshakeDialog()
            ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR -> handleSslRecoverable()
            ErrorType.TIMEOUT_ERROR -> showTimeoutDialog()
            ErrorType.UNKNOWN_HOST_ERROR -> handleUnknownHost()
            ErrorType.NO_INTERNET_ERROR -> showNoInternetSnackbar()
            ErrorType.UNKNOWN_ERROR -> showUnknownErrorDialog()
            ErrorType.MAINTENANCE_MODE_ERROR -> handleMaintenanceError()
            else -> {
            }
        }
    }

    private fun handleSslRecoverable() {
        // After the keystore was recreated, the prompt offers cancel-and-logout instead of a plain
        // cancel.
        if (trustManager.isKeystoreRecreated()) {
            showTrustDialogIfNone()
        } else {
            showRecoverableSslDialog()
        }
    }

    private fun handleMaintenanceError() {
        if (isNoDialogShowing()) {
            val activity = getActivity()
            // Splash and login screens get only an OK button. onOkClicked resets auth and opens
            // login, without the logout steps.
            if (activity is SplashActivity || activity is LoginActivity)
                showMaintenanceDialog(MaintenanceModeDialogType.OK_BUTTON)
            else
                showMaintenanceDialogForAuth()
        }
    }

    private fun handleUnknownHost() {
        if (isNoDialogShowing()) {
            // Logged only when the dialog is actually shown, so a suppressed duplicate is not
            // reported again.
            logUnknownHost()
            showRetryDialog(determineUnknownHostErrorTitle(), determineUnknownHostErrorMessage(), showLogout = true)
        }
    }

    private fun removeRetry(retryId: A) {
        if (errorMap.remove(retryId) != null) {
            Logger.debug(javaClass.simpleName + hashCode(), "Removed :" + retryId)
        }

        // Only the progress and the maintenance dialog close when no retries remain. An open retry
        // dialog or snackbar stays until its own button or dismissal.
        if (errorMap.values.isEmpty()) {
            retryExecutor.hide()
            dismissMaintenanceDialog()
        }
    }

    private fun showTimeoutDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(
                determineTimeoutErrorTitle(), determineTimeoutErrorMessage(), showLogout = allowLogout)
        }
    }

    private fun showConnectionErrorDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(determineConnectionErrorTitle(), determineConnectionErrorMessage(), allowLogout)
        }
    }

    private fun showUnknownErrorDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(determineUnknownErrorTitle(), determineUnknownErrorMessage(), allowLogout)
        }
    }

    private fun showSslHandshakeDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(determineSslHandshakeErrorTitle(), determineSslHandshakeErrorMessage(), allowLogout)
        }
    }

    private fun showTrustDialogIfNone() {
        if (isNoDialogShowing())
            showTrustDialogWithLogout()
    }

    private fun showRecoverableSslDialog() {
        if (isNoDialogShowing())
            showTrustPromptDialog()
    }

    private fun showTrustDialogWithLogout() {
        getActivity()?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(determineUntrustedCertificateTitle())
            builder.setMessage(determineUntrustedCertificateMessage())
            builder.setCancelable(false)
            builder.setPositiveButton(determineTrustCertificateButtonText()) { _, _ ->
                trustManager.resetKeystoreState()
                trustManager.trustCertificate { wasTrusted ->
                    showTrustResult(wasTrusted)
                    executeRetries()
                }
                dialog = null
            }
            builder.setNegativeButton(determineCancelButtonText()) { _, _ ->
                trustManager.rejectCertificate()
                dialog = null
                // Pending retries are dropped before logging out, so none run against the ended
                // session.
                errorMap.clear()
                logoutAndFinish(it)
            }
            dialog = builder.show()
        }
    }

    private fun showTrustPromptDialog() {
        getActivity()?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(determineRecoverableSslErrorTitle())
            builder.setMessage(determineRecoverableSslErrorMessage())
            builder.setCancelable(false)
            builder.setPositiveButton(determineTrustButtonText()) { _, _ ->
                trustManager.trustCertificate { wasTrusted ->
                    showTrustResult(wasTrusted)
                }

                dialog = null
                // Retries start right after the trust request, without waiting for its callback.
                // The logout variant above retries only inside that callback.
                executeRetries()
            }
            builder.setNegativeButton(determineCancelButtonText()) { _, _ ->
                trustManager.rejectCertificate()
                dialog = null
                // Cancel drops every pending retry, not only the SSL one.
                errorMap.clear()
            }
            dialog = builder.show()
        }
    }

    private fun showRetryDialog(title: Int, message: Int, showLogout: Boolean) {
        getActivity()?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(title)
            builder.setMessage(message)
            // Not cancelable, so the dialog closes only through a button or dismissDialog, and
            // both reset the dialog field.
            builder.setCancelable(false)
            builder.setPositiveButton(determineRetryButtonText()) { _, _ ->
                dialog = null
                executeRetries()
            }
            if (showLogout) {
                builder.setNegativeButton(determineLogoutButtonText()) { _, _ ->
                    dialog = null
                    errorMap.clear()
                    logoutAndFinish(it)
                }
            } else {
                builder.setNegativeButton(determineCancelButtonText()) { _, _ ->
                    dialog = null
                    errorMap.clear()
                }
            }
            dialog = builder.show()
        }
    }

    private fun showNoInternetSnackbar() {
        val view = viewRef.get()
        // Without a view nothing is shown and the monitor is not started. The error stays in
        // errorMap until another path retries it.
        if (view == null) {
            Logger.error(javaClass.simpleName, "View reference was null. Unable to show snackbar.")
            return
        }

        analytics.trackConnectivityIssue(ConnectivityIssue.NO_INTERNET)
        // The monitor is stopped by the snackbar action, by onInternetAvailable or by onDestroy.
        internetMonitor.start()

        val snackbar = Snackbar
                .make(view, determineNoInternetMessage(), -2)
        snackbar.setAction(determineNoInternetActionText()) {
            internetMonitor.stop()
            executeRetries()
        }

        snackbar.addCallback(object : Snackbar.Callback() {
            // Clears the field only if it still points at this snackbar, so a stale snackbar's
            // dismissal cannot null out a newer one.
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                if (snackbar == this@OrchestratorApiErrorRetryDisplayer.snackbar) {
                    this@OrchestratorApiErrorRetryDisplayer.snackbar = null
                }
            }
        })

        snackbar.show()

        this.snackbar = snackbar
    }

    /**
     * Callers attach these observers to their error event sources.
     */
    fun getAddRetryObserver(): Observer<ApiErrorEvent<A>> {
        return addRetryObserver
    }

    fun getRemoveObserver(): Observer<ApiErrorRemovedEvent<A>> {
        return removeObserver
    }

    fun getClearObserver(): Observer<ApiErrorClearedEvent<A>> {
        return clearObserver
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // UI is dismissed only while the activity is valid. The monitor and the pending retries
        // are always cleared.
        if (ActivityUtils.isValid(getActivity())) {
            retryExecutor.hide()
            dismissMaintenanceDialog()
            dismissDialog()
            dismissSnackbar()

        }
        internetMonitor.stop()
        errorMap.clear()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun dismissMaintenanceDialog() {
        maintenanceDialog?.Y2()
        // The listener is detached so a closing dialog cannot call back into this displayer.
        maintenanceDialog?.setListener(null)
        maintenanceDialog = null
    }

    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun dismissUnlessMaintenance(type: ErrorType) {
        if (type != ErrorType.MAINTENANCE_MODE_ERROR)
            dismissMaintenanceDialog()
    }

    private fun onInternetAvailable() {
        Logger.debug(javaClass.simpleName + hashCode(), "dismissSnackBarOnInternetAvailable")
        // Stopped first, so repeated availability callbacks do not start extra retry rounds.
        internetMonitor.stop()
        dismissSnackbar()
        executeRetries()
    }

    private fun showTrustSuccessToast() {
        val context = getActivity()
        context?.let {
            ToastHelper.show(context.applicationContext, context.getString(determineSslTrustSuccessMessage()), Toast.LENGTH_LONG)
        }
    }

    private fun showTrustFailureToast() {
        val context = getActivity()
        context?.let {
            ToastHelper.show(context.applicationContext, context.getString(determineSslTrustErrorMessage()), Toast.LENGTH_LONG)
        }
    }

    private fun executeRetries() {
        // With nothing pending, no progress is shown.
        if (errorMap.isEmpty()) {
            Logger.warn(javaClass.simpleName + hashCode(), "No retries to execute")
            return
        }

        val activity = getActivity()
        activity?.let {
            Logger.debug(activity.javaClass.simpleName + activity.hashCode(), "Executing retries")
            // The progress indicator stays until addRetry reports a new failure or removeRetry
            // empties errorMap.
            retryExecutor.show(activity, determineRetryProgressMessage())

            for (retry in errorMap.values) {
                retry.retryAction()
            }
        }
    }

    private fun showMaintenanceDialog(variant: MaintenanceModeDialogType) {
        getActivity()?.supportFragmentManager?.let { manager ->
            val fragment = MaintenanceModeDialogFragment.newInstance(variant, this)
            fragment.l3(manager, "MaintenanceModeDialogFragment")
            maintenanceDialog = fragment
        }
    }

    private fun showTrustResult(wasTrusted: Boolean) {
        if (wasTrusted)
            showTrustSuccessToast()
        else
            showTrustFailureToast()
    }

    override fun onCancelClicked() {
        dismissMaintenanceDialog()
        errorMap.clear()
    }

    /**
     * The maintenance dialog stays open here. It is closed when errorMap empties in removeRetry or
     * when a non-maintenance error arrives.
     */
    override fun onRetryClicked() {
        executeRetries()
    }

    override fun onOkClicked() {
        dismissMaintenanceDialog()
        errorMap.clear()
        authManager.reset()
        getActivity()?.let {
            LoginActivity.launchLogin(it)
        }
    }

    override fun onLogoutClicked() {
        dismissMaintenanceDialog()
        errorMap.clear()
        getActivity()?.let {
            logoutAndFinish(it)
        }
    }

    private fun logoutAndFinish(activity: Activity) {
        // Stored credentials are cleared before the login screen starts. The activity finishes
        // last.
        clearSession()
        LoginActivity.launchLoginSelectionClearingStack(activity)
        analytics.track(LogoutEvent(LogoutType.TOKEN_EXPIRED))
        sessionManager.endSession()
        authManager.reset()
        appAnalytics.clearUser()
        activity.finish()
    }

    private fun showMaintenanceDialogForAuth() {
        // Any resolved login type other than None gets logout and retry buttons. Otherwise the
        // dialog offers cancel and retry.
        showMaintenanceDialog(
            if (LoginTypeProvider(preferences).resolveLoginType() != LoginType.None)
                MaintenanceModeDialogType.LOGOUT_AND_RETRY_BUTTONS
            else
                MaintenanceModeDialogType.CANCEL_AND_RETRY_BUTTONS
        )
    }

    /**
     * Only one surface (dialog, maintenance dialog or snackbar) shows at a time. Errors arriving
     * while one is up are only stored in errorMap and run on the next retry round.
     */
    private fun isNoDialogShowing(): Boolean = maintenanceDialog == null && dialog == null && snackbar == null

    private fun logUnknownHost() {
        val sessionState = LoginTypeProvider(preferences).resolveLoginType()
        // On-premise unknown hosts are tracked as a wrong-network issue. Cloud or logged-out cases
        // go to the crash reporter.
        when {
            sessionState.isOnPremise() -> analytics.trackConnectivityIssue(ConnectivityIssue.WRONG_NETWORK)
            sessionState.isCloud() -> CrashReporter.logException(IllegalStateException("Unknown host error occurred while logged into cloud."))
            else -> CrashReporter.logException(IllegalStateException("Unknown host error occurred while not logged in."))
        }
    }

    private fun clearSession() {
        // Cloud tokens are cleared only for cloud logins. The auth token, user info and retry
        // store are cleared for every login type.
        if (LoginTypeProvider(preferences).resolveLoginType().isCloud()) {
            preferences.clearCloudAccessToken()
            preferences.clearCloudRefreshToken()
            preferences.clearCloudIdToken()
            preferences.clearCloudAccountInfo()
        }

        preferences.clearAuthToken()
        preferences.clearUserInfo()
        retryStore.clear()
    }

    private fun getActivity(): FragmentActivity? {
        val activity = activityRef.get()
        // Callers skip their UI when this returns null.
        if (activity == null) Logger.error(javaClass.simpleName, "Activity reference was null. Unable to show UI.")
        return activity
    }
}
