/*
 * Translates failure, retry and event wrappers keyed by the paged queue loader's load types or the
 * queue process view model's fetch type into the same wrappers keyed by SelectQueueApiType, so the
 * queue selection screen deals with a single key type. Each function switches on the wrapped value
 * and rebuilds the wrapper around the matching SelectQueueApiType constant, carrying the other
 * fields over unchanged. A null wrapper, or a value with no matching case, maps to null.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect

import com.talsavio.orchestrator.data.model.SelectQueueApiType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.QueueProcessViewModel

/**
 * The error type and retry call pass through untouched, so retrying the mapped error reruns the
 * original load; for example, a LOAD_MORE_TYPE error becomes one keyed by
 * SelectQueueApiType.LOAD_MORE_TYPE with the same retryCall.
 */
fun mapLoadQueuesResult(
    result: RetryableError<PagedDataSource.LoadType>?
): RetryableError<SelectQueueApiType>? {
    return when (result?.value) {
        PagedDataSource.LoadType.LOAD_INITIAL_TYPE ->
            RetryableError(result.errorType, SelectQueueApiType.LOAD_INITIAL_TYPE, result.retryCall)
        PagedDataSource.LoadType.LOAD_MORE_TYPE ->
            RetryableError(result.errorType, SelectQueueApiType.LOAD_MORE_TYPE, result.retryCall)
        else -> null
    }
}

fun mapFetchQueuesResult(
    result: RetryableError<QueueProcessViewModel.QueueFetchType>?
): RetryableError<SelectQueueApiType>? {
    return when (result?.value) {
        QueueProcessViewModel.QueueFetchType.FETCH_QUEUES_PROCESS ->
            RetryableError(result.errorType, SelectQueueApiType.FETCH_QUEUES_PROCESS, result.retryCall)
        else -> null
    }
}

/**
 * Only the failure response is copied across, since this wrapper holds no retry call.
 */
fun mapLoadQueuesState(
    state: ApiFailureWithValue<PagedDataSource.LoadType>?
): ApiFailureWithValue<SelectQueueApiType>? {
    return when (state?.value) {
        PagedDataSource.LoadType.LOAD_INITIAL_TYPE ->
            ApiFailureWithValue(state.apiFailureResponse, SelectQueueApiType.LOAD_INITIAL_TYPE)
        PagedDataSource.LoadType.LOAD_MORE_TYPE ->
            ApiFailureWithValue(state.apiFailureResponse, SelectQueueApiType.LOAD_MORE_TYPE)
        else -> null
    }
}

fun mapFetchQueuesState(
    state: ApiFailureWithValue<QueueProcessViewModel.QueueFetchType>?
): ApiFailureWithValue<SelectQueueApiType>? {
    return when (state?.value) {
        QueueProcessViewModel.QueueFetchType.FETCH_QUEUES_PROCESS ->
            ApiFailureWithValue(state.apiFailureResponse, SelectQueueApiType.FETCH_QUEUES_PROCESS)
        else -> null
    }
}

fun mapLoadQueuesEvent(
    event: ValueHolder<PagedDataSource.LoadType>?
): ValueHolder<SelectQueueApiType>? {
    return when (event?.value) {
        PagedDataSource.LoadType.LOAD_INITIAL_TYPE ->
            ValueHolder(SelectQueueApiType.LOAD_INITIAL_TYPE)
        PagedDataSource.LoadType.LOAD_MORE_TYPE ->
            ValueHolder(SelectQueueApiType.LOAD_MORE_TYPE)
        else -> null
    }
}
