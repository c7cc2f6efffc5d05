/*
 * Wraps each robot, keeping order, and flags those whose id equals selectedId as selected.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser

import com.talsavio.orchestrator.data.model.RobotsValue

fun toSelectedUsers(robotValues: List<RobotsValue>, selectedId: Int?): List<SelectedUser> {
    return robotValues.map {
        SelectedUser(it, it.id == selectedId)
    }
}
