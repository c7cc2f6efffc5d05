/*
 * Pairs an optional OrganizationUnit with a mutable selection flag that starts false.
 */
package com.talsavio.orchestrator.data.model

class OrganizationUnitListItem {
    var organizationUnit: OrganizationUnit? = null
    var isSelected: Boolean = false
}
