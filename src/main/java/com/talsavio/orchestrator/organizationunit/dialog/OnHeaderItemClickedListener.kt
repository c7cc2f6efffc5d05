/*
 * Callback for taps on the drawer header's folder or organization-unit title.
 */
package com.talsavio.orchestrator.organizationunit.dialog

interface OnHeaderItemClickedListener {
    fun onFolderClicked()
    fun onOrganizationUnitClicked()
}
