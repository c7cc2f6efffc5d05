/*
 * Builds the "Logged In Tenants" analytics event, whose single property puts the label of the
 * given OrganizationType under the "Organizational Units" key.
 */
package com.talsavio.analytics.organization

import com.talsavio.analytics.AnalyticsEvent

class LoggedInTenantsEvent(organizationType: OrganizationType) :
    AnalyticsEvent("Logged In Tenants", buildProperties(organizationType)) {

    companion object OrganizationTypeMapper {
        private fun buildProperties(organizationType: OrganizationType): HashMap<String, String> {
            val properties = HashMap<String, String>()
            // OrganizationType defines only CHANGED, so this value is always "Changed".
            properties["Organizational Units"] = organizationType.label
            return properties
        }
    }
}
