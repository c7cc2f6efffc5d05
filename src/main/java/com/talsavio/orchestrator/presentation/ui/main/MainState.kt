/*
 * Two kinds of main state share a row type, a root row type and optional params: RowsState carries
 * its own enabled flag, and TaskState can also carry a QuickActionTab.
 */
package com.talsavio.orchestrator.presentation.ui.main

import com.talsavio.orchestrator.drawer.DrawerItem.DrawerRowType
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionTab

sealed class MainState(val isEnabled: Boolean, val rowType: DrawerRowType, val rootRowType: DrawerRowType, val params: Map<String, String>?) {

    class RowsState(isEnabled: Boolean, rowType: DrawerRowType, rootRowType: DrawerRowType, params: Map<String, String>? = null): MainState(isEnabled, rowType, rootRowType, params)

    /**
     * TaskState always passes true for isEnabled; routeTasks either sets target to TASKS or leaves
     * it null.
     */
    class TaskState(rowType: DrawerRowType, rootRowType: DrawerRowType, val target: QuickActionTab? = null, params: Map<String, String>? = null): MainState(true, rowType, rootRowType, params)

}
