/*
 * Organization kinds whose label is the text sent as an analytics property value.
 */
package com.talsavio.analytics.organization

enum class OrganizationType(val label: String) {
    CHANGED("Changed")
}
