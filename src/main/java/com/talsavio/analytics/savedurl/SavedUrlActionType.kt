/*
 * Action labels, "Add" or "Remove", sent under the "Saved URL" event's "Action" key.
 */
package com.talsavio.analytics.savedurl

enum class SavedUrlActionType(val label: String) {
  ADD("Add"),
  REMOVE("Remove")
}
