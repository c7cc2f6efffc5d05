/*
 * Wraps a screen event with one extra property, the user type. The key comes from
 * getUserTypeLabel(true), so it is always "Action User Type", even for task screens; the
 * AnalyticsScreenType goes straight to ScreenEvent.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.ScreenEvent

class TaskScreenUserTypeEvent(
    analyticsScreenType: AnalyticsScreenType,
    taskAnalyticsUserType: TaskAnalyticsUserType
) : ScreenEvent(
    analyticsScreenType,
    properties = buildProperties(taskAnalyticsUserType)
) {

    companion object {
        private fun buildProperties(
            taskAnalyticsUserType: TaskAnalyticsUserType
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                getUserTypeLabel(true) to taskAnalyticsUserType.label
            )
    }

}
