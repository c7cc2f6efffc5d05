/*
 * Builds the ordered rows of a license details screen from a license response and optional robot
 * usage stats. The entry function first asks buildLicenseDetailItems for the list of stat types to
 * show, then appends key rows, one stat row per listed type, and an optional usage section. The
 * same stat-type list drives both the stat rows and the usage labels, so the two stay in the same
 * order. Key rows are chosen by a priority chain over expiry, host, registration and id, and
 * expiry timestamps are formatted from seconds with failures logged and shown as empty text.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.data.model.RobotStatModel
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.KeyDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseStatItem
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse
import com.talsavio.orchestrator.misc.DateTimeUtils

fun createLicenseDetailItems(
    licenseDataResponse: LicenseDataResponse?,
    usages: List<RobotStatModel>?,
    shouldSplitWizardAssistant: Boolean,
    shouldShowMetricsWarning: Boolean,
    shouldShowProcessAutomation: Boolean,
    shouldJoinTestAutomationAndAssistant: Boolean,
    shouldShowAutopilotForEveryone: Boolean,
    loginType: LoginType,
    shouldWarnInsteadOfRestrictOnCloud: Boolean,
    shouldShowPlatformCore: Boolean, activationId: String
) : List<LicenseDetailItem> {

    // Rows are appended in a fixed order: key rows first, then stat rows, then the usage section
    // last.
    val licenseDetailItems = ArrayList<LicenseDetailItem>()

    // A null response yields an empty list, even when usages are supplied.
    if (licenseDataResponse != null) {

        // The result lists the stat types to display and feeds both createStatDetailItems and
        // createFeatureLabels. The fifth argument is true for any cloud login or when the warn
        // flag is set. The sixth is true only for a non-cloud login with shouldShowPlatformCore
        // false; for example, an on-premise login with that flag false gives true, and any cloud
        // login gives false.
        val usageModels = buildLicenseDetailItems(
            licenseDataResponse,
            shouldShowProcessAutomation,
            shouldShowMetricsWarning,
            loginType,
            loginType.isCloud || shouldWarnInsteadOfRestrictOnCloud,
            !loginType.isCloud && !shouldShowPlatformCore,
            shouldShowAutopilotForEveryone
        )

        licenseDetailItems.addAll(createKeyDetailItems(licenseDataResponse, activationId))

        licenseDetailItems.addAll(
            createStatDetailItems(
                usageModels,
                licenseDataResponse,
                shouldSplitWizardAssistant,
                shouldJoinTestAutomationAndAssistant,
                shouldShowProcessAutomation
            )
        )

        // The usage section is added whenever usages is non-null, including an empty list; a null
        // list omits it.
        if (usages != null) {
            licenseDetailItems.add(
                LicenseDetailItem.UsageDetail(
                    usages,
                    createFeatureLabels(
                        usageModels,
                        shouldSplitWizardAssistant,
                        shouldJoinTestAutomationAndAssistant
                    ),
                    shouldSplitWizardAssistant,
                    shouldShowProcessAutomation,
                    shouldJoinTestAutomationAndAssistant
                )
            )
        }
    }
    return licenseDetailItems
}

/**
 * Returns one key row, or two or three when an activation id or expiration date row follows the
 * main key row.
 */
private fun createKeyDetailItems(licenseDataResponse: LicenseDataResponse, activationId: String): MutableList<LicenseDetailItem.KeyDetailItem> {

    val keyDetailItems = mutableListOf<LicenseDetailItem.KeyDetailItem>()
    // A null isExpired counts as not expired.
    val isExpired = licenseDataResponse.isExpired == true
    val licenseCode = licenseDataResponse.licenseCode

    // The branches are checked in order, so expiry wins over a host license, which wins over a
    // registration, which wins over a bare id. For example, an expired response with a
    // hostLicenseId of 5 still gets the expired row and no activation id row.
    when {
        isExpired -> {
            // An expired response with a null or empty code is shown as unlicensed rather than
            // expired.
            if (licenseCode.isNullOrEmpty())
                keyDetailItems.add(createUnlicensedKeyItem())
            else
                keyDetailItems.add(createExpiredKeyItem(licenseDataResponse.licenseCode, licenseDataResponse.expireDate))
        }
        (licenseDataResponse.hostLicenseId ?: 0) > 0 -> {
            keyDetailItems.add(createHostKeyItem())
            // Host, registered and community rows get an activation id row after them; expired and
            // unlicensed rows never do.
            addActivationIdItem(activationId, keyDetailItems)
        }
        // Registration alone is not enough: a null code falls through to the id check. An empty,
        // non-null code is accepted here and then shows an empty last-six value.
        licenseDataResponse.isRegistered == true && licenseCode != null -> {
            keyDetailItems.add(createRegisteredKeyItem(licenseCode))
            addActivationIdItem(activationId, keyDetailItems)
            // Only the registered case adds a separate expiration date row, placed after the
            // activation id row when that row is present.
            keyDetailItems.add(createExpirationDateItem(licenseDataResponse.expireDate))
        }
        // A response with an id but no host license, valid registration or expiry is treated as
        // community.
        licenseDataResponse.id != null -> {
            keyDetailItems.add(createCommunityKeyItem())
            addActivationIdItem(activationId, keyDetailItems)
        }
        else -> {
            // Reached when the response has none of the fields checked above.
            keyDetailItems.add(createUnlicensedKeyItem())
        }
    }

    return keyDetailItems
}

