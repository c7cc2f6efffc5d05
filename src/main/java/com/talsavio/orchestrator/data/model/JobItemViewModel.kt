/*
 * Bundles one decoded job record with boolean capability and favorite flags; only the
 * favorite-permission flag can be reassigned after construction.
 */
package com.talsavio.orchestrator.data.model

data class JobItemViewModel(
        val isFavorite: Boolean = false,
        val jobsValue: JobsValue,
        val hasJobPrioritySupport: Boolean,
        val hasUnattendedJobDecouplingSupport: Boolean,
        val hasSettableProcessNameSupport: Boolean,
        val hasModernJobSupport: Boolean,
        var hasFavoriteJobPermissions: Boolean
)
