/*
 * Sealed row types for a license detail list: key rows with a title resource and format arguments,
 * usage rows with robot stats and legend pairs, and stat rows wrapping a LicenseStatItem.
 */
package com.talsavio.orchestrator.data.model.license

import com.talsavio.orchestrator.data.model.RobotStatModel

sealed class LicenseDetailItem {

    class KeyDetailItem(
        val keyItemType: KeyItemType,
        val hasErrorState: Boolean,
        val titleResId: Int,
        vararg val formatArgs: Any
    ) : LicenseDetailItem() {

        enum class KeyItemType {
            REGISTERED,
            EXPIRED,
            COMMUNITY,
            HOST,
            UNLICENSED,
            EXPIRATION_DATE,
            ACTIVATION_ID
        }
    }

    class UsageDetail (
        val robotStatModels: List<RobotStatModel>,
        val legendItems: List<Pair<Int, Int>>,
        val hasStudioRobotsSupport: Boolean,
        val isTestingEnabled: Boolean,
        val hasLicenseNPMSupport: Boolean
    ): LicenseDetailItem()

    class LicenseStatDetailItem (
        val licenseStatItem: LicenseStatItem,
        val statItemClickType: StatItemClickType = StatItemClickType.NONE
    ): LicenseDetailItem() {

        enum class StatItemClickType {
            UNATTENDED,
            NON_PRODUCTION,
            NONE
        }
    }
}
