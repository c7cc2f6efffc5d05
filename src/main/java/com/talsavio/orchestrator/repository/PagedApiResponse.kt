package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

/**
 * Pairs a value with a PagedDataSource.LoadType tag, fixing the tag type to paging calls.
 */
class PagedApiResponse<D>(value: D, apiType: PagedDataSource.LoadType) : TaggedValue<D, PagedDataSource.LoadType>(value, apiType)
