/*
 * Pairs a favorite process item with an integer index; equality, hashing and copy come from the
 * data class.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses

import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem

data class RecentlyRemovedProcessItem(
    val favoriteProcessItem: FavoriteProcessDetailItem.FavoriteProcessItem,
    val index: Int)