private fun addActivationIdItem(activationId: String, keyDetailItems: MutableList<LicenseDetailItem.KeyDetailItem>) {
    // An empty activation id adds nothing, so the key section then holds just its main row, plus
    // the date row in the registered case.
    if (activationId.isNotEmpty()) {
        val activationIdItem = LicenseDetailItem.KeyDetailItem(KeyDetailItem.KeyItemType.ACTIVATION_ID, false,
            R.string.activation_id_key_label, activationId)
        keyDetailItems.add(activationIdItem)
    }
}

/**
 * Produces exactly one stat row per entry in statTypeList, in the same order and with duplicates
 * kept. Missing allowed or used blocks count as zero for most types.
 */
private fun createStatDetailItems(
    statTypeList: List<LicenseStatType>,
    licenseData: LicenseDataResponse,
    shouldShowMetricsWarning: Boolean,
    shouldSplitWizardAssistant: Boolean,
    shouldJoinTestAutomationAndAssistant: Boolean
): MutableList<LicenseDetailItem> {
    // Sized to the input list because every type maps to exactly one row.
    val statItems = ArrayList<LicenseDetailItem>(statTypeList.size)
    statTypeList.map { licType ->
        val statItem = when (licType) {
            LicenseStatType.UNATTENDED -> {
                // Unattended counts stay nullable, unlike most types, so a missing value reaches
                // LicenseStatItem as null rather than 0.
                val allowed = licenseData.allowed?.unattended
                val used = licenseData.used?.unattended
                createUnattendedStatItem(allowed, used)
            }
            LicenseStatType.ATTENDED -> {
                val allowed = licenseData.allowed?.attended ?: 0
                val used = licenseData.used?.attended ?: 0
                // Concurrency comes from the response's own attendedConcurrent flag, where null
                // counts as false.
                createAttendedStatItem(allowed, used, licenseData.attendedConcurrent == true, shouldSplitWizardAssistant)
            }
            LicenseStatType.DEVELOPMENT -> {
                val allowed = licenseData.allowed?.development ?: 0
                val used = licenseData.used?.development ?: 0
                createDevelopmentStatItem(
                    allowed,
                    used,
                    shouldShowMetricsWarning,
                    licenseData.developmentConcurrent == true,
                    shouldSplitWizardAssistant)
            }
            LicenseStatType.TESTING -> {
                // The subtitle depends on shouldJoinTestAutomationAndAssistant, while the title
                // and plural stay fixed.
                val testSubTitle =
                    if (shouldJoinTestAutomationAndAssistant) { R.string.testing_attended }
                    else { R.string.testing_unattended }
               createSimpleStatItem(
                    allowedCount = licenseData.allowed?.testAutomation ?: 0,
                    usedCount = licenseData.used?.testAutomation ?: 0,
                    titleId = R.string.testing,
                    subTitleId = testSubTitle,
                    pluralsId = R.plurals.license_count_robots
                )
            }
            LicenseStatType.NON_PRODUCTION -> {
                // Like unattended, non-production keeps null counts and also attaches a click
                // type.
                val allowed = licenseData.allowed?.nonProduction
                val used = licenseData.used?.nonProduction
                createNonProductionStatItem(allowed, used)
            }
            LicenseStatType.STUDIO_X -> {
                 val allowed = licenseData.allowed?.studioX ?: 0
                val used = licenseData.used?.studioX ?: 0
                createStudioXStatItem(
                    allowedCount = allowed,
                    usedCount = used,
                    shouldWarnInsteadOfRestrictAboveLimit = licenseData.studioXConcurrent == true,
                    shouldSplitLicenseTypes = shouldSplitWizardAssistant)
            }
            LicenseStatType.STUDIO_PRO -> {
                val allowed = licenseData.allowed?.studioPro ?: 0
                val used = licenseData.used?.studioPro ?: 0
                createStudioProStatItem(
                    allowedCount = allowed,
                    usedCount = used,
                    shouldWarnInsteadOfRestrictAboveLimit = licenseData.studioProConcurrent == true,
                    shouldSplitLicenseTypes = shouldSplitWizardAssistant)
            }
            // Reads the abbyy counters from the response.
            LicenseStatType.ABBY -> {
                createSimpleStatItem(
                    allowedCount = licenseData.allowed?.abbyy ?: 0,
                    usedCount = licenseData.used?.abbyy ?: 0,
                    titleId = R.string.abbyy_label,
                    subTitleId = R.string.abbyy_label_desc,
                    pluralsId = R.plurals.license_count_abbyy
                )
            }
            LicenseStatType.DOCUMENT_UNDERSTANDING -> {
                createSimpleStatItem(
                    allowedCount = licenseData.allowed?.documentUnderstanding ?: 0,
                    usedCount = licenseData.used?.documentUnderstanding ?: 0,
                    titleId = R.string.unattended_ixp_label,
                    subTitleId = R.string.ixp_label_desc,
                    pluralsId = R.plurals.license_count_document_understanding
                )
            }
        }
        statItems.add(statItem)
    }
    return statItems
}

