/*
 * Builds the ordered list of detail rows for the schedule robot-selection screen from a snapshot
 * of selection state, permissions and feature flags. buildItems picks one of two layouts from the
 * dynamic-allocation flag. With the flag set, the list is an optional run-time section, then a
 * user section, then an optional machine section. Without it, the list is three selection-option
 * rows followed by rows for the chosen option. Each private extension appends one block, and most
 * blocks start with a spacer item, so the order of calls fixes the on-screen order; nothing is
 * stored between calls.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.selection

import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.RobotSelectionViewModel
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createAdvancedHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createClearMachineButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createClearUserButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createDefaultHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createEmptySpaceItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createHeaderWithCount
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createMachineButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRobotButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRobotSelectionItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createProcessRunTimeItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTitleHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createUserButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

object ScheduleItemBuilder {
    fun buildItems(
        scheduleTriggerType: TriggerType,
        selectionType: RobotSelectionType,
        processExecutionTime: Int,
        currentRobotSelections: List<SessionValue>,
        canViewRobots: Boolean,
        robot: RobotsValue?,
        machine: BaseMachineValue?,
        isSpecificRobotsEnabled: Boolean,
        isDynamicAllocationEnabled: Boolean,
        isExecuteOnAMachineEnabled: Boolean
    ): ArrayList<ListItem<DetailItemType>> {
        // A new list is built on every call, so callers can post it without sharing it with an
        // earlier result.
        val itemList = ArrayList<ListItem<DetailItemType>>()

        if (isDynamicAllocationEnabled) {
            // Only time-triggered schedules get the run-time section; any other trigger type goes
            // straight to the user section.
            if (scheduleTriggerType == TriggerType.TIME) {
                itemList.addScheduleTimeItems(processExecutionTime)
            }
            itemList.addRobotItems(robot)
            // The machine section needs both flags: dynamic allocation and execute-on-a-machine.
            if (isExecuteOnAMachineEnabled) {
                itemList.addMachineItems(machine)
            }

        } else {
            // Without dynamic allocation, the option rows always come first, and the type-specific
            // rows follow them.
            itemList.addRobotSelectionItems(
                isSpecificRobotsEnabled,
                canViewRobots,
                selectionType
            )
            itemList.addSessionItems(
                selectionType,
                processExecutionTime,
                currentRobotSelections
            )
        }

        return itemList
    }

    /**
     * Appends a spacer, a header and the run-time input, which is prefilled with the given value.
     */
    private fun ArrayList<ListItem<DetailItemType>>.addScheduleTimeItems(processExecutionTime: Int) {
        this.add(createEmptySpaceItem())
        this.add(createDefaultHeader())
        this.add(createProcessRunTimeItem(processExecutionTime))
    }

    private fun ArrayList<ListItem<DetailItemType>>.addRobotSelectionItems(
        isSpecificRobotsEnabled: Boolean,
        canViewRobots: Boolean,
        selectionType: RobotSelectionType
    ) {
        // The second argument of each option is true only for the option equal to selectionType,
        // so exactly one of the three rows is marked selected.
        val allRobots = RobotSelectionViewModel(
            RobotSelectionType.ALL_ROBOTS,
            selectionType == RobotSelectionType.ALL_ROBOTS
        )

        // canViewRobots reaches the specific-robots option only when that feature is enabled;
        // otherwise the two-argument constructor is used, just as for the other options.
        val specific = if (isSpecificRobotsEnabled) {
            RobotSelectionViewModel(
                RobotSelectionType.SPECIFIC_TYPE,
                selectionType == RobotSelectionType.SPECIFIC_TYPE,
                canViewRobots
            )
        } else {
            RobotSelectionViewModel(
                RobotSelectionType.SPECIFIC_TYPE,
                selectionType == RobotSelectionType.SPECIFIC_TYPE
            )
        }

        val dynamic = RobotSelectionViewModel(
            RobotSelectionType.DYNAMIC_ALLOCATION,
            selectionType == RobotSelectionType.DYNAMIC_ALLOCATION
        )

        // The row order is fixed: all robots, then specific, then dynamic.
        this.add(createEmptySpaceItem())
        this.add(createRobotSelectionItem(allRobots))
        this.add(createRobotSelectionItem(specific))
        this.add(createRobotSelectionItem(dynamic))
    }

    private fun ArrayList<ListItem<DetailItemType>>.addSessionItems(
        selectionType: RobotSelectionType,
        processExecutionTime: Int,
        currentRobotSelections: List<SessionValue>
    ) {
        // ALL_ROBOTS needs no extra rows.
        when (selectionType) {
            RobotSelectionType.ALL_ROBOTS -> {
                // do nothing
            }
            RobotSelectionType.SPECIFIC_TYPE -> {
                // The header counts every session, but the names skip sessions without a robot;
                // for example, three sessions where one robot is null give a count of 3 and two
                // names.
                val selectedRobotNames = joinSessionRobotNames(currentRobotSelections)
                this.add(createEmptySpaceItem())
                this.add(createHeaderWithCount(currentRobotSelections.size))
                this.add(createRobotButton(selectedRobotNames))
            }
            RobotSelectionType.DYNAMIC_ALLOCATION -> {
                // Unlike addScheduleTimeItems, this run-time row has no header above it.
                this.add(createEmptySpaceItem())
                this.add(createProcessRunTimeItem(processExecutionTime))
            }
        }
    }

    private fun ArrayList<ListItem<DetailItemType>>.addRobotItems(
        robot: RobotsValue?
    ) {
        this.add(createEmptySpaceItem())
        this.add(createAdvancedHeader())
        // The button gets null when either the robot or its username is null.
        this.add(createUserButton(robot?.username))
        // The clear button appears only when a username exists; a robot with a null username shows
        // no clear button.
        if (robot != null && robot.username != null) {
            this.add(createClearUserButton())
        }
    }

    private fun MutableList<ListItem<DetailItemType>>.addMachineItems(machine: BaseMachineValue?) {
        this.add(createEmptySpaceItem())
        this.add(createTitleHeader())
        this.add(createMachineButton(machine?.name))
        // Same rule as for users: the clear button is added only when the machine has a name.
        if (machine?.name != null) {
            this.add(createClearMachineButton())
        }
    }

    private fun joinSessionRobotNames(sessions: List<SessionValue>): String {
        // Joins with the default ", " separator, so names A and B give "A, B" and an empty list
        // gives "".
        return sessions.mapNotNull { it.robot?.name }.joinToString()
    }
}
