/*
 * Keeps the single FavoriteJobModel in a plain field, so the value lasts only as long as this
 * instance.
 */
package com.talsavio.orchestrator.state

import com.talsavio.realm.models.FavoriteJobModel

class FavoriteJobHolderImpl : FavoriteJobHolder {

    /**
     * Null until set and again after clearFavoriteJobModel; each set overwrites any earlier model.
     */
    private var favoriteJobModel: FavoriteJobModel? = null
    override fun getFavoriteJobModel(): FavoriteJobModel? {
        return favoriteJobModel
    }

    override fun clearFavoriteJobModel() {
        favoriteJobModel = null
    }

    override fun setFavoriteJobModel(favoriteJobModel: FavoriteJobModel) {
        this.favoriteJobModel = favoriteJobModel
    }
}
