/*
 * Collects failed API calls that can be retried, keyed by a caller-chosen value of type A, and
 * shows one piece of error UI for them in the given activity. Failures arrive through
 * addRetryObserver, which stores them in errorMap and picks a dialog, snackbar or maintenance
 * fragment by error type; clearObserver and removeObserver drop entries again. The dialog,
 * snackbar and maintenanceDialog fields are shared state: most error types show nothing new while
 * any of them is set. Retry buttons, returning connectivity and accepted certificates all lead to
 * executeRetries, which reruns every stored call. The lifecycle's onDestroy tears the UI down and
 * forgets all pending retries.
 */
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
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.apierror.trackNoInternet
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.ScreenEvent
import com.talsavio.analytics.logout.LogoutEvent
import com.talsavio.analytics.logout.LogoutType
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.ActivityUtils
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.connectionErrorRes
import com.talsavio.orchestrator.misc.connectionErrorTitleRes
import com.talsavio.orchestrator.misc.noInternetErrorRes
import com.talsavio.orchestrator.misc.sslHandshakeErrorRes
import com.talsavio.orchestrator.misc.sslHandshakeRecoverableErrorRes
import com.talsavio.orchestrator.misc.sslHandshakeRecoverableTitleRes
import com.talsavio.orchestrator.misc.sslHandshakeTitleRes
import com.talsavio.orchestrator.misc.timeoutErrorRes
import com.talsavio.orchestrator.misc.timeoutTitleRes
import com.talsavio.orchestrator.misc.unknownErrorRes
import com.talsavio.orchestrator.misc.unknownErrorTitleRes
import com.talsavio.orchestrator.misc.unknownHostErrorRes
import com.talsavio.orchestrator.misc.unknownHostTitleRes
import com.talsavio.orchestrator.repository.SessionManager
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity
import com.talsavio.preferences.session.SessionStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference

/**
 * The view is only used to anchor the no-internet snackbar, and the activity hosts the dialogs;
 * both are held weakly. allowLogout switches the negative button from cancel to logout on the
 * timeout, connection, unknown and SSL handshake dialogs.
 */
