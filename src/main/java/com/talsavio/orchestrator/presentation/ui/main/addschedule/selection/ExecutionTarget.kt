/*
 * Holds the robot selection type, execution time, selected sessions, robot user and machine chosen
 * for a scheduled job. Equality and hashing are written by hand so the machine counts only by its
 * id.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.selection

import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

data class ExecutionTarget(
    val robotSelectionType: RobotSelectionType,
    val processExecutionTime: Int,
    val robotSelections: List<SessionValue>,
    val robotUser: RobotsValue?,
    val currentMachine: BaseMachineValue?
) {
    /**
     * Every field is compared directly except `currentMachine`. Two targets whose machines share
     * an id are equal even if other machine fields differ. Two null machines also match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ExecutionTarget::class.java != other?.javaClass) return false

        other as ExecutionTarget

        if (robotSelectionType != other.robotSelectionType) return false
        if (processExecutionTime != other.processExecutionTime) return false
        if (robotSelections != other.robotSelections) return false
        if (robotUser != other.robotUser) return false
        // machines are compared by id only
        return currentMachine?.id == other.currentMachine?.id
    }

    /**
     * Follows `equals`: only the machine id is hashed, so targets that are equal also hash alike.
     * Null fields add 0 before the next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = robotSelectionType.hashCode()
        result = 31 * result + processExecutionTime
        result = 31 * result + robotSelections.hashCode()
        result = 31 * result + (robotUser?.hashCode() ?: 0)
        result = 31 * result + (currentMachine?.id?.hashCode() ?: 0)
        return result
    }
}
