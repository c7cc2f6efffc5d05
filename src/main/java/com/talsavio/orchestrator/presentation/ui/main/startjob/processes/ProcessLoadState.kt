/*
 * Pairs a batch of process list items with the kind of load that produced them.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.processes

import com.talsavio.orchestrator.data.model.selectprocess.SelectProcessItem

class ProcessLoadState(val loadType: LoadType, val processItems: List<SelectProcessItem>) {
    enum class LoadType {
        LOAD_FAVORITES, LOAD_INITIAL, LOAD_MORE
    }
}
