/*
 * Property key strings used in the Start Job event's map.
 */
package com.talsavio.analytics.job

enum class StartJobKey(val label: String) {
    ACTION("Action"),
    SCREEN("Screen"),
    IS_PROCESS_FAVORITE("IsFavorited"),
    RESULT("Result"),
    STRATEGY("Strategy"),
    IS_FAVORITED_JOB("IsFavoriteJob")
}
