/*
 * Tracks a LicenseEvent whose single property maps the machine type's label to the ToggleState
 * label for enabled.
 */
package com.talsavio.analytics.license

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackAnalyticsLicenseEvent(analyticsLicenseMachineType: LicenseMachineType, enabled: Boolean) =
    track(LicenseEvent(analyticsLicenseMachineType, enabled))
