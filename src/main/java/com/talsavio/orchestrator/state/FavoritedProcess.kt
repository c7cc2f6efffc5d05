/*
 * Payload of an added favorite: the process, where it was favorited, and an optional index that
 * defaults to null.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.ReleaseValue

data class FavoritedProcess(
    val process: ReleaseValue,
    val favoriteProcessSource: FavoriteProcessSource,
    val index: Int? = null
)
