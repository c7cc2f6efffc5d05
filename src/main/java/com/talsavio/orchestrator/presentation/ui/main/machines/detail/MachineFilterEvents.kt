/*
 * Contract for publishing machine filter requests and observing them as a stream.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail

import io.reactivex.rxjava3.core.Observable

interface MachineFilterEvents {
    fun publishMachineFilter()
    fun observeMachineFilter(): Observable<Unit>
}
