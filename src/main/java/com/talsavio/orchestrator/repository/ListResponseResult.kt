/*
 * Tags a PagingQueueParams value with a QueueFetchType by handing both to TaggedValue's
 * constructor.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

class ListResponseResult(listResponseData: PagingQueueParams, apiType: QueueProcessViewModel.QueueFetchType) :
    TaggedValue<PagingQueueParams, QueueProcessViewModel.QueueFetchType>(listResponseData, apiType)
