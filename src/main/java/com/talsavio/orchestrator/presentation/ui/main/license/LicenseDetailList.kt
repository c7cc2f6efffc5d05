/*
 * Turns a license response into the ordered list of LicenseStatType entries the license screen
 * displays. buildLicenseDetailItems first collects type and count pairs from the allowed counts,
 * adding the gated types only when their feature flags are on, then drops pairs that
 * shouldShowStat rejects for the login type and user-licensing setting. With showAllStatsFromCache
 * set, that filter is skipped and every collected type is kept, null counts included. The counts
 * only decide visibility; the result carries types alone.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import com.talsavio.orchestrator.data.model.RobotStatsValue
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse
import com.talsavio.orchestrator.state.LoginType

fun buildLicenseDetailItems(
    licenseDataResponse: LicenseDataResponse,
    isStudioProEnabled: Boolean,
    isDocumentUnderstandingEnabled: Boolean,
    loginType: LoginType,
    isTestingEnabled: Boolean,
    isStudioXEnabled: Boolean,
    showAllStatsFromCache: Boolean
): List<LicenseStatType> {
    return createStatEntries(licenseDataResponse.allowed, isStudioProEnabled, isTestingEnabled, isStudioXEnabled, isDocumentUnderstandingEnabled, showAllStatsFromCache)
        .mapNotNull { (type, value) ->
            if (!showAllStatsFromCache && !shouldShowStat(
                    statType = type,
                    statsValue = value,
                    loginType = loginType,
                    isUserLicensingEnabled = licenseDataResponse.userLicensingEnabled
                )) null else type
        }
}

private fun createStatEntries(
    allowed: RobotStatsValue?,
    isStudioProEnabled: Boolean,
    isTestingEnabled: Boolean,
    isStudioXEnabled: Boolean,
    isDocumentUnderstandingEnabled: Boolean,
    showAllStatsFromCache: Boolean
): List<Pair<LicenseStatType, Int?>> = mutableListOf<Pair<LicenseStatType, Int?>>().apply {
    add(LicenseStatType.UNATTENDED to allowed?.unattended)
    add(LicenseStatType.NON_PRODUCTION to allowed?.nonProduction)
    add(LicenseStatType.ATTENDED to allowed?.attended)
    add(LicenseStatType.DEVELOPMENT to allowed?.development)

    if (isStudioXEnabled) {
        add(LicenseStatType.STUDIO_X to allowed?.studioX)
    }

    // STUDIO_PRO and TESTING are added together when either flag is on, whereas STUDIO_X depends
    // on its own flag alone and not on showAllStatsFromCache.
    if (showAllStatsFromCache || isStudioProEnabled || isTestingEnabled) {
        add(LicenseStatType.STUDIO_PRO to allowed?.studioPro)
        add(LicenseStatType.TESTING to allowed?.testAutomation)
    }

    add(LicenseStatType.ABBY to allowed?.abbyy)

    if (showAllStatsFromCache || isDocumentUnderstandingEnabled) {
        add(LicenseStatType.DOCUMENT_UNDERSTANDING to allowed?.documentUnderstanding)
    }
}

/**
 * Exhaustive when with no else, so a new LicenseStatType fails to compile until it is placed in
 * one branch.
 */
private fun isUserLicensed(statType: LicenseStatType) = when (statType) {
    LicenseStatType.ABBY,
    LicenseStatType.STUDIO_PRO,
    LicenseStatType.TESTING,
    LicenseStatType.DOCUMENT_UNDERSTANDING -> true
    LicenseStatType.UNATTENDED,
    LicenseStatType.NON_PRODUCTION,
    LicenseStatType.ATTENDED,
    LicenseStatType.DEVELOPMENT,
    LicenseStatType.STUDIO_X -> false
}

/**
 * True for every type when the login is not on-premise; on-premise, true only for UNATTENDED and
 * NON_PRODUCTION.
 */
private fun isAvailableWithoutLicense(statType: LicenseStatType, loginType: LoginType) =
    !loginType.isOnPremise ||
            (statType == LicenseStatType.UNATTENDED
                    || statType == LicenseStatType.NON_PRODUCTION)

// On cloud, a stat is hidden when user licensing is unknown or covers that stat
private fun shouldShowStat(
    statType: LicenseStatType,
    statsValue: Int?,
    loginType: LoginType,
    isUserLicensingEnabled: Boolean?
): Boolean =
    when {
        // A null count always hides the stat. Example: on-premise, UNATTENDED with 0 is hidden,
        // while ATTENDED with 0 passes this check because on-premise it is not available without
        // license.
        statsValue != null && !(statsValue <= 0 && isAvailableWithoutLicense(statType, loginType)) ->
            when {
                loginType.isCloud -> isUserLicensingEnabled != null && !(isUserLicensingEnabled && isUserLicensed(statType))
                else -> true
            }
        else -> false
    }
