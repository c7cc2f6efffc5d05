/*
 * Turns API failures into one modal dialog on a weakly held activity, choosing by failure type
 * among a plain alert, a malformed-data alert, an organization-unit error fragment, a maintenance
 * fragment and a non-cancelable authorization-expired alert. The shared isShowingDialog flag keeps
 * it to one dialog at a time: every show path sets it, and OK handlers, dismiss listeners,
 * callbacks and dismiss helpers clear it. A lifecycle observer added at construction closes all
 * tracked dialogs when the activity resumes in the foreground and removes the biometric receiver
 * on destroy. The authorization-expired and maintenance OK paths end in navigateToLogin, which
 * disconnects the websocket and picks a login screen from the stored login type.
 */
package com.talsavio.orchestrator.misc.internet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ActivityUtils
import com.talsavio.orchestrator.misc.authorizationExpiredErrorRes
import com.talsavio.orchestrator.misc.authorizationExpiredTitleRes
import com.talsavio.orchestrator.misc.extensions.hasOnPremSSOMinimumVersionSupport
import com.talsavio.orchestrator.misc.genericFailureRes
import com.talsavio.orchestrator.misc.genericMessageRes
import com.talsavio.orchestrator.misc.genericNoContentRes
import com.talsavio.orchestrator.misc.internalServerErrorRes
import com.talsavio.orchestrator.misc.internalServerErrorTitleRes
import com.talsavio.orchestrator.misc.internet.unitserror.UnitErrorAlertDialog
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.preferences.session.SessionStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.lang.ref.WeakReference