/**
 * Maps each stat type to a pair of a string resource and a drawable resource for the usage
 * section. Types without a branch are skipped, so the result can be shorter than the input.
 */
private fun createFeatureLabels(
    statTypeList: List<LicenseStatType>,
    shouldWarnInsteadOfRestrictAboveLimit: Boolean,
    shouldSplitLicenseTypes: Boolean
): List<Pair<Int, Int>> {
    val auxiliaryFeatures = ArrayList<Pair<Int,Int>>()

    statTypeList.forEach { licType ->
        val item = when (licType) {
            LicenseStatType.UNATTENDED ->
                R.string.unattended_title to R.drawable.ic_icon_robot_line
            LicenseStatType.ATTENDED ->
                R.string.attended_robot_label to R.drawable.ic_icon_license_client
            LicenseStatType.DEVELOPMENT -> {
                // Only the development label depends on shouldWarnInsteadOfRestrictAboveLimit.
                // Both flags true give autopilot_assistant_desktop, warn alone gives autopilot,
                // and otherwise type_autopilot.
                val titleId = if (shouldWarnInsteadOfRestrictAboveLimit && shouldSplitLicenseTypes) R.string.autopilot_assistant_desktop
                else if (shouldWarnInsteadOfRestrictAboveLimit) R.string.autopilot
                else R.string.type_autopilot
                titleId to R.drawable.ic_icon_discover
            }
            LicenseStatType.TESTING ->
                R.string.testing to R.drawable.ic_icon_test_automation
            LicenseStatType.NON_PRODUCTION ->
                R.string.non_production_title_optional to R.drawable.ic_icon_non_production_robot_sm
            LicenseStatType.STUDIO_X -> {
                val titleId = if (shouldSplitLicenseTypes) R.string.studio_x_pro_paid
                    else R.string.studio_x_pro
                titleId to R.drawable.ic_studio_x
            }
            LicenseStatType.STUDIO_PRO -> {
                val titleId = if (shouldSplitLicenseTypes) R.string.studio_pro_paid
                else R.string.studio_pro
                titleId to R.drawable.ic_studio_pro
            }
            // Remaining types have no usage label
            else -> null
        }
        // Null marks a type with no usage label, which currently applies to ABBY and
        // DOCUMENT_UNDERSTANDING.
        if (item != null) {
            auxiliaryFeatures.add(item)
        }
    }

    return auxiliaryFeatures
}

/**
 * Title, subtitle and plural are chosen independently. For example, split true and concurrent
 * false give attended_robot_label, wizard_works_offline and the non-concurrent plural.
 */
private fun createAttendedStatItem(allowedCount: Int, usedCount: Int, isConcurrent: Boolean, shouldSplitLicenseTypes: Boolean): LicenseStatDetailItem {
    val titleId = if(shouldSplitLicenseTypes && isConcurrent) R.string.wizards_paid_unlimited
        else if (isConcurrent) R.string.attended_paid_unlimited
        else R.string.attended_robot_label
    // Splitting takes precedence for the subtitle, so a concurrent split license still gets
    // wizard_works_offline.
    val subTitleId = if (shouldSplitLicenseTypes) R.string.wizard_works_offline
        else if(isConcurrent) R.string.paid_unlimited_desc
        else R.string.attended_robot_desc
    // The plural choice depends only on isConcurrent, regardless of the split flag.
    val pluralsId =  if (isConcurrent) R.plurals.license_count_concurrent
        else R.plurals.license_count_non_concurrent

    return LicenseStatDetailItem(LicenseStatItem(titleId, subTitleId, pluralsId, allowedCount, usedCount))
}

