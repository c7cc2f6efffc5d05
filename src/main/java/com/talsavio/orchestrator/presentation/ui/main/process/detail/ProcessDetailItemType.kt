package com.talsavio.orchestrator.presentation.ui.main.process.detail

/**
 * Enumerates various types of items displayed in the process detail screen.
 */
enum class ProcessDetailItemType {
    /**
     * Row types for this screen's DetailAdapter.
     */
    HEADER,
    EMPTY_SPACE,
    FAVORITE,
    DESCRIPTION,
    DETAIL,
    PARAMETER,
    PARAMETERS_SUBTEXT,
}
