/*
 * Keys for robot detail rows; RobotDetailsActivity routes clicks by them.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

enum class RobotInfoType {
    MACHINE_NAME,
    HOSTING_TYPE,
    ROBOT_NAME,
    ROBOT_USERNAME,
    ROBOT_TYPE,
    ROBOT_DESCRIPTION,
    VIEW_LOGS;
}
