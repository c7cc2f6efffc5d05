/*
 * Action labels sent as the Action property of Edit Job events.
 */
package com.talsavio.analytics.favorite

enum class FavoriteJobActionType(val label: String) {
    EDIT("Edit"),
    RENAME("Rename")
}
