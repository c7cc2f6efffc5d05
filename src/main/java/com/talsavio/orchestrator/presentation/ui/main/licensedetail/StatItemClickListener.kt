/*
 * Forwards taps on a statistics row to the adapter's callback with the click type fixed at
 * construction; the tapped view is ignored.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.View
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem.StatItemClickType

internal class StatItemClickListener(
    private val onLicenseRuntimeClicked: (statItemClickType: StatItemClickType) -> Unit,
    private val clickType: StatItemClickType
) : View.OnClickListener {

    override fun onClick(view: View?) {
        onLicenseRuntimeClicked(clickType)
    }
}
