package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.SelectableQueueModel

/**
 * Pairs a list of selectable queue models with the load type that produced them.
 */
class PagingQueueParams(val pagingApiType: PagedDataSource.LoadType, val selectableQueueModelList: List<SelectableQueueModel>)
