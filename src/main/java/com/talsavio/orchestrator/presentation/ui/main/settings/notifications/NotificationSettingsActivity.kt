/*
 * Shows the notification settings screen as a list of toggle rows fed by the view model, and sends
 * each switch change back to it. onCreate wires the binding, adapter, error displayer and dialogs
 * before observeViewModel, because the observers use all of them. On each onResume the screen
 * rechecks whether the system allows notifications for the app and passes the result to the view
 * model, so changes made in system settings are picked up on return. View model LiveData drives
 * the progress indicators, error handling, the blocking and webhooks dialogs, the copy dialogs and
 * closing the screen.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.BuildConfig
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ListScreenBinding
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.viewholder.NotificationSettingsAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationSettingsActivity : AppCompatActivity(),
    NotificationSettingsAdapter.NotificationSwitchListener, View.OnClickListener {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, NotificationSettingsActivity::class.java)
            context.startActivity(intent, createSlideBundle(context))
        }

        /**
         * Sets the flag that onResume reads once to call markTaskEventsForced.
         */
        fun launchWithNotificationsEnabled(context: Context) {
            val intent = Intent(context, NotificationSettingsActivity::class.java).apply {
                putExtra("ENABLE_NOTIFICATIONS", true)
            }
            context.startActivity(intent, createSlideBundle(context))
        }
    }

    /**
     * NONE is enough because the binding is only read from lifecycle callbacks and LiveData
     * observers on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ListScreenBinding.inflate(layoutInflater)
    }

    private val viewModel: NotificationSettingsViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Passing this as the NotificationSwitchListener sends every switch flip to onSwitchChanged.
     */
    private val adapter = NotificationSettingsAdapter(this)
    private var enableNotificationsDialog: AlertDialog? = null
    private var webhooksDialog: AlertDialog? = null

    /**
     * Set in createApiResponseDisplayer, which must run before observeViewModel because the
     * load-state observer calls it.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    /**
     * The full-screen progress shown in onCreate; it ends on the first loading-false emission or
     * in onDestroy.
     */
    private val lifecycleTracker = ProgressDialogHelper()

    /**
     * The dialog title doubles as the clip label; the toast confirms the copy.
     */
    private fun copyToClipboard(label: String, text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        val message = getString(R.string.copied_to_clipboard)
        ToastHelper.show(this, message, Toast.LENGTH_SHORT)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        createApiResponseDisplayer()
        createDialogs()
        // Must come last, since the observers touch the adapter, dialogs and displayer set up
        // above.
        observeViewModel()

        binding.showUUIDTextView.setOnClickListener(this)
        // The shared layout's save button belongs to the edit-process screen; nothing is saved here.
        binding.saveProcessButton.hide()

        // Stays up until getLoadingLiveData reports false.
        lifecycleTracker.showProgress(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the progress in case loading never reported false before the screen closed.
        lifecycleTracker.dismissProgress()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow takes the same sliding exit as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreenEvent(AnalyticsScreenType.NOTIFICATIONS)

        // Check current state, update ViewModel and show/hide dialogs
        refreshNotificationState()

        // If launched with the enable-notifications flag, apply it once and clear it
        if (intent.getBooleanExtra("ENABLE_NOTIFICATIONS", false)) {
            // Removing the extra keeps later onResume calls on this instance, such as returning
            // from system settings, from applying it again.
            viewModel.markTaskEventsForced()
            intent.removeExtra("ENABLE_NOTIFICATIONS")
        }
    }

    /**
     * The view model owns the setting state; the updated rows come back through
     * getWebhookEventItems.
     */
    override fun onSwitchChanged(notificationToggleSetting: NotificationToggleSetting, isEnabled: Boolean) {
        viewModel.toggleSetting(notificationToggleSetting, isEnabled)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == binding.showUUIDTextView.id) {
            // In the production flavor a click goes straight to copyPushToken; other flavors first
            // offer a choice dialog.
            if (BuildConfig.FLAVOR == "production") {
                viewModel.copyPushToken()
            } else {
                showUuidDialog()
            }
        }
    }

    private fun refreshNotificationState() {
        // Read on every resume because the user may have changed the system setting while away.
        val isAppNotificationsEnabled = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
        viewModel.setNotificationsEnabled(isAppNotificationsEnabled)

        // The webhooks dialog follows the system state: it is hidden when notifications are
        // allowed and shown when they are blocked.
        if (isAppNotificationsEnabled) {
            dismissWebhooksDialog()
        } else {
            showWebhooksDialog()
        }
    }

    private fun createApiResponseDisplayer() {
        // The view model's retry action lets the displayer rerun a failed load.
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(findContentView(), this, lifecycle, viewModel.getRetryAction())
    }

    private fun createDialogs() {
        // The dialog cannot be cancelled and its only button finishes the activity, so the user
        // cannot stay on the screen without webhook permission.
        enableNotificationsDialog = AlertDialog.Builder(this)
            .setTitle(R.string.first_time_notifications_disabled_title)
            .setMessage(R.string.first_time_notifications_disabled_message)
            .setCancelable(false)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                finish()
            }
            .create()

        // The positive button opens the system notification settings, and onResume rechecks the
        // state on return.
        webhooksDialog = AlertDialog.Builder(this)
            .setTitle(R.string.notification_settings_webhooks_dialog_title)
            .setMessage(R.string.system_notification_permission_webhooks_message)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.notification_settings_webhooks_dialog_action) { _, _ ->
                openAppNotificationSettings()
            }
            .create()
    }

    private fun dismissEnableDialog() {
        // Dismisses only a dialog that exists and is visible.
        if (enableNotificationsDialog?.isShowing == true) {
            enableNotificationsDialog?.dismiss()
        }
    }

    private fun dismissWebhooksDialog() {
        if (webhooksDialog?.isShowing == true) {
            webhooksDialog?.dismiss()
        }
    }

    private fun observeViewModel() {
        // Error Commands
        viewModel.getWebhookLoadState()
            .observe(this) { command -> apiResponseDisplayer.handleCommand(command) }

        // Notification list
        viewModel.getWebhookEventItems().observe(this) { list ->
            adapter.replaceItems(list)
        }

        // False hides both the inline and the full-screen progress; true shows only the inline
        // one, so the full-screen one never comes back after the first load.
        viewModel.getLoadingLiveData().observe(this) { shouldShow ->
            if (shouldShow.not()) {
                binding.progress.hide()
                lifecycleTracker.dismissProgress()
            } else {
                binding.progress.show()
            }
        }

        // Without webhook permission the blocking dialog appears; once permission is reported it
        // is dismissed.
        viewModel.getWebhookPermissionLiveData().observe(this) { hasWebhooksPermissions ->
            if (hasWebhooksPermissions) {
                dismissEnableDialog()
            } else {
                showEnableDialog()
            }
        }

        // The push token and the device ID share showCopyDialog and differ only in title.
        viewModel.getPushTokenMessage().observe(this) { pushToken ->
            val title = getString(R.string.notification_settings_push_token)
            showCopyDialog(title, pushToken)
        }

        viewModel.getPushTokenValue().observe(this) { deviceSecureId ->
            val title = getString(R.string.notification_settings_device_uuid)
            showCopyDialog(title, deviceSecureId)
        }

        // Emitted when the user turns notifications on while they are off for the app on the device.
        viewModel.getEnableNotificationsVisible().observe(this) { showEnableInSystemSettings ->
            if (showEnableInSystemSettings) {
                showWebhooksDialog()
            }
        }

        // With no notification categories left, the screen closes.
        viewModel.getRefreshRequest().observe(this) {
            finish()
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@NotificationSettingsActivity)
            adapter = this@NotificationSettingsActivity.adapter
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.navbar_item_title_settings_notifications)
    }

    private fun openAppNotificationSettings() {
        // This action string is the one behind Settings.ACTION_APP_NOTIFICATION_SETTINGS.
        val mIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        // API 26 and later read the package extra; older versions expect app_package and app_uid
        // instead.
        if (Build.VERSION.SDK_INT > 25) {
            mIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else {
            mIntent.putExtra("app_package", packageName)
            mIntent.putExtra("app_uid", applicationInfo.uid)
        }
        startActivity(mIntent)
    }

    private fun showEnableDialog() {
        // Shows the dialog only if it exists and is not already visible.
        if (enableNotificationsDialog?.isShowing?.not() == true) {
            enableNotificationsDialog?.show()
        }
    }

    private fun showWebhooksDialog() {
        if (webhooksDialog?.isShowing?.not() == true){
            webhooksDialog?.show()
        }
    }

    /**
     * Builds a new dialog on every call; copy puts the text on the clipboard under the title as
     * label, and cancel only closes the dialog.
     */
    private fun showCopyDialog(title: String, text: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(text)
            .setCancelable(false)
            .setNegativeButton(R.string.action_cancel) { _, _ -> }
            .setPositiveButton(R.string.action_copy) { _, _ -> copyToClipboard(title, text) }
            .show()
    }

    /**
     * Chooser with no message: neutral closes it, negative asks the view model to show the push
     * token, and positive calls copyPushToken.
     */
    private fun showUuidDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.copy_uuid)
            .setMessage("")
            .setCancelable(false)
            .setNeutralButton(R.string.action_cancel) { _, _ -> }
            .setNegativeButton(R.string.notification_settings_push_token) { _, _ -> viewModel.onShowPushTokenClicked() }
            .setPositiveButton(R.string.notification_settings_device_uuid) { _, _ -> viewModel.copyPushToken() }
            .show()
    }
}
