package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ValueHolder

/** Holds the API type together with the paging API type. */
class PagingApiDescriptor(
    apiType: QueuesRepository.QueueFetchStep,
    internal val pagingApiType: PagedDataSource.LoadType
) : ValueHolder<QueuesRepository.QueueFetchStep>(apiType)
