/*
 * Builds the "Share" event with a single Type property set to the share type's label. For example,
 * ROBOT_DETAIL gives Type=Robot Detail.
 */
package com.talsavio.analytics.share

import com.talsavio.analytics.AnalyticsEvent

class ShareEvent(
    analyticsShareType: ShareType
) : AnalyticsEvent(
    "Share",
    buildProperties(
        analyticsShareType
    )
) {
    companion object {
        private fun buildProperties(
            analyticsShareType: ShareType
        ): HashMap<String, String> {
            val props = hashMapOf<String, String>()

            props.put("Type", analyticsShareType.label)

            return props
        }
    }
}
