/*
 * Calls createLicenseDetailItems directly with a LicenseDataResponse and checks which key rows it
 * builds, with no server involved. keyRows fixes every other argument, so only the licence answer
 * and the activation id change from one test to the next.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.KeyDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.KeyDetailItem.KeyItemType
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse
import com.talsavio.orchestrator.state.LoginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Key rows of the licence screen, built from the server's GetLicense answer. */
class LicenseDetailItemsTest {

    /**
     * Keeps only the KeyDetailItem rows, so usage and other row kinds cannot affect the checks.
     * activationId defaults to an empty string for the case with no licence.
     */
    private fun keyRows(license: LicenseDataResponse?, activationId: String = "") = createLicenseDetailItems(
        license, null, false, false, false, false, false, LoginType.OnPremiseBasic, false, false, activationId
    ).filterIsInstance<KeyDetailItem>()

    @Test
    fun `a registered key shows its last six characters, the activation id and the expiry`() {
        val rows = keyRows(LicenseDataResponse(isRegistered = true, licenseCode = "ABCDEF123456", expireDate = "1893456000"), "act-1")

        assertEquals(listOf(KeyItemType.REGISTERED, KeyItemType.ACTIVATION_ID, KeyItemType.EXPIRATION_DATE), rows.map { it.keyItemType })
        // For the 12-character code ABCDEF123456, the registered row's single format argument must
        // be 123456, its last six characters.
        assertEquals("123456", rows[0].formatArgs.single())
    }

    @Test
    fun `an expired licence without a code counts as unlicensed`() {
        // An empty licenseCode with isExpired set must give only the UNLICENSED row, even though
        // an activation id is passed.
        val rows = keyRows(LicenseDataResponse(isExpired = true, licenseCode = ""), "act-1")

        assertEquals(listOf(KeyItemType.UNLICENSED), rows.map { it.keyItemType })
    }

    @Test
    fun `no licence answer gives no rows`() {
        assertTrue(keyRows(null).isEmpty())
    }
}
