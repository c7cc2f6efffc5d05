/*
 * Parses launch intents from push notifications and app actions (search queries or VIEW deep
 * links) into mutable fields, then builds a NotificationDestination from them on demand.
 * handleIntent fills the fields and reports analytics. Reading pendingDestination does not reset
 * anything, so the caller must call clear once the destination is handled, or the same navigation
 * is returned again. The target tenant survives clear and changes only through setTargetTenant and
 * clearTargetTenant. getDestinationForFragmentKey ignores this state and builds an INTERNAL
 * destination from a fragment name.
 */
package com.talsavio.orchestrator.misc.eventmap

import android.app.SearchManager
import android.content.Intent
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.pushnotification.trackAnalyticsPushNotificationClickEvent
import com.talsavio.core.Logger2
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.orchestrator.misc.eventmap.NotificationEvent.AssignmentNotificationEvent
import com.talsavio.orchestrator.misc.eventmap.NotificationEvent.SimpleNotificationEvent
import com.talsavio.orchestrator.misc.appactions.AppActionType
import com.talsavio.orchestrator.misc.appactions.reportActionStatus
import com.talsavio.orchestrator.misc.appactions.trackActionOpened
import com.talsavio.orchestrator.misc.appactions.tryGetActionType
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ShortcutAction

/**
 * Keys of the extras read from notification intents.
 */
private const val INTENT_EXTRA_EVENT_TYPE = "eventType"
private const val INTENT_EXTRA_TASK_ASSIGNMENT_CHANGE = "assignmentChangedType"
private const val INTENT_EXTRA_TENANT_ID = "tenantId"
private const val INTENT_EXTRA_TENANT_NAME = "tenantName"
private const val INTENT_EXTRA_ORGANIZATION_UNIT_ID = "organizationUnitId"
/**
 * Public because it is also written as a data key naming the fragment to open, for example
 * JobsFragment.
 */
const val INTENT_EXTRA_NAVIGATION_KEY = "INTENT_EXTRA_NAVIGATION_KEY"
/**
 * Names the screen to open after the fragment; it is set only for OPEN_START_JOB.
 */
private const val INTENT_EXTRA_DETAIL_NAVIGATION_KEY = "INTENT_EXTRA_DETAIL_NAVIGATION_KEY"

