package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel

/**
 * Tags one selectable queue model with a QueueRepository.ApiType so results can be told apart.
 */
class QueueSelectionResponse(responseData: SelectableQueueModel, apiType: QueueRepository.ApiType) :
    TaggedValue<SelectableQueueModel, QueueRepository.ApiType>(responseData, apiType)
