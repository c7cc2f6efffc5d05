/*
 * Carries whether any robot session is selected, and the selected sessions keyed by id.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots

import com.talsavio.orchestrator.data.model.response.SessionValue

class SelectionState(
    val selectAll: Boolean = false,
    val selectedSessions: HashMap<Int, SessionValue>? = null
)
