/*
 * Wraps one nullable URL string in an immutable data class.
 */
package com.talsavio.realm.models

data class OnPremiseUrlModel(
    val url: String?,
)
