package com.talsavio.orchestrator.presentation.ui.main.queues

import com.talsavio.orchestrator.core.LoadType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedListViewModel
import com.talsavio.orchestrator.repository.PagingApiDescriptor
import com.talsavio.orchestrator.repository.QueuesRepository

/**
 * Carries the error type and retry call over unchanged and only swaps the paging step for the
 * matching LoadType. A null error maps to null, so the caller publishes nothing.
 */
fun toQueuesLoadAction(
    error: RetryableError<PagedListViewModel.LoadType>?
): RetryableError<LoadType>? = when (error?.value) {
    PagedListViewModel.LoadType.INITIAL -> RetryableError(
        error.errorType,
        LoadType.LOAD_INITIAL_TYPE,
        error.retryCall
    )
    PagedListViewModel.LoadType.MORE -> RetryableError(
        error.errorType,
        LoadType.LOAD_MORE_TYPE,
        error.retryCall
    )
    null -> null
}

/**
 * Only the QUEUE_DEFINITION_DETAILS step has a LoadType. Any other fetch step, or a null error,
 * yields null and is dropped by the caller.
 */
fun toQueueDefinitionsAction(
    error: RetryableError<QueuesRepository.QueueFetchStep>?
): RetryableError<LoadType>? = when (error?.value) {
    QueuesRepository.QueueFetchStep.QUEUE_DEFINITION_DETAILS -> RetryableError(
        error.errorType,
        LoadType.FETCH_QUEUE_DEFINITIONS,
        error.retryCall
    )
    else -> null
}

fun toQueuesRequestAction(
    error: ApiFailureWithValue<PagedListViewModel.LoadType>?
): ApiFailureWithValue<LoadType>? = when (error?.value) {
    PagedListViewModel.LoadType.INITIAL -> ApiFailureWithValue(
        error.apiFailureResponse,
        LoadType.LOAD_INITIAL_TYPE
    )
    PagedListViewModel.LoadType.MORE -> ApiFailureWithValue(
        error.apiFailureResponse,
        LoadType.LOAD_MORE_TYPE
    )
    null -> null
}

fun toQueueDefinitionsRequestAction(
    error: ApiFailureWithValue<QueuesRepository.QueueFetchStep>?
): ApiFailureWithValue<LoadType>? = when (error?.value) {
    QueuesRepository.QueueFetchStep.QUEUE_DEFINITION_DETAILS -> ApiFailureWithValue(
        error.apiFailureResponse,
        LoadType.FETCH_QUEUE_DEFINITIONS
    )
    else -> null
}

/**
 * A null descriptor or a null pagingApiType gives null, so no paging state is emitted.
 */
fun toUpdateQueueValuesAction(
    descriptor: PagingApiDescriptor?
): ValueHolder<LoadType>? = when (descriptor?.pagingApiType) {
    PagedListViewModel.LoadType.INITIAL -> ValueHolder(LoadType.LOAD_INITIAL_TYPE)
    PagedListViewModel.LoadType.MORE -> ValueHolder(LoadType.LOAD_MORE_TYPE)
    null -> null
}

/**
 * Keeps only the load step and drops any data the holder carries.
 */
fun toQueuesResponseAction(
    value: ValueHolder<PagedListViewModel.LoadType>?
): ValueHolder<LoadType>? = when (value?.value) {
    PagedListViewModel.LoadType.INITIAL -> ValueHolder(LoadType.LOAD_INITIAL_TYPE)
    PagedListViewModel.LoadType.MORE -> ValueHolder(LoadType.LOAD_MORE_TYPE)
    null -> null
}
