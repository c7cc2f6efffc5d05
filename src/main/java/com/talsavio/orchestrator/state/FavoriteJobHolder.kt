/*
 * Contract for holding one FavoriteJobModel at a time that can be read, replaced and cleared.
 */
package com.talsavio.orchestrator.state

import com.talsavio.realm.models.FavoriteJobModel

interface FavoriteJobHolder {
    fun getFavoriteJobModel(): FavoriteJobModel?
    fun clearFavoriteJobModel()
    fun setFavoriteJobModel(favoriteJobModel: FavoriteJobModel)
}
