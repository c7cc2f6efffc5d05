/*
 * Keeps the loaded queues in one mutable list and reports changes through three PublishSubjects
 * delivered on the Android main thread. setInitialQueues replaces the list and appendQueues
 * extends it, each emitting only the list it was given; the other mutations edit the held list and
 * emit a full copy on the updated stream. Copies are shallow, so snapshots share QueueValue
 * objects that the schedule methods change in place.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class QueuesListState {
    // ----------- Data -----------
    private val queuesList: QueuesList = QueuesList()

    // ----------- Rx Subjects -----------
    private val initialQueuesSubject: PublishSubject<QueuesList> = PublishSubject.create()
    private val loadMoreQueuesSubject: PublishSubject<QueuesList> = PublishSubject.create()
    private val queuesListSubject: PublishSubject<QueuesList> = PublishSubject.create()

    // ----------- Observers -----------
    fun observeInitialQueues(): Observable<QueuesList> =
        initialQueuesSubject.observeOn(AndroidSchedulers.mainThread())

    fun observeLoadMoreQueues(): Observable<QueuesList> =
        loadMoreQueuesSubject.observeOn(AndroidSchedulers.mainThread())

    // ----------- Mutations -----------
    fun removeQueuesByDefinitionId(queueDefinitionId: Int?) {
        // Matches with ==, so a null id removes every queue whose queueDefinitionId is null; for
        // ids [5, 7, 5] and argument 5, only the queue with 7 remains.
        queuesList.values.removeAll { it.queueDefinitionId == queueDefinitionId }

        // Emits a copy so later mutations do not change what subscribers got; it is emitted even
        // when nothing was removed.
        val updatedList = QueuesList(values = ArrayList(queuesList.values))

        queuesListSubject.onNext(updatedList)
    }

    fun updateQueue(queueValue: QueueValue) {
        val queueIndex = queuesList.values.indexOfFirst { it.id == queueValue.id }

        // Emits only when a queue with the same id exists; an unknown id changes nothing and sends
        // no event.
        if (queueIndex > -1) {
            queuesList.values[queueIndex] = queueValue
            val updatedList = QueuesList(values = ArrayList(queuesList.values))
            queuesListSubject.onNext(updatedList)
        }
    }

    fun assignSchedule(queueDefinitionId: Int?, scheduleValue: ScheduleValue) {
        queuesList.values.filter { it.queueDefinitionId == queueDefinitionId }.forEach { queue ->
            queue.processScheduleId = scheduleValue.id
            queue.releaseName = scheduleValue.releaseName
        }

        val updatedList = QueuesList(values = ArrayList(queuesList.values))

        queuesListSubject.onNext(updatedList)
    }

    fun clearSchedule(queueDefinitionId: Int?) {
        // Matches queues by processScheduleId against the passed id, not by queueDefinitionId as
        // assignSchedule does.
        queuesList.values.filter { it.processScheduleId == queueDefinitionId }.forEach { queue ->
            queue.processScheduleId = null
            queue.releaseName = null
        }

        val updatedList = QueuesList(values = ArrayList(queuesList.values))

        queuesListSubject.onNext(updatedList)
    }

    /**
     * Works like assignSchedule but takes the queue definition id from the schedule itself.
     */
    fun applyScheduleToQueues(scheduleValue: ScheduleValue) {
        queuesList.values.filter { it.queueDefinitionId == scheduleValue.queueDefinitionId }
            .forEach { queue ->
                queue.processScheduleId = scheduleValue.id
                queue.releaseName = scheduleValue.releaseName
            }

        val updatedList = QueuesList(values = ArrayList(queuesList.values))

        queuesListSubject.onNext(updatedList)
    }

    fun observeQueuesListUpdated(): Observable<QueuesList> =
        queuesListSubject.observeOn(AndroidSchedulers.mainThread())

    fun setInitialQueues(initialList: List<QueueValue>) {
        queuesList.values.clear()
        queuesList.values.addAll(initialList)

        initialQueuesSubject.onNext(QueuesList(values = ArrayList(initialList)))
    }

    fun appendQueues(loadMoreList: List<QueueValue>) {
        queuesList.values.addAll(loadMoreList)

        loadMoreQueuesSubject.onNext(QueuesList(values = ArrayList(loadMoreList)))
    }
}
