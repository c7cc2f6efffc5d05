package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

/**
 * Pairs a value with a PagingApiType tag, fixing the tag type to paging calls.
 */
class ApiResponse2<D>(value: D, apiType: PagingApiType) : TaggedValue<D, PagingApiType>(value, apiType)
