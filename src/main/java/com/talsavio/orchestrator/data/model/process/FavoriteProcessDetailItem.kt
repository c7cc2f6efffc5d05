/*
 * Row kinds for a favorite-process list. Process rows carry a release value, a favorite flag, an
 * unattended-decoupling flag and a row type. The two header objects hold no data.
 */
package com.talsavio.orchestrator.data.model.process

import com.talsavio.orchestrator.data.model.ReleaseValue

sealed class FavoriteProcessDetailItem {
    class FavoriteProcessItem(val type: FavoriteProcessType,
                              val releaseValue:ReleaseValue,
                              val isFavorite : Boolean = false,
                              val hasUnattendedJobDecouplingSupport : Boolean) :
        FavoriteProcessDetailItem() {
        enum class FavoriteProcessType {
            FAVORITE,
            REMOVE_FAVORITE_TUTORIAL,
            SUGGESTED
        }
    }
    object HeaderItem : FavoriteProcessDetailItem()
    object SuggestedHeaderItem : FavoriteProcessDetailItem()

}
