/*
 * Declares an empty final class in the schedule package, with no members to call.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule;

public final class RobotSortSwitchMaps {
}
