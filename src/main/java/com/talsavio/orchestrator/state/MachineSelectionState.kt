/*
 * Declares shared selection state for a machine, robot, sessions, queue and release. Each has a
 * setter and a LiveData to observe it, and most have a clear method.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.response.SessionValue

interface MachineSelectionState {
    /**
     * Machines have two pairs: setSelectedMachine with observeMachineChanges, and setMachine with
     * observeMachine; this interface does not say whether they share one value.
     */
    fun setSelectedMachine(machine: BaseMachineValue?)
    fun observeMachineChanges(): LiveData<BaseMachineValue?>

    fun setRobot(robot: RobotsValue?)
    fun observeRobot(): LiveData<RobotsValue?>
    fun clearRobot()

    /**
     * Accepts null as well as a list, so an observer may see either.
     */
    fun setSessions(sessions: List<SessionValue>?)
    fun observeSessions(): LiveData<List<SessionValue>?>
    fun clearSessions()

    fun setQueue(queue: SelectableQueueModel?)
    fun observeQueue(): LiveData<SelectableQueueModel?>
    fun clearQueue()

    fun setRelease(release: ReleaseValue?)
    fun observeRelease(): LiveData<ReleaseValue?>
    fun clearRelease()

    fun setMachine(machine: BaseMachineValue?)
    fun observeMachine(): LiveData<BaseMachineValue?>
    fun clearMachine()
    /**
     * Its exact scope is left to the implementation; each per-item clear method removes one
     * selection.
     */
    fun clearSelection()
}
