/*
 * Property keys for the Update Job event's map.
 */
package com.talsavio.analytics.job

enum class UpdateJobKey(val label: String) {
    SCREEN("Screen"),
    STRATEGY("Strategy")
}
