/*
 * Implements ProcessChangeEvents with one PublishSubject per event kind; notify calls emit on the
 * caller's thread and observers are switched to the Android main thread. Nothing is cached, so
 * only subscribers present at emit time get an event, and observers receive the very ReleaseValue
 * object that was passed in.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.ReleaseValue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class ProcessChangeNotifier : ProcessChangeEvents {
    private val processRemovedSubject: PublishSubject<Int> = PublishSubject.create()
    private val processUpdatedSubject: PublishSubject<ReleaseValue> = PublishSubject.create()

    override fun notifyProcessUpdated(releaseValue: ReleaseValue) {
        processUpdatedSubject.onNext(releaseValue)
    }

    override fun observeProcessRemoved() =
        processRemovedSubject.observeOn(AndroidSchedulers.mainThread())

    override fun notifyProcessRemoved(processId: Int) {
        processRemovedSubject.onNext(processId)
    }

    override fun observeProcessUpdated() =
        processUpdatedSubject.observeOn(AndroidSchedulers.mainThread())
}