/**
 * With the warn flag, split and concurrency pick among four autopilot titles; without it, only
 * concurrency matters. For example, warn true, split true and concurrent false give
 * autopilot_assistant_desktop with assistant_desktop_works_offline and the non-concurrent plural.
 */
private fun createDevelopmentStatItem(allowedCount: Int, usedCount: Int, shouldWarnInsteadOfRestrictAboveLimit: Boolean, isConcurrent: Boolean, shouldSplitLicenseTypes: Boolean): LicenseStatDetailItem {
    val titleId = if (shouldWarnInsteadOfRestrictAboveLimit) {
        if (shouldSplitLicenseTypes && isConcurrent) R.string.autopilot_assistant_desktop_paid_unlimited
        else if (shouldSplitLicenseTypes && !isConcurrent) R.string.autopilot_assistant_desktop
        else if (isConcurrent) R.string.autopilot_paid_unlimited
        else {R.string.autopilot }
    } else if (isConcurrent) {
        R.string.type_autopilot_paid_unlimited
    } else {
        R.string.type_autopilot
    }
    val subTitleId = if (shouldWarnInsteadOfRestrictAboveLimit) {
        // Under the warn flag, splitting decides the subtitle before concurrency is considered.
        if (shouldSplitLicenseTypes) R.string.assistant_desktop_works_offline
        else if (isConcurrent) R.string.autopilot_paid_unlimited_desc
        else R.string.autopilot_subtitle
    } else if (isConcurrent) {
        R.string.type_autopilot_paid_unlimited_desc
    } else {
        R.string.type_autopilot_desc
    }

    val pluralsId = if (isConcurrent) R.plurals.license_count_concurrent
        else R.plurals.license_count_non_concurrent

    return LicenseStatDetailItem(LicenseStatItem(titleId, subTitleId, pluralsId, allowedCount, usedCount))
}

/**
 * Uses a fixed title and description. The click type marks this row as one that reacts to taps,
 * unlike rows built without one.
 */
private fun createNonProductionStatItem(allowedCount: Int?, usedCount: Int?): LicenseStatDetailItem {
    return LicenseStatDetailItem(
        LicenseStatItem(
            title = R.string.non_production_title_optional,
            description = R.string.non_production_desc,
            numTextResource = R.plurals.license_count_robots,
            allowed = allowedCount,
            used = usedCount
        ),
        LicenseStatDetailItem.StatItemClickType.NON_PRODUCTION
    )
}
/**
 * The warn flag doubles as the concurrency signal here: it picks an unlimited title and the
 * concurrent plural. For example, warn false and split true give studio_pro_paid,
 * studio_pro_paid_desc and the non-concurrent plural.
 */
private fun createStudioProStatItem(
    allowedCount: Int,
    usedCount: Int,
    shouldWarnInsteadOfRestrictAboveLimit: Boolean,
    shouldSplitLicenseTypes: Boolean
): LicenseStatDetailItem {
    val titleId = if (shouldWarnInsteadOfRestrictAboveLimit && shouldSplitLicenseTypes) R.string.studio_pro_paid_unlimited
        else if (shouldWarnInsteadOfRestrictAboveLimit) R.string.studio_pro_unlimited
        else if (shouldSplitLicenseTypes) R.string.studio_pro_paid
        else R.string.studio_pro
    // As for the title, splitting wins: a split license gets studio_pro_paid_desc even when the
    // warn flag is set.
    val subTitleId = if (shouldSplitLicenseTypes) R.string.studio_pro_paid_desc
        else if (shouldWarnInsteadOfRestrictAboveLimit) R.string.admin_only
        else R.string.studio_pro_desc
    val pluralsId = if (shouldWarnInsteadOfRestrictAboveLimit) R.plurals.license_count_concurrent
        else R.plurals.license_count_non_concurrent

    return LicenseStatDetailItem(LicenseStatItem(titleId, subTitleId, pluralsId, allowedCount, usedCount))
}

/**
 * Wraps the given resources and counts with no click type; used for testing, abbyy and document
 * understanding.
 */
private fun createSimpleStatItem(allowedCount: Int, usedCount: Int, titleId: Int, subTitleId: Int, pluralsId: Int): LicenseStatDetailItem {
    return LicenseStatDetailItem(LicenseStatItem(titleId, subTitleId, pluralsId, allowedCount, usedCount))
}

