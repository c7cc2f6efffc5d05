/*
 * Pairs a favorite job model with an optional release value and an optional error outcome; both
 * default to null, so a result can be built from the model alone.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.realm.models.FavoriteJobModel

data class CheckFavoriteJobData(
    val favoriteJobModel: FavoriteJobModel,
    val releaseValue: ReleaseValue? = null,
    val error: CheckFavoriteJobError? = null
) {
    /**
     * Closed set of error outcomes, so a `when` over it can be exhaustive; RobotsError is the only
     * case carrying data (a list of robot ids), and the rest are singletons.
     */
    sealed class CheckFavoriteJobError {
        object NoneError : CheckFavoriteJobError()
        object NotFoundError : CheckFavoriteJobError()
        object AccessDeniedError : CheckFavoriteJobError()
        object TimeoutError : CheckFavoriteJobError()
        class RobotsError(val robotIds: List<Int>) : CheckFavoriteJobError()
        object ConflictError : CheckFavoriteJobError()
        object LicenseError : CheckFavoriteJobError()
        object ServerError : CheckFavoriteJobError()
    }
}
