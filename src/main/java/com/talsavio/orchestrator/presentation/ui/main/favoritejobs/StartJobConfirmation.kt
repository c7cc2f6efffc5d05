package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import com.talsavio.orchestrator.data.model.StartJobRequestInfo

/**
 * Pairs a start job request with its target process id, which may be null.
 */
data class StartJobConfirmation(val processId: Int?, val startJobRequestInfo: StartJobRequestInfo)
