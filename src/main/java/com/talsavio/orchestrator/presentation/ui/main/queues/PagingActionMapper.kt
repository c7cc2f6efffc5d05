/*
 * Translates the load-step tags used by the paged queue source and the queue-definition repository
 * into the shared LoadType, so QueuesViewModel can merge both repositories' errors, failures and
 * progress into single streams. Each function keeps the wrapped payload (the error type and retry
 * call, or the API failure response) and swaps only the tag. The paged-source mappers translate
 * both page types one to one. The definition mappers pass only FETCH_QUEUE_DEFINITIONS and return
 * null for any other step, and a null input always gives null.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import com.talsavio.orchestrator.common.LoadType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.PagingApiDescriptor
import com.talsavio.orchestrator.repository.QueuesRepository

/**
 * The when is used as an expression and covers every PagedDataSource.LoadType plus null. Adding a
 * new paged load type therefore stops this from compiling until it is mapped here and in
 * toQueuesRequestAction, toUpdateQueueValuesAction and toQueuesResponseAction.
 */
fun toQueuesLoadAction(
    error: RetryableError<PagedDataSource.LoadType>?
): RetryableError<LoadType>? = when (error?.value) {
    PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> RetryableError(
        error.errorType,
        LoadType.LOAD_INITIAL_TYPE,
        error.retryCall
    )
    PagedDataSource.LoadType.LOAD_MORE_TYPE -> RetryableError(
        error.errorType,
        LoadType.LOAD_MORE_TYPE,
        error.retryCall
    )
    null -> null
}

/**
 * Only the FETCH_QUEUE_DEFINITIONS step has a LoadType. Any other fetch step, or a null error,
 * yields null and is dropped by the caller.
 */
fun toQueueDefinitionsAction(
    error: RetryableError<QueuesRepository.QueueFetchStep>?
): RetryableError<LoadType>? = when (error?.value) {
    QueuesRepository.QueueFetchStep.FETCH_QUEUE_DEFINITIONS -> RetryableError(
        error.errorType,
        LoadType.FETCH_QUEUE_DEFINITIONS,
        error.retryCall
    )
    else -> null
}

/**
 * Unlike the retryable mappers, the result carries only the failure response and the tag, with no
 * retry call. For example, a LOAD_MORE_TYPE failure becomes ApiFailureWithValue(sameResponse,
 * LoadType.LOAD_MORE_TYPE).
 */
fun toQueuesRequestAction(
    error: ApiFailureWithValue<PagedDataSource.LoadType>?
): ApiFailureWithValue<LoadType>? = when (error?.value) {
    PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> ApiFailureWithValue(
        error.apiFailureResponse,
        LoadType.LOAD_INITIAL_TYPE
    )
    PagedDataSource.LoadType.LOAD_MORE_TYPE -> ApiFailureWithValue(
        error.apiFailureResponse,
        LoadType.LOAD_MORE_TYPE
    )
    null -> null
}

fun toQueueDefinitionsRequestAction(
    error: ApiFailureWithValue<QueuesRepository.QueueFetchStep>?
): ApiFailureWithValue<LoadType>? = when (error?.value) {
    QueuesRepository.QueueFetchStep.FETCH_QUEUE_DEFINITIONS -> ApiFailureWithValue(
        error.apiFailureResponse,
        LoadType.FETCH_QUEUE_DEFINITIONS
    )
    else -> null
}

/**
 * Takes the tag from the descriptor's pagingApiType rather than from a value field.
 */
fun toUpdateQueueValuesAction(
    descriptor: PagingApiDescriptor?
): ValueHolder<LoadType>? = when (descriptor?.pagingApiType) {
    PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> ValueHolder(LoadType.LOAD_INITIAL_TYPE)
    PagedDataSource.LoadType.LOAD_MORE_TYPE -> ValueHolder(LoadType.LOAD_MORE_TYPE)
    null -> null
}

fun toQueuesResponseAction(
    value: ValueHolder<PagedDataSource.LoadType>?
): ValueHolder<LoadType>? = when (value?.value) {
    PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> ValueHolder(LoadType.LOAD_INITIAL_TYPE)
    PagedDataSource.LoadType.LOAD_MORE_TYPE -> ValueHolder(LoadType.LOAD_MORE_TYPE)
    null -> null
}
