/*
 * Returns the role list "Release" for a personal workspace folder, otherwise "Robot,Release".
 */
package com.talsavio.orchestrator.robot.filters

import com.talsavio.orchestrator.misc.UserManager

object RobotRoles {

    fun getRobotRoles() = when {
        UserManager.instance.isCurrentFolderPersonalWorkspace()-> "Release"
        else -> "Robot,Release"
    }
}
