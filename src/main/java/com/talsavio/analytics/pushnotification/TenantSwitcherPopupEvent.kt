/*
 * Event built from its name alone, with no properties supplied here.
 */
package com.talsavio.analytics.pushnotification

import com.talsavio.analytics.AnalyticsEvent

class TenantSwitcherPopupEvent :
    AnalyticsEvent("Tenant Switcher Popup")
