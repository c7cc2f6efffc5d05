/*
 * Holds the analytics fields gathered while a queue is added or edited, and converts them into the
 * analytics library's event of the same simple name. The fields are mutable so they can be set as
 * the form progresses; the defaults stand until then.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.analytics.queue.QueueActionType
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.analytics.queue.QueueResultType
import com.talsavio.analytics.queue.QueueSlaStatusType
import com.talsavio.analytics.queue.TriState
import com.talsavio.orchestrator.misc.addqueue.QueueFormMode

data class AddQueueEvent(
    var mode: QueueFormMode,
    var addQueueOriginScreenType: QueueOriginScreenType = QueueOriginScreenType.QUEUES,
    var addSlaStatusType: QueueSlaStatusType = QueueSlaStatusType.NOT_SUPPORTED,
    var addQueueResultType: QueueResultType = QueueResultType.PREMATURE_EXIT,
    var addQueueUserChangedSlaType: TriState = TriState.FALSE
) {
    /**
     * The analytics type is fully qualified because it shares this class's simple name. ADD_QUEUE
     * maps to CREATE and every other mode maps to EDIT.
     */
    fun buildAnalyticsEvent(): com.talsavio.analytics.queue.AddQueueEvent =
        com.talsavio.analytics.queue.AddQueueEvent(
                addQueueOriginScreenType,
                if (mode == QueueFormMode.ADD_QUEUE) QueueActionType.CREATE else QueueActionType.EDIT,
                addSlaStatusType,
                addQueueResultType,
                addQueueUserChangedSlaType,
        )
}
