/*
 * Keeps the launcher's dynamic app shortcuts in step with the user's session and permissions.
 * Every ShortcutAction becomes one ShortcutInfo whose intent opens MainActivity at a fixed
 * destination. The whole list is published, then the entries the user cannot use are disabled by
 * key. Republishing runs through clearCallback, which onPermissionsChanged calls after updating
 * the jobs permission tracker, while registerCallback reports a used shortcut and tracks it in
 * analytics.
 */
package com.talsavio.orchestrator.repository

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.shortcut.trackAppShortcutEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionRegistry.PermissionListener
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.toAppShortcutAnalyticsType
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel

class AppShortcutsManager(
    context: Context,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val runtimeAuthenticationStorage: AuthTokenSource,
    private val analyticsManager: AnalyticsGateway,
    private val jobsPermissionTracker: JobsPermissions
) : UrlValidationListener, PermissionListener {

    private val appContext: Context = context
    /**
     * Null below API 25 (N_MR1), where ShortcutManager is unavailable; both callbacks check it
     * before touching shortcuts.
     */
    private val shortcutManager: ShortcutManager? =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager::class.java)
        } else {
            null
        }

    /**
     * Registered at construction so permission changes reach onPermissionsChanged and republish
     * the shortcuts.
     */
    init {
        PermissionRegistry.addListener(this)
    }

    @TargetApi(android.os.Build.VERSION_CODES.N_MR1)
    override fun registerCallback(appShortcut: ShortcutAction) {
        // With a null manager the usage report is skipped, but the analytics event below is still
        // tracked.
        shortcutManager?.reportShortcutUsed(appShortcut.key)
        analyticsManager.trackAppShortcutEvent(appShortcut.toAppShortcutAnalyticsType(orchestratorSupportFeatureManager))
    }

    @TargetApi(android.os.Build.VERSION_CODES.N_MR1)
    override fun clearCallback() {
        // Disabling runs only after setDynamicShortcuts returns true; a false return means the
        // platform rate-limited the update, so nothing is disabled and the error is only logged.
        if (shortcutManager != null) {
            val shortcuts = buildShortcutInfos()
            // The platform throws IllegalStateException when shortcuts are set while the user is
            // locked; it is caught and logged so the caller keeps running.
            try {
                if (shortcutManager.setDynamicShortcuts(shortcuts)) {
                    shortcutManager.disableShortcuts(getDisabledShortcutIds())
                } else {
                    Logger2.error(
                        shortcutManager.javaClass.simpleName,
                        "Setting app shortcuts was rate-limited"
                    )
                }
            } catch (e: IllegalStateException) {
                Logger2.error(
                    AppShortcutsManager::class.java.simpleName,
                    "Device was locked while setting app shortcuts"
                )
            }
        }
    }

    /**
     * The tracker is updated before clearCallback so isShortcutAvailable reads the new permissions
     * when the disabled list is recomputed.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Update jobsPermissionTracker and regenerate shortcuts
        jobsPermissionTracker.onPermissionsChanged(changedPermissions)
        clearCallback()
    }

    fun buildShortcutInfos(): List<ShortcutInfo> {
        // Builds one shortcut per ShortcutAction, unavailable ones included; those are disabled
        // afterwards by key.
        return ShortcutAction.values().map { shortcut ->
            buildShortcutInfo(
                key = shortcut.key,
                titleRes = shortcut.getTitleRes(),
                iconRes = shortcut.iconRes,
                disabledMessageRes = getShortcutMessageRes(shortcut),
                intent = buildShortcutIntent(shortcut)
            )
        }.toList()
    }

    @RequiresApi(android.os.Build.VERSION_CODES.N_MR1)
    private fun buildShortcutInfo(
        key: String,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int,
        @StringRes disabledMessageRes: Int,
        intent: Intent
    ): ShortcutInfo {
        // The shortcut id is the action key, which getDisabledShortcutIds later uses to disable
        // it; the disabled message is what the launcher shows when a disabled shortcut is tapped.
        return ShortcutInfo.Builder(appContext, key)
            .setShortLabel(appContext.getString(titleRes))
            .setIcon(Icon.createWithResource(appContext, iconRes))
            .setDisabledMessage(appContext.getString(disabledMessageRes))
            .setIntent(intent)
            .build()
    }

    private fun buildShortcutIntent(appShortcut: ShortcutAction): Intent {
        // SHOW_JOBS_LIST and OPEN_START_JOB both land on JobsFragment; OPEN_START_JOB also adds a
        // detail navigation extra naming StartJobsActivity.
        val intent: Intent = when (appShortcut) {
            ShortcutAction.SHOW_JOBS_LIST -> {
                MainActivity.createIntent(
                    context = appContext,
                    destinationKey = "JobsFragment"
                )
            }
            ShortcutAction.OPEN_START_JOB -> {
                MainActivity.createIntent(
                    context = appContext,
                    destinationKey = "JobsFragment"
                ).apply {
                    putExtra(
                        "INTENT_EXTRA_DETAIL_NAVIGATION_KEY",
                        "StartJobsActivity"
                    )
                }
            }
            ShortcutAction.SHOW_QUICK_ACTION_TASKS -> {
                (MainActivity.createIntent(
                    context = appContext,
                    destinationKey = "QuickActionsFragment"
                ))
            }
        }
        // Each intent gets the action's name as its action, which a shortcut intent needs, plus an
        // eventType extra marking the launch as INTERNAL.
        intent.action = appShortcut.actionName
        intent.putExtra("eventType", NotificationEventType.INTERNAL.value)

        return intent
    }

    /**
     * Quick actions need a standard license or a selected organization unit, plus the feature
     * enabled and a task role; e.g. no license, unit selected, feature on and role present gives
     * true, while either of the last two false gives false.
     */
    private fun isShortcutAvailable(appShortcut: ShortcutAction): Boolean =
        when (appShortcut) {
            ShortcutAction.SHOW_JOBS_LIST -> jobsPermissionTracker.canViewJobs()
            ShortcutAction.OPEN_START_JOB -> jobsPermissionTracker.canUseScheduling()
            ShortcutAction.SHOW_QUICK_ACTION_TASKS ->
                (orchestratorSupportFeatureManager.hasStandardLicense() ||
                    UserManager.isOrganizationUnitSelected) &&
                    orchestratorSupportFeatureManager.isQuickActionsEnabled() &&
                    TaskUserViewModel().hasTaskRole()
        }

    /**
     * Used as the disabled message: an available action gets tap_to_open, an unavailable one
     * tap_to_go_to_login.
     */
    @StringRes
    fun getShortcutMessageRes(appShortcut: ShortcutAction): Int = if (isShortcutAvailable(appShortcut)) {
        R.string.tap_to_open
    } else {
        R.string.tap_to_go_to_login
    }

    /**
     * With no access token all three keys are returned, so every shortcut is disabled regardless
     * of permissions; with a token only the unavailable actions are.
     */
    fun getDisabledShortcutIds(): List<String> = if (runtimeAuthenticationStorage.getAccessToken() == null) {
        // If we are logged out then disable all items.
        ShortcutAction.values().map { it.key }
    } else {
        ShortcutAction.values().filter { !isShortcutAvailable(it) }.map { it.key }
    }
}
