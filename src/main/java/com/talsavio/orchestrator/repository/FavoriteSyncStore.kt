/*
 * Defines the contract for setting and loading a process's favorite state. Results, API failures
 * and retryable errors are each exposed as LiveData tagged with a FavoriteActionType.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder

interface FavoriteSyncStore {
    fun setFavorite(processId: String, isFollowing: Boolean, folderId: String)
    fun loadFavorite(processId: String)
    fun observeResults(): LiveData<ValueHolder<FavoriteActionType>>
    fun observeFailures(): LiveData<ApiFailureWithValue<FavoriteActionType>>
    fun observeErrors(): LiveData<RetryableError<FavoriteActionType>>
    /**
     * The tag lets observers tell which kind of request produced a given result or error.
     */
    enum class FavoriteActionType {
        MACHINE_DETAIL_TYPE,
        TOGGLE_TYPE
    }
}
