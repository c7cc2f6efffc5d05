// Stand-in for LaunchDarkly's flag change callback.
package com.launchdarkly.android

fun interface FeatureFlagChangeListener {
    fun onFeatureFlagChange(flagKey: String?)
}
