/*
 * Mutable pair of an optional queue definition and process, both null until set.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue

data class EditQueueInfo(
    var queueDefinition: QueueDefinitionValue? = null,
    var process: ReleaseValue? = null
)
