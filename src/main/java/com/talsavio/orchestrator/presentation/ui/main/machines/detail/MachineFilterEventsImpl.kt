/*
 * Relays machine filter requests through a PublishSubject, so only subscribers present at publish
 * time receive them. Each request is delivered on the Android main thread, whatever thread
 * publishes it.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class MachineFilterEventsImpl : MachineFilterEvents {

    private val filterSubject: PublishSubject<Unit> =
        PublishSubject.create<Unit>()

    override fun publishMachineFilter() {
        filterSubject.onNext(Unit)
    }

    override fun observeMachineFilter(): Observable<Unit> =
        filterSubject.observeOn(AndroidSchedulers.mainThread())
}
