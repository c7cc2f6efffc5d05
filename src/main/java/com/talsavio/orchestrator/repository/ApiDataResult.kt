package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

/** A value tagged with a PagedDataSource.LoadType. */
class ApiDataResult<D>(data: D, apiType: PagedDataSource.LoadType)
  : TaggedValue<D, PagedDataSource.LoadType>(data, apiType)