class OrchestratorApiSuccessFailureDialogDisplayer(
    activity: FragmentActivity,
    @StringRes
    private val defaultMessageResId: Int = genericMessageRes(),
    @StringRes
    secondaryMessageResId: Int = 0
) : UnitErrorAlertDialog.DismissListener, MaintenanceModeDialogFragment.Listener, KoinComponent {

    private val apiSettings: LoginTypeSource? by inject()
    private val settings: WebSettingsProvider by inject()
    // Resolved from the global Koin instance at construction time
    private val orchestratorService: WebsocketManager by GlobalContext.get().inject()
    private val sessionStore: SessionStore by inject()

    /**
     * Only a weak reference is kept, so once the activity is collected every UI path that goes
     * through currentActivity does nothing.
     */
    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)
    /**
     * This is true while any of the four dialogs is considered open; showApiFailure drops new
     * failures rather than queueing them.
     */
    private var isShowingDialog: Boolean = false
    private var biometricDialog: AlertDialog? = null
    private var apiDialog: AlertDialog? = null
    private var unitErrorDialog: UnitErrorAlertDialog? = null
    private var maintenanceDialog: MaintenanceModeDialogFragment? = null

    /**
     * Initializers run in declaration order, so this runs before authReceiver exists; the observer
     * reads authReceiver only in later lifecycle callbacks.
     */
    init {
        registerLifecycleObserver()
    }

    /**
     * This receiver closes the authorization-expired dialog when the local biometric-success
     * broadcast arrives.
     */
    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismissBiometricDialog()
        }
    }

    // Shows a generic status error popup based on the ApiFailure specified.
    fun showApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
        currentActivity()?.apply {
            // The return is a non-local return out of showApiFailure from inside the inline apply,
            // so a second failure while a dialog is open is only logged.
            if (isShowingDialog) {
                Logger2.instance.verbose(
                    this@OrchestratorApiSuccessFailureDialogDisplayer.javaClass.simpleName,
                    "Already showing dialog. Will not display another."
                )
                return
            }
            showFailure(this, apiFailureResponse)
        }
    }

    private fun showFailure(activity: FragmentActivity, apiFailure: ApiCallback.ApiFailure) {
        // For example, INTERNAL_SERVER_FAILURE gets a titled alert and NO_CONTENT_FAILURE the
        // generic no-content text, while any unlisted type shows its own failureMessage under the
        // error title.
        when (apiFailure.failureType) {
            ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE,
            ApiCallback.FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE -> {
                showUnitErrorDialog(activity)
            }
            ApiCallback.FailureType.INTERNAL_SERVER_FAILURE -> {
                showErrorDialog(
                    activity,
                    internalServerErrorRes(),
                    internalServerErrorTitleRes()
                )
            }
            ApiCallback.FailureType.MAINTENANCE_MODE_FAILURE -> showMaintenanceDialog(activity)
            ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE -> showBiometricDialog(activity)
            ApiCallback.FailureType.MALFORMED_DATA_FAILURE -> showMalformedDataDialog(activity)
            ApiCallback.FailureType.NO_CONTENT_FAILURE -> {
                showMessageDialog(activity, getMessage(activity, genericNoContentRes()))
            }

            else -> showMessageDialog(activity, apiFailure.failureMessage)
        }
    }

    private fun showMessageDialog(activity: FragmentActivity, message: String?) {
        // A null failureMessage falls back to defaultMessageResId, which is genericMessageRes()
        // unless the caller passed another.
        val textMessage = message ?: getMessage(activity, defaultMessageResId)
        showAlertDialog(activity, textMessage, getMessage(activity, R.string.error_title))
    }

    private fun showMalformedDataDialog(activity: FragmentActivity) {
        isShowingDialog = true
        val messageResId: Int
        when {
            // CloudRpa gets the SSO-specific text; any other type, or a null apiSettings or
            // loginType, gets the generic failure text.
            apiSettings?.loginType == LoginType.CloudRpa -> {
                messageResId = R.string.sso_error_malformed_data
            }
            else -> {
                messageResId = genericFailureRes()
            }
        }
        apiDialog = AlertDialog.Builder(activity).apply {
            setTitle(R.string.error_title)
            setPositiveButton(R.string.ok) { _, _ -> isShowingDialog = false }
            setOnDismissListener { isShowingDialog = false }
            setView(createStatusTextView(activity, messageResId))
        }.show()
    }

    private fun showErrorDialog(
        activity: FragmentActivity,
        @StringRes messageResId: Int,
        @StringRes titleResId: Int
    ) {
        val message = getMessage(activity, messageResId)
        val title =
            if (titleResId == 0) {
                null
            } else {
                getMessage(activity, titleResId)
            }
        showAlertDialog(activity, message, title)
    }

    private fun showUnitErrorDialog(activity: FragmentActivity) {
        // The flag is cleared when this fragment reports back through onDismissed, or in
        // dismissUnitErrorDialog.
        val dialog = UnitErrorAlertDialog.create(this)
        dialog.show(activity.supportFragmentManager, "UnitErrorAlertDialog")
        isShowingDialog = true
        unitErrorDialog = dialog
    }

    private fun showAlertDialog(activity: FragmentActivity, message: String, title: String?) {
        isShowingDialog = true
        // Both the OK button and the dismiss listener clear the flag, so closing the dialog in any
        // way frees the slot.
        apiDialog = AlertDialog.Builder(activity).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(R.string.ok) { _, _ ->
                isShowingDialog = false
            }
            setOnDismissListener {
                isShowingDialog = false
            }
        }.show()
    }

    private fun showMaintenanceDialog(activity: FragmentActivity) {
        isShowingDialog = true
        val dialog =
            MaintenanceModeDialogFragment.create(MaintenanceModeDialogButtons.OK_BUTTON, this)
        dialog.show(activity.supportFragmentManager, "MaintenanceModeDialogFragment")
        maintenanceDialog = dialog
    }

    private fun navigateToLogin() {
        // The websocket is disconnected even when the activity is gone and no login screen can be
        // launched.
        orchestratorService.disconnect()
        currentActivity()?.apply {
            // OnPremiseSso goes to URL validation. OnPremiseBasic goes to URL validation when the
            // settings meet the SSO minimum version, and to the on-premise login otherwise. Both
            // return before clearSession. Any other type, or a null loginType, clears the session
            // and opens the standard login.
            apiSettings?.loginType?.let {
                when (it) {
                    LoginType.OnPremiseSso -> {
                        LoginActivity.launchUrlValidation(this)
                        return
                    }
                    LoginType.OnPremiseBasic -> {
                        if (settings.hasOnPremSSOMinimumVersionSupport()) {
                            LoginActivity.launchUrlValidation(this)
                        } else {
                            LoginActivity.launchOnPremiseLogin(this)
                        }
                        return
                    }
                    else -> {
                        // no-op
                    }
                }
            }
            clearSession()
            LoginActivity.launchLogin(this)
        }
    }

    /**
     * The receiver is registered before showing. The dismiss listener unregisters it, and the
     * activity's destroy does too if the dialog is still open.
     */
    private fun showBiometricDialog(activity: FragmentActivity) {
        // The action string has to match the one the biometric flow broadcasts, or the dialog
        // won't close on success.
        val filter = IntentFilter("BIOMETRIC_AUTH_SUCCESS_NOTIFICATION")
        val broadcastManager = LocalBroadcastManager.getInstance(activity)
        broadcastManager.registerReceiver(authReceiver, filter)

        isShowingDialog = true
        biometricDialog = AlertDialog.Builder(activity).apply {
            setTitle(authorizationExpiredTitleRes())
            setMessage(authorizationExpiredErrorRes())
            // Non-cancelable: it closes only through OK, the auth broadcast, or the lifecycle
            // observer.
            setCancelable(false)
            setPositiveButton(R.string.ok) { _, _ ->
                navigateToLogin()
            }
            setOnDismissListener {
                dismissBiometricDialog()
                // If onDestroy later unregisters the receiver again, no harm is done, because
                // LocalBroadcastManager ignores receivers it doesn't hold.
                broadcastManager.unregisterReceiver(authReceiver)
            }
        }.show()
    }

    private fun registerLifecycleObserver() {
        currentActivity()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Each foreground resume closes every tracked dialog and resets the flag.
                if (ActivityUtils.isInForeground(currentActivity())) {
                    dismissApiDialog()
                    dismissBiometricDialog()
                    dismissUnitErrorDialog()
                    dismissMaintenanceDialog()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Removes the receiver and closes the biometric dialog so neither outlives the
                // activity.
                currentActivity()?.let {
                    LocalBroadcastManager.getInstance(it).unregisterReceiver(authReceiver)
                }
                dismissBiometricDialog()
            }
        })
    }

    private fun clearSession() {
        // Only these four session fields are cleared, and only on the non-on-premise login path.
        sessionStore.apply {
            clearTenantName()
            clearTenantId()
            clearUserName()
            clearUrlBase()
        }
    }

    private fun dismissApiDialog() {
        // Setting the field to null makes a repeated call a no-op; the same pattern holds for the
        // other dismiss helpers.
        apiDialog?.apply {
            dismiss()
            apiDialog = null
            isShowingDialog = false
        }
    }

    private fun dismissUnitErrorDialog() {
        unitErrorDialog?.apply {
            dismiss()
            // The listener is detached so the dismissed fragment no longer calls back into this
            // displayer.
            setDismissListener(null)
            unitErrorDialog = null
            isShowingDialog = false
        }
    }

    private fun dismissMaintenanceDialog() {
        maintenanceDialog?.apply {
            dismiss()
            setListener(null)
            maintenanceDialog = null
            isShowingDialog = false
        }
    }

    private fun dismissBiometricDialog() {
        biometricDialog?.apply {
            dismiss()
            biometricDialog = null
            isShowingDialog = false
        }
    }

    private fun currentActivity(): FragmentActivity? {
        return activityRef.get()
            ?: run {
                Logger2.instance.debug(
                    javaClass.simpleName,
                    "Activity reference was null. Unable to show UI."
                )
                null
            }
    }

    /**
     * A resource id of 0 is never passed here; showErrorDialog checks for it before calling.
     */
    private fun getMessage(activity: FragmentActivity, @StringRes messageResId: Int): String {
        return activity.getString(messageResId)
    }

    /**
     * The cancel, logout and retry callbacks take no action here.
     */
    override fun onCancelClicked() {
        // no-op
    }

    override fun onLogoutClicked() {
        // no-op
    }

    override fun onRetryClicked() {
        // no-op
    }

    /**
     * Tears down the maintenance fragment and frees the dialog slot before navigating to login.
     */
    override fun onOkClicked() {
        maintenanceDialog?.apply {
            dismiss()
            setListener(null)
            maintenanceDialog = null
        }
        isShowingDialog = false
        navigateToLogin()
    }

    override fun onDismissed() {
        // The fragment reports its own dismissal here; releasing the reference and the flag lets
        // the next failure be shown.
        unitErrorDialog?.setDismissListener(null)
        unitErrorDialog = null
        isShowingDialog = false
    }
}