class OrchestratorApiErrorRetryDisplayer<A>(
    view: View?,
    activity: FragmentActivity,
    private val lifecycle: Lifecycle = activity.lifecycle,
    private val allowLogout: Boolean = false
) : DefaultLifecycleObserver, KoinComponent, MaintenanceModeDialogFragment.Listener {

    /**
     * Each of these three fields is non-null exactly while this class believes that UI is on
     * screen; isNoDialogShowing reads all three.
     */
    private var snackbar: Snackbar? = null
    private var dialog: AlertDialog? = null
    private var maintenanceDialog: MaintenanceModeDialogFragment? = null

    private val viewRef = WeakReference(view)
    private val activityRef = WeakReference(activity)
    /**
     * Shows a progress dialog while retries run; it is hidden again when a new failure arrives or
     * the last pending retry is removed.
     */
    private val retryExecutor = ProgressDialogHelper()
    /**
     * One pending retry per key: a repeated key overwrites the earlier entry. Entries are not
     * removed by running them, only by remove events, cancel, logout or destruction.
     */
    private val errorMap = hashMapOf<A, RetryableError<A>>()

    private val loginTypeSource by inject<LoginTypeSource>()
    /**
     * Two AuthTokenSource instances are injected under different qualifiers; clearSession logs out
     * of both and also clears this one's session.
     */
    private val preferences by inject<AuthTokenSource>(named("DiskAuthStorage"))
    private val userPreferences by inject<SessionStore>()
    private val retryStore by inject<AuthTokenSource>(named("RuntimeAuthStorage"))
    private val analytics by inject<AnalyticsGateway>()
    private val appAnalytics by inject<AnalyticsPropertyProvider>()
    private val sessionManager by inject<SessionManager>()
    private val trustManager by inject<OrchestratorTrustManager>()
    private val authManager by inject<FavoriteJobsState>()

    /**
     * Started only when the no-internet snackbar appears; the callback is ignored once the
     * lifecycle has fallen below CREATED.
     */
    private val internetMonitor = NetworkAvailabilityMonitor(activity, object : InternetAvailableListener {
        override fun onInternetAvailable() {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                this@OrchestratorApiErrorRetryDisplayer.onInternetAvailable()
            }
        }
    })

    // Cleared and removed events both drop the matching pending retry.
    val clearObserver = Observer<ValueHolder<A>> { event ->
        if (event != null) {
            removeRetry(event.value)
        }
    }

    val removeObserver = Observer<ApiFailureWithValue<A>> { event ->
        if (event != null) {
            removeRetry(event.value)
        }
    }

    /**
     * Callers must observe their failure stream with this; null events are ignored.
     */
    val addRetryObserver = Observer<RetryableError<A>> { event ->
        if (event != null) {
            addRetry(event)
        }
    }

    init {
        lifecycle.addObserver(this)
    }

    private fun addRetry(retry: RetryableError<A>) {
        // The instance hash code in the tag separates logs from several displayers alive at once.
        Logger.debug(javaClass.simpleName + hashCode(), "Added :" + retry.value)
        errorMap[retry.value] = retry
        // A non-maintenance failure closes any maintenance dialog so its own UI can pass
        // isNoDialogShowing; a repeated maintenance failure keeps the open one and shows nothing
        // more.
        dismissUnlessMaintenance(retry.errorType)
        // A failure arriving here means a retry round failed, so its progress dialog is closed.
        retryExecutor.dismissProgress()

        // Types not listed below are still stored and will rerun with the next executeRetries, but
        // show no UI themselves.
        when (retry.errorType) {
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
        // After a keystore recreation, cancelling logs the user out; otherwise cancelling only
        // drops the pending retries.
        if (trustManager.isKeystoreRecreated()) {
            showTrustDialogIfNone()
        } else {
            showRecoverableSslDialog()
        }
    }

    private fun handleMaintenanceError() {
        if (isNoDialogShowing()) {
            val activity = getActivity()
            // Splash and login screens get only an OK button, which resets state and opens login.
            if (activity is SplashActivity || activity is LoginActivity)
                showMaintenanceDialog(MaintenanceModeDialogButtons.OK_BUTTON)
            else
                showMaintenanceDialogForAuth()
        }
    }

    private fun handleUnknownHost() {
        if (isNoDialogShowing()) {
            logUnknownHost()
            // Unknown host offers logout regardless of allowLogout.
            showRetryDialog(unknownHostTitleRes(), unknownHostErrorRes(), showLogout = true)
        }
    }

    private fun removeRetry(retryId: A) {
        // remove returns null for an absent key, so only real removals are logged.
        if (errorMap.remove(retryId) != null) {
            Logger.debug(javaClass.simpleName + hashCode(), "Removed :" + retryId)
        }

        // Example: two keys fail and one later succeeds; progress stays until the second is
        // removed too. Retry dialogs and the snackbar are left as they are.
        if (errorMap.values.isEmpty()) {
            retryExecutor.dismissProgress()
            dismissMaintenanceDialog()
        }
    }

    private fun showTimeoutDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(
                timeoutTitleRes(), timeoutErrorRes(), showLogout = allowLogout)
        }
    }

    private fun showConnectionErrorDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(connectionErrorTitleRes(), connectionErrorRes(), allowLogout)
        }
    }

    private fun showUnknownErrorDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(unknownErrorTitleRes(), unknownErrorRes(), allowLogout)
        }
    }

    private fun showSslHandshakeDialog() {
        if (isNoDialogShowing()) {
            showRetryDialog(sslHandshakeTitleRes(), sslHandshakeErrorRes(), allowLogout)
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

    /**
     * Continue clears the recreated flag, then accepts pending certificates; retries start inside
     * the callback, after the result is known. Cancel discards the certificates, drops all retries
     * and logs out.
     */
    private fun showTrustDialogWithLogout() {
        getActivity()?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.sslConfirmTrust_title)
            builder.setMessage(R.string.sslConfirmTrust_message)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.sslConfirmTrust_continue) { _, _ ->
                trustManager.clearRecreatedFlag()
                trustManager.acceptPendingUntrustedAuthorityCertificates { wasTrusted ->
                    showTrustResult(wasTrusted)
                    executeRetries()
                }
                // The field is cleared at click time, before the trust callback runs, so a failure
                // during the retries can show a new dialog.
                dialog = null
            }
            builder.setNegativeButton(R.string.cancel) { _, _ ->
                trustManager.clearUntrustedCertificates()
                dialog = null
                errorMap.clear()
                logoutAndFinish(it)
            }
            // Storing the shown dialog blocks other error dialogs until one of its buttons is
            // pressed.
            dialog = builder.show()
        }
    }

    private fun showTrustPromptDialog() {
        getActivity()?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(sslHandshakeRecoverableTitleRes())
            builder.setMessage(sslHandshakeRecoverableErrorRes())
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.sslConfirmTrust_continue) { _, _ ->
                // Retries start inside the trust callback (on the main thread), once the certificates
                // are saved, as in the logout variant above.
                trustManager.acceptPendingUntrustedAuthorityCertificates { wasTrusted ->
                    showTrustResult(wasTrusted)
                    executeRetries()
                }

                dialog = null
            }
            // Unlike the logout variant, cancelling here keeps the user signed in.
            builder.setNegativeButton(R.string.cancel) { _, _ ->
                trustManager.clearUntrustedCertificates()
                dialog = null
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
            // Non-cancelable, so only the button handlers close the dialog, and they always reset
            // the field.
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.retry) { _, _ ->
                dialog = null
                // The field is cleared first so a retry that fails again is free to open a fresh
                // dialog.
                executeRetries()
            }
            if (showLogout) {
                builder.setNegativeButton(R.string.logout) { _, _ ->
                    dialog = null
                    errorMap.clear()
                    logoutAndFinish(it)
                }
            } else {
                builder.setNegativeButton(R.string.cancel) { _, _ ->
                    dialog = null
                    errorMap.clear()
                }
            }
            dialog = builder.show()
        }
    }

    private fun showNoInternetSnackbar() {
        val view = viewRef.get()
        // If the view is gone the failure stays in errorMap without any UI, and runs with the next
        // executeRetries.
        if (view == null) {
            Logger.error(javaClass.simpleName, "View reference was null. Unable to show snackbar.")
            return
        }

        analytics.trackNoInternet()
        // Either the retry action or returning connectivity stops the monitor and reruns the
        // retries.
        internetMonitor.start()

        val snackbar = Snackbar
                .make(view, noInternetErrorRes(), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.retry) {
            internetMonitor.stop()
            executeRetries()
        }

        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                // A replaced snackbar may report its dismissal after the new one is stored;
                // comparing identity keeps that from clearing the newer reference.
                if (snackbar == this@OrchestratorApiErrorRetryDisplayer.snackbar) {
                    this@OrchestratorApiErrorRetryDisplayer.snackbar = null
                }
            }
        })

        snackbar.show()

        this.snackbar = snackbar
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // UI is only dismissed while the activity is still valid; stopping the monitor and
        // clearing retries happen in either case.
        if (ActivityUtils.isValid(getActivity())) {
            retryExecutor.dismissProgress()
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
        maintenanceDialog?.dismiss()
        // The listener is detached so a late click on the closing fragment does not reach this
        // instance.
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
        internetMonitor.stop()
        dismissSnackbar()
        executeRetries()
    }

    private fun showTrustSuccessToast() {
        val context = getActivity()
        context?.let {
            ToastHelper.show(context.applicationContext, context.getString(R.string.certificate_trusted), Toast.LENGTH_LONG)
        }
    }

    private fun showTrustFailureToast() {
        val context = getActivity()
        context?.let {
            ToastHelper.show(context.applicationContext, context.getString(R.string.certificate_not_trusted), Toast.LENGTH_LONG)
        }
    }

    /**
     * With no pending retries this only logs a warning, and no progress is shown.
     */
    private fun executeRetries() {
        if (errorMap.isEmpty()) {
            Logger.warn(javaClass.simpleName + hashCode(), "No retries to execute")
            return
        }

        val activity = getActivity()
        // Without a live activity no call is rerun. Each stored call reruns once per round, in
        // hash map order.
        activity?.let {
            Logger.debug(activity.javaClass.simpleName + activity.hashCode(), "Executing retries")
            retryExecutor.showProgress(activity, R.string.retrying_message)

            for (retry in errorMap.values) {
                retry.retryCall()
            }
        }
    }

    private fun showMaintenanceDialog(variant: MaintenanceModeDialogButtons) {
        getActivity()?.supportFragmentManager?.let { manager ->
            val fragment = MaintenanceModeDialogFragment.create(variant, this)
            fragment.show(manager, "MaintenanceModeDialogFragment")
            maintenanceDialog = fragment
        }
    }

    private fun showTrustResult(wasTrusted: Boolean) {
        if (wasTrusted)
            showTrustSuccessToast()
        else
            showTrustFailureToast()
    }

    /**
     * Cancel closes the maintenance dialog and forgets all retries without logging out.
     */
    override fun onCancelClicked() {
        dismissMaintenanceDialog()
        errorMap.clear()
    }

    override fun onRetryClicked() {
        executeRetries()
    }

    /**
     * OK resets the favorite-jobs state and opens login but, unlike logoutAndFinish, does not
     * finish the current activity.
     */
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

    /**
     * Stored credentials are cleared before login opens, and the current activity is finished
     * last.
     */
    private fun logoutAndFinish(activity: Activity) {
        clearSession()
        LoginActivity.launchLoginSelectionClearingStack(activity)
        analytics.track(LogoutEvent(LogoutType.TOKEN_EXPIRED))
        sessionManager.clearSession()
        authManager.reset()
        appAnalytics.reportProperties()
        activity.finish()
    }

    private fun showMaintenanceDialogForAuth() {
        // Any real login type gets logout and retry buttons; LoginType.None gets cancel and retry.
        showMaintenanceDialog(
            if (loginTypeSource.loginType != LoginType.None)
                MaintenanceModeDialogButtons.LOGOUT_AND_RETRY_BUTTONS
            else
                MaintenanceModeDialogButtons.CANCEL_AND_RETRY_BUTTONS
        )
    }

    /**
     * True only when no dialog, snackbar or maintenance fragment is recorded as showing.
     */
    private fun isNoDialogShowing(): Boolean = maintenanceDialog == null && dialog == null && snackbar == null

    private fun logUnknownHost() {
        val sessionState = loginTypeSource.loginType
        when {
            // On-premise users get a wrong-network screen event; cloud or signed-out cases are
            // sent to the crash reporter as non-fatal exceptions.
            sessionState.isOnPremise -> analytics.track(ScreenEvent(AnalyticsScreenType.WRONG_NETWORK))
            sessionState.isCloud -> CrashReporter.logException(IllegalStateException("Unknown host error occurred while logged into cloud."))
            else -> CrashReporter.logException(IllegalStateException("Unknown host error occurred while not logged in."))
        }
    }

    private fun clearSession() {
        // Only cloud sessions call logout on the disk store; its session, the stored user name and
        // the runtime store are cleared for every login type.
        if (loginTypeSource.loginType.isCloud) {
            preferences.logout()
        }

        preferences.clearSession()
        userPreferences.clearUserName()
        retryStore.logout()
    }

    private fun getActivity(): FragmentActivity? {
        val activity = activityRef.get()
        // Logging the missing activity makes the silent skip of UI traceable.
        if (activity == null) Logger.error(javaClass.simpleName, "Activity reference was null. Unable to show UI.")
        return activity
    }
}
