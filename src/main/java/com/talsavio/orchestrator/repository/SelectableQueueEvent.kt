/*
 * Wraps a SelectableQueueModel with its QueueFetchType tag through TaggedValue;
 * QueueProcessViewModel posts one after a single queue's process has been fetched.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.QueueProcessViewModel.QueueFetchType
import com.talsavio.orchestrator.data.model.SelectableQueueModel

class SelectableQueueEvent(
    responseData: SelectableQueueModel,
    apiType: QueueFetchType
) : TaggedValue<SelectableQueueModel, QueueFetchType>(responseData, apiType)
