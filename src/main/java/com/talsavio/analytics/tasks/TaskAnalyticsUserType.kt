/*
 * User role reported with task and action events.
 */
package com.talsavio.analytics.tasks

enum class TaskAnalyticsUserType(val label: String) {

    USER("User"),
    ADMIN("Admin"),
    VIEWER("View Only"),
    NONE("None");

    companion object {
        /**
         * The match is exact and case-sensitive: null or unknown labels such as "Viewer" fall back
         * to NONE, while "View Only" gives VIEWER.
         */
        fun fromLabel(label: String?) = values().find { it.label == label } ?: NONE
    }

}
