package com.talsavio.orchestrator.presentation.ui.main.machines.detail

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Tells the robots list that the machine filter was set from a machine's details. */
class MachineFilterStateImpl : MachineFilterEvents {

    private val machineFilter = PublishSubject.create<Unit>()

    override fun publishMachineFilter() = machineFilter.onNext(Unit)

    override fun observeMachineFilter(): Observable<Unit> = machineFilter
}
