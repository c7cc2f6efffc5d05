/*
 * Holds the current release, queue, sessions, robot and machine choices in MutableLiveData fields
 * that screens observe through read-only LiveData views. Each setter or clear writes one field,
 * and every active observer of that field is notified. The machine has two separate channels:
 * setMachine and clearSelection drive the value seen by observeMachineChanges, while
 * setSelectedMachine and clearMachine drive the value seen by observeMachine. Writes go through
 * setValue, so callers must be on the main thread.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.response.SessionValue

class MachineSelectionStore : MachineSelectionState {
    private val selectedRelease = MutableLiveData<ReleaseValue?>()
    private val selectedQueue = MutableLiveData<SelectableQueueModel?>()
    private val sessions = MutableLiveData<List<SessionValue>?>()
    private val selectedRobot = MutableLiveData<RobotsValue?>()
    private val selectedMachine = MutableLiveData<BaseMachineValue?>()
    /**
     * Written only by setMachine and clearSelection, never by setSelectedMachine, so observers of
     * the two machine streams see independent values.
     */
    private val pendingMachine = MutableLiveData<BaseMachineValue?>()

    override fun observeMachine(): LiveData<BaseMachineValue?> = selectedMachine

    override fun setRobot(robotValue: RobotsValue?) {
        selectedRobot.value = robotValue
    }

    override fun clearRobot() {
        selectedRobot.value = null
    }

    override fun observeRobot(): LiveData<RobotsValue?> = selectedRobot

    override fun observeQueue(): LiveData<SelectableQueueModel?> = selectedQueue

    override fun clearSelection() {
        pendingMachine.value = null
    }

    override fun observeSessions(): LiveData<List<SessionValue>?> = sessions

    override fun clearRelease() {
        selectedRelease.value = null
    }

    override fun observeRelease(): LiveData<ReleaseValue?> = selectedRelease

    override fun setMachine(machine: BaseMachineValue?) {
        pendingMachine.value = machine
    }

    override fun clearMachine() {
        selectedMachine.value = null
    }

    override fun setRelease(releaseValue: ReleaseValue?) {
        selectedRelease.value = releaseValue
    }

    override fun clearQueue() {
        selectedQueue.value = null
    }

    override fun setQueue(queue: SelectableQueueModel?) {
        selectedQueue.value = queue
    }

    override fun setSessions(robots: List<SessionValue>?) {
        // Copies the list into a new ArrayList so later additions or removals on the caller's list
        // do not reach observers; null clears the value.
        sessions.value = robots?.let { ArrayList(it) }
    }

    override fun observeMachineChanges(): LiveData<BaseMachineValue?> = pendingMachine


    override fun setSelectedMachine(machine: BaseMachineValue?) {
        selectedMachine.value = machine
    }

    override fun clearSessions() {
        sessions.value = null
    }
}
