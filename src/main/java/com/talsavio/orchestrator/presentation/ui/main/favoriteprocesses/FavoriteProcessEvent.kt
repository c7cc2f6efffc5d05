/*
 * Models process changes that the favorites screen reacts to, each with the affected id, which may
 * be null. Favorited and updated events take that id from their ReleaseValue and add flags, while
 * unfavorited and deleted events carry only the id.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses

import com.talsavio.orchestrator.data.model.ReleaseValue

sealed class FavoriteProcessEvent(
    val processId: Int?
) {
    class ProcessFavoritedEvent(
        val releaseValue: ReleaseValue,
        val isStartable: Boolean
    ) : FavoriteProcessEvent(releaseValue.id)

    class ProcessUnfavoritedEvent(
        processId: Int?
    ) : FavoriteProcessEvent(processId)

    class ProcessDeletedEvent(processId: Int?) : FavoriteProcessEvent(processId)

    class ProcessUpdatedEvent(
        val releaseValue: ReleaseValue,
        val isFavorite: Boolean,
        val isStartable: Boolean,
        val isEditable: Boolean
    ) : FavoriteProcessEvent(releaseValue.id)
}
