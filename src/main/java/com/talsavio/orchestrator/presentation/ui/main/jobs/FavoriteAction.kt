/*
 * Enumerates the two favorite modes used by jobs screens, NORMAL and ADD_TO_FAVORITE.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

enum class FavoriteAction {
    NORMAL,
    ADD_TO_FAVORITE
}
