/*
 * Runs the settings screen: a RecyclerView lists items supplied by SettingsViewModel, and the
 * fragment forwards item clicks and toggle changes back to that view model. Its observers then
 * react to what the view model emits, which may be a new item list, a navigation action, a
 * confirmation request or a login mode. A smart lock or biometric toggle comes back as a
 * ConfirmationType. The fragment then shows a non-cancelable dialog whose "No" button refreshes
 * the settings and whose positive button disables the feature, starts a biometric prompt or opens
 * a login or registration activity. Biometric availability and the autofill state are pushed to
 * the view model when the view is created and on every resume.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.feedback.FeedbackOriginScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.settings.trackBiometricSettingToggled
import com.talsavio.analytics.settings.trackRateAppAction
import com.talsavio.analytics.settings.trackSmartLockSettingToggled
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.data.model.SettingItem
import com.talsavio.orchestrator.data.model.SettingType
import com.talsavio.orchestrator.databinding.FragmentSettingsBinding
import com.talsavio.orchestrator.misc.ExternalIntents
import com.talsavio.orchestrator.misc.SmartLockCredentialsGateway
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.isAutofillEnabled
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.extensions.showErrorDialog
import com.talsavio.orchestrator.misc.extensions.startIntentSafely
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsAction.AppearanceAction
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsAction.NotificationsAction
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsAction.RateAppAction
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsAction.ShareFeedbackAction
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsAction.ShowWebLink
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsAction.TelemetryAction
import com.talsavio.orchestrator.presentation.ui.main.settings.adapter.SettingsAdapter
import com.talsavio.orchestrator.presentation.ui.main.settings.appearance.AppearanceSettingsActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.biometric.SsoBiometricActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationSettingsActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.telemetry.TelemetrySettingsActivity
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment :
    Fragment(R.layout.fragment_settings),
    SettingsAdapter.ItemClickListener,
    SettingsAdapter.ToggleChangeListener {

    private val binding by viewBinding(FragmentSettingsBinding::bind)
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val dialogs: BiometricAuthenticator by inject()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Stays null until initHelper runs in onViewCreated, and stays null if no activity is attached
     * then; the smart lock disable dialog uses a safe call, so the auto sign-in step is then
     * skipped.
     */
    private var helper: SmartLockCredentialsGateway? = null

    /**
     * Read from the RecyclerView on each access rather than stored, and null if the adapter is
     * absent or is not a SettingsAdapter.
     */
    private val settingsAdapter: SettingsAdapter?
        get() = binding.settingsRecyclerView.adapter as? SettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("SettingsFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCopyright()
        initHelper()
        // The adapter is set before the observers attach, because items delivered while
        // settingsAdapter is null would be dropped by the safe call in observeViewModel.
        setupRecyclerView()
        observeViewModel()
        settingsViewModel.updateFlags(dialogs.isAvailable, context.isAutofillEnabled())
    }

    override fun onResume() {
        super.onResume()
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.SETTINGS)
        // Biometric availability and autofill can change while the screen is in the background,
        // for example while a launched settings or login activity is on top, so both flags are
        // re-read and the list is refreshed on every resume.
        settingsViewModel.updateFlagsAndRefresh(dialogs.isAvailable, context.isAutofillEnabled())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Called on both hide and show; the same check used in onResume decides whether a screen
        // view is recorded.
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.SETTINGS)
    }

    private fun observeViewModel() = with(settingsViewModel) {
        getSettingItems().observe(viewLifecycleOwner) { items ->
            settingsAdapter?.replaceItems(items)
        }
        // Null actions are ignored; any other action goes to handleNavigation.
        getSettingsAction().observe(viewLifecycleOwner) { it?.let(::handleNavigation) }
        getConfirmationEvent().observe(viewLifecycleOwner) { handleToggleDialog(it) }
        getLoginModeEvent().observe(viewLifecycleOwner) { loginMode ->
            activity?.let {
                // On-premise mode opens the login flow that enables biometrics, SSO mode opens
                // biometric registration, and any other mode does nothing.
                if (loginMode == LoginMode.ON_PREMISE_MODE) LoginActivity.launchEnableBiometric(it)
                else if (loginMode == LoginMode.SSO_MODE) SsoBiometricActivity.launchRegistration(it)
            }
        }
    }

    override fun onItemClick(settingItem: SettingItem) {
        settingsViewModel.onSettingClicked(settingItem.settingType)
    }

    override fun onToggleChanged(isChecked: Boolean, settingItem: SettingItem) {
        // Only smart lock and biometric toggles reach the view model; toggles of any other setting
        // type are ignored.
        when (settingItem.settingType) {
            SettingType.SMART_LOCK -> settingsViewModel.setSmartLockEnabled(isChecked)
            SettingType.BIOMETRIC -> settingsViewModel.setBiometricEnabled(isChecked)
            else -> Unit
        }
    }

    private fun setupCopyright() {
        // The version text is set only while a context is attached.
        context?.let { binding.copyrightTextView.text = getVersionInfo(it) }
        // Outside production, a long press on the copyright text shows build details
        if (isNotProduction()) {
            binding.copyrightTextView.setOnLongClickListener {
                showAboutDialog()
                true
            }
        }
    }

    private fun setupRecyclerView() {
        binding.settingsRecyclerView.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // The fragment itself serves as both the click listener and the toggle listener.
            adapter = SettingsAdapter(this@SettingsFragment, this@SettingsFragment)
        }
    }

    private fun initHelper() {
        activity?.let {
            helper = SmartLockCredentialsGateway(it)
        }
    }

    /**
     * Returns null and does nothing if the fragment has no activity.
     */
    private fun handleNavigation(action: SettingsAction) = activity?.let { activity ->
        when (action) {
            is NotificationsAction -> NotificationSettingsActivity.launch(activity)
            is RateAppAction -> {
                activity.startIntentSafely()
                analytics.trackRateAppAction()
            }
            // Matched by equality instead of "is", so ShareFeedbackAction is a single object.
            ShareFeedbackAction -> ShareFeedbackActivity.launch(activity, FeedbackOriginScreenType.SETTINGS)
            is ShowWebLink -> openLink(activity, action.webLink)
            is AppearanceAction -> AppearanceSettingsActivity.launch(activity)
            is TelemetryAction -> TelemetrySettingsActivity.start(activity)
        }
        // Makes the let block yield Unit, so the expression body returns Unit? instead of the
        // value of the last when branch.
        Unit
    }

    private fun openLink(activity: FragmentActivity, webLink: WebLink) {
        try {
            startActivity(ExternalIntents.browserIntent(webLink.getUrl()))
        } catch (e: ActivityNotFoundException) {
            activity.showErrorDialog()
            CrashReporter.logException(e)
        }
    }

    private fun handleToggleDialog(confirmation: ConfirmationType) = activity?.let { activity ->
        when (confirmation) {
            ConfirmationType.SMART_LOCK_CONFIRM_TURN_ON -> showSmartLockEnableDialog(activity)
            ConfirmationType.SMART_LOCK_CONFIRM_TURN_OFF -> showSmartLockDisableDialog(activity)
            ConfirmationType.BIOMETRIC_CONFIRM_TURN_ON -> showBiometricEnableDialog(activity)
            ConfirmationType.BIOMETRIC_CONFIRM_TURN_OFF -> showBiometricDisableDialog(activity)
            else -> Unit
        }
    }

    /**
     * Used only when turning biometrics off, so the user must authenticate before the setting is
     * cleared.
     */
    private fun showBiometricPrompt() {
        activity?.let {
            dialogs.authenticateWithFragment(this, it,
                object : BiometricAuthenticator.AuthCallback {
                    // On success the view model's disableBiometric turns the setting off. On
                    // failure or error, refreshing puts the toggle back to on.
                    override fun onSuccess() {
                        settingsViewModel.disableBiometric()
                    }

                    override fun onFailed() {
                        settingsViewModel.refreshSettings()
                    }

                    override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                        it.showBiometricError(errorCode, defaultErrorString)
                        settingsViewModel.refreshSettings()
                    }
                })
        }
    }

    private fun showBiometricDisableDialog(activity: FragmentActivity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_biometric)
            .setMessage(R.string.settings_confirm_disable_biometric)
            .setCancelable(false)
            .setPositiveButton(R.string.common_yes) { _, _ ->
                if (settingsViewModel.isBiometricEnabled() && dialogs.isAvailable) {
                    showBiometricPrompt()
                } else {
                    settingsViewModel.disableBiometric()
                }
                // Recorded as soon as Yes is pressed, before any biometric prompt has finished, so
                // it is logged even if authentication later fails.
                analytics.trackBiometricSettingToggled(enabled = false)
            }
            .setNegativeButton(R.string.common_no) { _, _ ->
                settingsViewModel.refreshSettings()
            }
            .show()
    }

    private fun showSmartLockDisableDialog(activity: FragmentActivity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_auto_sign_in_enabled)
            .setMessage(R.string.settings_confirm_disable_auto_sign_in)
            .setCancelable(false)
            .setPositiveButton(R.string.common_yes) { _, _ ->
                helper?.disableAutoSignIn()
                // The view model is told to disable smart lock even when helper is null and the
                // auto sign-in call was skipped.
                settingsViewModel.disableSmartLock()
                analytics.trackSmartLockSettingToggled(enabled = false)
            }
            .setNegativeButton(R.string.common_no) { _, _ ->
                settingsViewModel.refreshSettings()
            }
            .show()
    }

    private fun showBiometricEnableDialog(activity: FragmentActivity) {
        // Continue only asks the view model for the login mode; the activity that actually enables
        // biometrics is started by the login mode observer in observeViewModel.
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_biometric)
            .setMessage(R.string.settings_confirm_biometric_enable)
            .setCancelable(false)
            .setPositiveButton(R.string.common_continue) { _, _ -> settingsViewModel.emitLoginMode() }
            .setNegativeButton(R.string.common_no) { _, _ -> settingsViewModel.refreshSettings() }
            .show()
    }

    private fun showSmartLockEnableDialog(activity: FragmentActivity) {
        // Continue opens LoginActivity for a smart lock update and leaves the view model
        // untouched; the list is brought up to date by the refresh in onResume when the user
        // returns.
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_auto_sign_in_enabled)
            .setMessage(R.string.settings_confirm_auto_sign_in_enabled)
            .setCancelable(false)
            .setPositiveButton(R.string.common_continue) { _, _ ->
                LoginActivity.launchSmartLockUpdate(activity)
            }
            .setNegativeButton(R.string.common_no) { _, _ -> settingsViewModel.refreshSettings() }
            .show()
    }

    /**
     * Reached only through the long press set up in setupCopyright, which exists only outside
     * production; the button has no listener and only closes the dialog.
     */
    private fun showAboutDialog() {
        val about = getAnalyticsInfo()

        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.app_name)
                .setMessage(about)
                .setNegativeButton(R.string.common_ok, null)
                .show()
        }
    }
}
