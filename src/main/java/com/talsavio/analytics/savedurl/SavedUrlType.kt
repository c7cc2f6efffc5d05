/*
 * Labels sent as the "Type" property of the "Saved URL Selected" event.
 */
package com.talsavio.analytics.savedurl

enum class SavedUrlType(val label: String) {
  MDM("MDM URL"),
  REGULAR("Regular URL")
}
