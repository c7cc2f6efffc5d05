/*
 * Pairs an optional process with a mutable index that can change after construction.
 */
package com.talsavio.realm.models

data class FavoriteProcessModel(
    val process: ProcessModel?,
    var index: Int,
)
