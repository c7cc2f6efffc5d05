package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.MachineSessionRuntimeValue
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.SessionValue

// Data class to store the job related information
data class JobInfo(
    val process: ReleaseValue? = null,
    val selectedRobots: List<SessionValue> = emptyList(),
    val robotUser: RobotsValue? = null,
    val deletedRobotIds: List<Int> = emptyList(),
    val machine: MachineValue? = null,
    val machineSession: MachineSessionRuntimeValue? = null,
)