class NotificationRouter(
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val analyticsManager: AnalyticsGateway
) : NotificationHandler {
    /**
     * Raw intent action, stored for any intent with extras and read by getActionScreen for
     * INTERNAL events.
     */
    private var action: String? = null
    private var assignmentChange: TaskAssignmentChange? = null
    private var tenantId: String? = null
    private var tenantName: String? = null
    private var organizationUnitId: String? = null
    private var appActionType: AppActionType? = null
    /**
     * Kept across clear; only setTargetTenant and clearTargetTenant change it.
     */
    private var targetTenant: String? = null
    /**
     * UNKNOWN means nothing is pending, which makes pendingDestination return null.
     */
    private var eventType = NotificationEventType.UNKNOWN
    /**
     * Only clear empties this map; handleIntent adds and overwrites keys without removing earlier
     * ones.
     */
    private val data = HashMap<String, String>()

    /**
     * Only the four task types get an AssignmentNotificationEvent. The tenant fields come from
     * instance state rather than from parameters.
     */
    private fun createEvent(
        eventType: NotificationEventType,
        assignmentChange: TaskAssignmentChange?
    ): NotificationEvent {
        return when (eventType) {
            NotificationEventType.TASK_CREATED,
            NotificationEventType.TASK_COMPLETED,
            NotificationEventType.TASK_ASSIGNMENT_CHANGED,
            NotificationEventType.TASK_FORWARDED ->
                AssignmentNotificationEvent(
                    eventType,
                    assignmentChange,
                    tenantId,
                    tenantName,
                    organizationUnitId
                )

            else ->
                SimpleNotificationEvent(eventType, tenantId, tenantName, organizationUnitId)
        }
    }

    /**
     * The when covers every event type, so a new enum value needs a branch here. INTERNAL and
     * APP_ACTION defer to the stored action or app action type.
     */
    private fun getScreen(): Screen {
        return when (eventType) {
            NotificationEventType.JOB_FAULTED -> Screen.JOBS
            NotificationEventType.SCHEDULE_JOB_FAILED -> Screen.ALERTS
            NotificationEventType.QUEUE_TRANSACTION_FAILED,
            NotificationEventType.QUEUE_TRANSACTION_ABANDONED -> Screen.QUEUES
            NotificationEventType.TASK_CREATED,
            NotificationEventType.TASK_COMPLETED,
            NotificationEventType.TASK_ASSIGNMENT_CHANGED,
            NotificationEventType.TASK_FORWARDED -> Screen.TASKS
            NotificationEventType.INTERNAL -> {
                getActionScreen()
            }

            NotificationEventType.UNKNOWN -> {
                Screen.NONE
            }

            NotificationEventType.APP_ACTION -> {
                getAppActionScreen()
            }
        }
    }

    /**
     * Any other app action type, or null, gives NONE. The destination is still built, because only
     * UNKNOWN is treated as invalid.
     */
    private fun getAppActionScreen(): Screen {
        return when (appActionType) {
            AppActionType.OPEN_JOBS_LIST, AppActionType.OPEN_START_JOB -> Screen.JOBS
            AppActionType.OPEN_QUICK_ACTIONS -> Screen.TASKS
            else -> Screen.NONE
        }
    }

    /**
     * Parses the stored intent action; anything other than the two job shortcuts gives NONE.
     */
    private fun getActionScreen(): Screen {
        return when (ShortcutAction.fromActionName(action)) {
            ShortcutAction.SHOW_JOBS_LIST, ShortcutAction.OPEN_START_JOB -> Screen.JOBS
            else -> Screen.NONE
        }
    }

    /**
     * Builds a fresh destination from the current fields on every read. data is copied, so a later
     * intent or clear does not alter a map already returned.
     */
    override val pendingDestination: NotificationDestination?
        get() {
            Logger2.info(javaClass.simpleName, "Getting screen for $eventType")
            Breadcrumbs.addBreadcrumb(
                javaClass.simpleName,
                "getNotificationDestination",
                "Getting screen for $eventType"
            )
            // Null when no notification or app action is pending, for example after clear.
            return if (eventType == NotificationEventType.UNKNOWN) {
                null
            } else {
                NotificationDestination(
                    notificationEvent = createEvent(eventType, assignmentChange),
                    notificationTargetTenant = targetTenant,
                    screen = getScreen(),
                    action = action,
                    data = HashMap(data),
                    appActionType = appActionType
                )
            }
        }

    /**
     * Extracts notification and app action data from [intent].
     */
    override fun handleIntent(intent: Intent) {
        Logger2.info(javaClass.simpleName, "Checking intent for notification events")
        // An activity relaunched from recents gets its original intent again, so skipping it stops
        // an old notification from navigating twice and being counted twice.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            Logger2.info(javaClass.simpleName, "Ignoring intent launched from history")
            return
        }
        // Without extras, only the action routing below runs.
        val extras = intent.extras
        if (extras != null) {
            // Stored even when the extras hold no eventType.
            action = intent.action
            val eventTypeValue = extras.getString(INTENT_EXTRA_EVENT_TYPE)
            Breadcrumbs.addBreadcrumb(
                javaClass.simpleName,
                "extractDataFromNotificationIntent",
                "Intent received with action: $action and eventType:$eventTypeValue"
            )
            // An absent or empty eventType leaves the previous event and tenant fields untouched.
            if (isNotNullOrEmpty(eventTypeValue)) {
                Logger2.info(javaClass.simpleName, "Intent contains notification events $extras")
                // An unrecognised string becomes UNKNOWN, which is still stored and tracked as an
                // UNKNOWN click.
                val type = NotificationEventType.fromValue(eventTypeValue)
                // The analytics feature flag chooses the ACTION_ or TASK_ variant for task events.
                val analyticsType = type.toAnalyticsType(orchestratorSupportFeatureManager.isAnalyticsFeatureEnabled)
                // Null for INTERNAL and APP_ACTION, so those are not reported as notification
                // clicks.
                if (analyticsType != null) {
                    analyticsManager.trackAnalyticsPushNotificationClickEvent(analyticsType)
                }
                this.eventType = type
                tenantId = extras.getString(INTENT_EXTRA_TENANT_ID)
                tenantName = extras.getString(INTENT_EXTRA_TENANT_NAME)
                organizationUnitId = extras.getString(INTENT_EXTRA_ORGANIZATION_UNIT_ID)
                // Copies every extra as a string, including eventType and the tenant ids; a null
                // value becomes an empty string.
                for (key in extras.keySet()) {
                    data[key] = extras[key]?.toString() ?: ""
                }
            }

            // Read independently of eventType, so an assignment extra on its own still sets the
            // field.
            val assignChangeValue = extras.getString(INTENT_EXTRA_TASK_ASSIGNMENT_CHANGE)
            if (isNotNullOrEmpty(assignChangeValue)) {
                // An unrecognised value becomes UNKNOWN, not null.
                assignmentChange = TaskAssignmentChange.fromValue(assignChangeValue)
            }
        }
        // Runs even without extras. An app action found here overrides any eventType just parsed
        // from the extras.
        routeIntentAction(intent)
    }

    private fun routeIntentAction(intent: Intent) {
        // Only VIEW and the search action are routed; other actions leave the app action state
        // alone.
        when (intent.action) {
            null -> {}
            Intent.ACTION_VIEW -> {
                handleViewIntent(intent)
            }

            "com.google.android.gms.actions.SEARCH_ACTION" -> {
                handleSearchIntent(intent)
            }

            else -> {}
        }
    }

    private fun handleSearchIntent(intent: Intent) {
        // The search query text is matched against the app action types; a miss is reported as a
        // failed action.
        val action = tryGetActionType(intent.getStringExtra(SearchManager.QUERY))
        if (action != null) {
            applyAppAction(intent, action)
        } else {
            reportActionStatus(intent, false)
        }
    }

    private fun handleViewIntent(intent: Intent) {
        // A VIEW intent without a data URI is ignored and reports nothing.
        val data = intent.data ?: return
        // A missing featureName query parameter is passed on as an empty string.
        val action = tryGetActionType(data.getQueryParameter("featureName") ?: "")
        if (action != null) {
            applyAppAction(intent, action)
        } else {
            reportActionStatus(intent, false)
        }
    }

    /**
     * Replaces any notification eventType with APP_ACTION, so getScreen resolves the screen from
     * the app action type.
     */
    private fun applyAppAction(intent: Intent, type: AppActionType) {
        appActionType = type
        eventType = NotificationEventType.APP_ACTION
        // Only starting a job needs two navigation keys: first the jobs fragment, then the
        // start-job activity.
        if (type == AppActionType.OPEN_START_JOB) {
            data[INTENT_EXTRA_NAVIGATION_KEY] = "JobsFragment"
            data[INTENT_EXTRA_DETAIL_NAVIGATION_KEY] = "StartJobsActivity"
        }
        // Reported as a success only after the fields are set.
        reportActionStatus(intent, true)
        trackActionOpened(analyticsManager, type)
    }

    /**
     * Uses none of the pending intent state. Only the jobs and robots fragments map to a screen;
     * any other key gives null.
     */
    override fun getDestinationForFragmentKey(fragmentKey: String): NotificationDestination? {
        Breadcrumbs.addBreadcrumb(
            javaClass.simpleName,
            "getNotificationDestinationFromFragmentKey",
            "Getting destination for $fragmentKey"
        )
        val screen = when (fragmentKey) {
            "JobsFragment" -> Screen.JOBS
            "RobotsFragment" -> Screen.ROBOTS
            else -> null
        }
        if (screen == null) return null

        // Echoes the fragment key under INTENT_EXTRA_NAVIGATION_KEY and requests no tenant switch.
        return NotificationDestination(
            notificationEvent = SimpleNotificationEvent(notificationEventType = NotificationEventType.INTERNAL),
            notificationTargetTenant = null,
            screen = screen,
            action = null,
            data = mapOf(Pair(INTENT_EXTRA_NAVIGATION_KEY, fragmentKey))
        )
    }

    override fun clearTargetTenant() {
        targetTenant = null
    }

    override fun setTargetTenant(tenantName: String) {
        Breadcrumbs.addBreadcrumb(
            javaClass.simpleName,
            "setNotificationTargetTenant",
            "Setting notification target to $tenantName"
        )
        targetTenant = tenantName
    }

    /**
     * Resets everything parsed from intents so pendingDestination returns null, but keeps
     * targetTenant.
     */
    override fun clear() {
        Logger2.info(javaClass.simpleName, "Clearing notification data")
        Breadcrumbs.addBreadcrumb(javaClass.simpleName, "notificationDataHandled")
        data.clear()
        action = null
        eventType = NotificationEventType.UNKNOWN
        assignmentChange = null
        tenantId = null
        tenantName = null
        organizationUnitId = null
        appActionType = null
    }

    override fun getTargetTenant(): String? {
        return targetTenant
    }
}