/**
 * Like the non-production row, this row keeps null counts and carries a click type for tap
 * handling.
 */
private fun createUnattendedStatItem(allowedCount: Int?, usedCount: Int?): LicenseStatDetailItem {
    return LicenseStatDetailItem(
        LicenseStatItem(
            title = R.string.unattended_title,
            description = R.string.unattended_desc,
            numTextResource = R.plurals.license_count_robots,
            allowed = allowedCount,
            used = usedCount
        ),
        LicenseStatDetailItem.StatItemClickType.UNATTENDED
    )
}

/**
 * Same selection pattern as Studio Pro: both flags give studio_x_pro_paid_unlimited, warn alone
 * gives studio_x_pro_unlimited, split alone gives studio_x_pro_paid, and the subtitle prefers
 * work_offline whenever split is set.
 */
private fun createStudioXStatItem(allowedCount: Int, usedCount: Int, shouldWarnInsteadOfRestrictAboveLimit: Boolean, shouldSplitLicenseTypes: Boolean): LicenseStatDetailItem {
    val titleId = if (shouldWarnInsteadOfRestrictAboveLimit && shouldSplitLicenseTypes) R.string.studio_x_pro_paid_unlimited
        else if (shouldWarnInsteadOfRestrictAboveLimit) R.string.studio_x_pro_unlimited
        else if (shouldSplitLicenseTypes) R.string.studio_x_pro_paid
        else R.string.studio_x_pro
    val subTitleId = if (shouldSplitLicenseTypes) R.string.work_offline
        else if (shouldWarnInsteadOfRestrictAboveLimit) R.string.studio_x_pro_admin_only
        else R.string.studio_x_pro_desc
    val pluralsId = if (shouldWarnInsteadOfRestrictAboveLimit) R.plurals.license_count_concurrent
        else R.plurals.license_count_non_concurrent

    return LicenseStatDetailItem(LicenseStatItem(titleId, subTitleId, pluralsId, allowedCount, usedCount))
}

/**
 * The expired row is the only key row built with true as its second argument, and it carries both
 * the code suffix and the formatted date.
 */
private fun createExpiredKeyItem(licenseCode: String?, expireDate: String?): KeyDetailItem {
    val lastSix = getLastSixCharacters(licenseCode)
    val fullDate = formatExpireDate(expireDate)
    return KeyDetailItem(KeyDetailItem.KeyItemType.EXPIRED, true, R.string.expired_key_label, lastSix, fullDate)
}

/**
 * Shows only the trailing six characters of the code.
 */
private fun createRegisteredKeyItem(licenseCode: String?) = KeyDetailItem(KeyDetailItem.KeyItemType.REGISTERED, false, R.string.registered_key_label, getLastSixCharacters(licenseCode))

private fun createUnlicensedKeyItem() = KeyDetailItem(KeyDetailItem.KeyItemType.UNLICENSED, false, R.string.unlicensed_key_label)

private fun createCommunityKeyItem() = KeyDetailItem(KeyDetailItem.KeyItemType.COMMUNITY, false, R.string.community_key_label)

private fun createHostKeyItem() = KeyDetailItem(KeyDetailItem.KeyItemType.HOST, false, R.string.host_key_label)

private fun createExpirationDateItem(expireDate: String?) = KeyDetailItem(KeyDetailItem.KeyItemType.EXPIRATION_DATE, false, R.string.expiration_date_label, formatExpireDate(expireDate))

/**
 * Returns the suffix only for codes longer than six characters. For example, "ABCD-123456" (11
 * characters) gives substring(5, 11) = "123456", while a code of exactly six characters, or null,
 * gives "".
 */
private fun getLastSixCharacters(licenseCode: String?): String {
    return if (licenseCode != null && licenseCode.length > 6) licenseCode.substring(licenseCode.length - 6, licenseCode.length) else ""
}

/**
 * Returns "" for a null or empty input and when formatting throws, so callers always get a
 * non-null string.
 */
private fun formatExpireDate(expireDate: String?): String {
    var fullDate = ""
    if (!expireDate.isNullOrEmpty()) {
        // Expiry is given in seconds
        val expireDateInMillis = expireDate.toLong() * 1000L
        try {
            fullDate = DateTimeUtils.formatLicenseExpiryDate(expireDateInMillis)
        } catch (t: Throwable) {
            // Any formatting failure is logged and reported with the raw input, and the row then
            // shows an empty date.
            Logger2.logMessageAndReport("LicenseDetailItemsCreator", "formatLicenseExpireDate", "Exception formatting $expireDate", t)
        }
    }
    return fullDate
}
