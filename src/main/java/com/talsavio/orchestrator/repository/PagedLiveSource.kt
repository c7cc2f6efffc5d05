package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder

/**
 * A base [PagedDataSource] which results in the loading of errors and API Failures.
 */
abstract class PagedLiveSource<D : Any, A> : PagedDataSource<D>() {
    /**
     * Subclasses post to these mutable holders, and outside code only sees the read-only LiveData
     * views below.
     */
    protected val stateData = MutableLiveData<ValueHolder<A>>()
    protected val loadFailureData = MutableLiveData<ApiFailureWithValue<A>>()
    protected val loadErrorData = MutableLiveData<RetryableError<A>>()

    /**
     * Error which occurred while loading, this error can be dispatched to the UI layer
     * and its retry function can be used to retry the failed load.
     */
    val loadError: LiveData<RetryableError<A>>
        get() = loadErrorData

    /**
     * API failure which occurred while loading. Its JVM getter is renamed, since
     * PagedDataSource.getApiFailure() already has the default name.
     */
    @get:JvmName("getLoadApiFailure")
    val apiFailure: LiveData<ApiFailureWithValue<A>>
        get() = loadFailureData

    /**
     * Holds the latest state.
     */
    val state: LiveData<ValueHolder<A>>
        get() = stateData
}
