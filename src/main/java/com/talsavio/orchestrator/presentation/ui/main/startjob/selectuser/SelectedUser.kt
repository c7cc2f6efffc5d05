/*
 * Pairs a robot with whether it is the currently chosen one.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser

import com.talsavio.orchestrator.data.model.RobotsValue

data class SelectedUser(val robotsValue: RobotsValue, val isSelected: Boolean)
