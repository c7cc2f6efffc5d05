package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

/** A value tagged with a PagedDataSource.PagingApiType. */
class ApiDataResult<D>(data: D, apiType: PagedDataSource.PagingApiType)
  : TaggedValue<D, PagedDataSource.PagingApiType>(data, apiType)
