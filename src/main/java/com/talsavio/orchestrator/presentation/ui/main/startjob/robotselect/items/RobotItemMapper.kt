/*
 * Builds one row item per session, in list order, pre-selecting those already chosen.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items

import android.content.Context
import com.talsavio.orchestrator.data.model.response.SessionValue

object RobotItemMapper {
    fun buildItems(
        context: Context,
        sessionValuesList: List<SessionValue>,
        selectedRobots: HashMap<Int, SessionValue>
    ): List<RobotItem> = sessionValuesList.map { sessionValue ->
        RobotItem(context, sessionValue, selectedRobots.isSelected(sessionValue))
    }

    /**
     * Selection is decided by session id alone; the map's values are never read.
     */
    private fun HashMap<Int, SessionValue>.isSelected(
        sessionValue: SessionValue
    ) = containsKey(sessionValue.id)
}
