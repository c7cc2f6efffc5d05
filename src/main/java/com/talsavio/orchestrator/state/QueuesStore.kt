/*
 * Contract for the queue list store: load a first page, append further pages, edit queues and
 * their schedules, and observe first page, appended page and whole list updates as QueuesList
 * snapshots.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import io.reactivex.rxjava3.core.Observable

interface QueuesStore {
    fun removeQueuesByDefinitionId(queueDefinitionId: Int?)
    fun setInitialQueues(initialList: List<QueueValue>)
    fun appendQueues(loadMoreList: List<QueueValue>)
    fun observeQueuesListUpdated(): Observable<QueuesList>
    fun clearSchedule(queueDefinitionId: Int?)
    fun assignSchedule(queueDefinitionId: Int?, scheduleValue: ScheduleValue)
    fun observeInitialQueues(): Observable<QueuesList>
    fun applyScheduleToQueues(scheduleValue: ScheduleValue)
    fun observeLoadMoreQueues(): Observable<QueuesList>
    fun updateQueue(queueValue: QueueValue)
}
