/*
 * Wraps a single QueueEditor.QueueAction value in a ValueHolder.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ValueHolder

class ApiTypeRequest(apiType: QueueEditor.QueueAction) :
    ValueHolder<QueueEditor.QueueAction>(apiType)
