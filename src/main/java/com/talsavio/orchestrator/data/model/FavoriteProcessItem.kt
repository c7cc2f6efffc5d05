/*
 * Pairs a release with mutable favorite state, a button-visibility flag and three support flags.
 */
package com.talsavio.orchestrator.data.model

data class FavoriteProcessItem(
    val releaseValue: ReleaseValue,
    var isFavorite : Boolean = false,
    val shouldShowFavoriteButton: Boolean = false,
    val hasSettableProcessNameSupport : Boolean,
    val hasFolderSupport : Boolean,
    val hasUnattendedJobDecouplingSupport : Boolean
)
