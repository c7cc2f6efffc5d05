package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel

/**
 * Tags one selectable queue model with a ScheduleViewModel2.FetchStage so results can be told apart.
 */
class QueueSelectionResponse(responseData: SelectableQueueModel, apiType: ScheduleViewModel2.FetchStage) :
    TaggedValue<SelectableQueueModel, ScheduleViewModel2.FetchStage>(responseData, apiType)
