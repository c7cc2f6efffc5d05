/*
 * Machine types that have a license state; each label becomes the property key in LicenseEvent.
 */
package com.talsavio.analytics.license

enum class LicenseMachineType(val label: String) {
    UNATTENDED_MACHINE("Unattended Machine"),
    NON_PRODUCTION_MACHINE("NonProduction Machine")
}
