package com.talsavio.orchestrator.data.model.selectprocess

import com.talsavio.orchestrator.data.model.ReleaseValue

/**
 * Process item with its favorite state and job decoupling support.
 */
data class SelectProcessItem(
	val releaseValue: ReleaseValue,
	val isFavorite: Boolean = false,
	val hasUnattendedJobDecouplingSupport: Boolean
)
