/*
 * Implements QueuesStore by forwarding every call unchanged to one QueuesListState it creates, so
 * each store instance holds its own list and streams. Because those streams are PublishSubjects,
 * callers should subscribe to observeInitialQueues, observeLoadMoreQueues and
 * observeQueuesListUpdated before calling the matching mutation, or the event is missed.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import io.reactivex.rxjava3.core.Observable

class QueuesStoreImpl : QueuesStore {
    /**
     * Private and created here, so the queue list can be changed only through this store's
     * methods.
     */
    private val queuesState = QueuesListState()

    override fun removeQueuesByDefinitionId(queueDefinitionId: Int?) {
        queuesState.removeQueuesByDefinitionId(queueDefinitionId)
    }
    override fun setInitialQueues(initialList: List<QueueValue>) {
        queuesState.setInitialQueues(initialList)
    }
    override fun appendQueues(loadMoreList: List<QueueValue>) {
        queuesState.appendQueues(loadMoreList)
    }
    override fun observeQueuesListUpdated(): Observable<QueuesList> {
        return queuesState.observeQueuesListUpdated()
    }
    override fun clearSchedule(queueDefinitionId: Int?) {
        queuesState.clearSchedule(queueDefinitionId)
    }
    override fun assignSchedule(queueDefinitionId: Int?, scheduleValue: ScheduleValue) {
        queuesState.assignSchedule(queueDefinitionId, scheduleValue)
    }
    override fun observeInitialQueues(): Observable<QueuesList> {
        return queuesState.observeInitialQueues()
    }
    override fun applyScheduleToQueues(scheduleValue: ScheduleValue) {
        queuesState.applyScheduleToQueues(scheduleValue)
    }
    override fun observeLoadMoreQueues(): Observable<QueuesList> {
        return queuesState.observeLoadMoreQueues()
    }
    override fun updateQueue(queueValue: QueueValue) {
        queuesState.updateQueue(queueValue)
    }
}
