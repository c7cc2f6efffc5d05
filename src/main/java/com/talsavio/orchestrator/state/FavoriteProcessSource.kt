/*
 * Tags a FavoritedProcess with where the favorite action came from, one of three values.
 */
package com.talsavio.orchestrator.state

enum class FavoriteProcessSource {
    PROCESS_LIST, PROCESS_DETAIL, QUICK_ACTION_FAV_PROCESS_LIST
}
