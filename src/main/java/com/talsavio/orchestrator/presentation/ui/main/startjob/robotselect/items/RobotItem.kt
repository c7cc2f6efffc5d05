/*
 * Wraps one session as a selectable row, turning its unresponsive flag and state into status text
 * and colour through the formatter and keeping a mutable selected flag that the row's tap handler
 * updates.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items

import android.content.Context
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.presentation.ui.main.robots.status.RobotStatusFormatter

class RobotItem(
    context: Context,
    private val sessionValue: SessionValue,
    private var selected: Boolean
) {

    /**
     * Only an explicit true marks the robot unresponsive; a null flag counts as responsive.
     */
    private val status = RobotStatusFormatter(
        context,
        sessionValue.isUnresponsive == true,
        sessionValue.state
    )

    /**
     * A missing id becomes 0, so id-less items compare equal.
     */
    fun getId() = sessionValue.id ?: 0

    fun getMachineName() = sessionValue.machineName

    fun getRobotName() = sessionValue.robot?.name

    fun getStatusText() = status.getStatusText()

    fun getStatusColor() = status.getTextColorResId()

    fun getSessionValue() = sessionValue

    fun setSelected(value: Boolean) {
        selected = value
    }

    fun isSelected() = selected
}
