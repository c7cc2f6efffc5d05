package com.talsavio.orchestrator.data.model.response

/**
 * Numbers of unassigned, pending and completed tasks.
 */
public data class TaskCounts(
  public val unassignedTasks: Int = 0,
  public val pendingTasks: Int = 0,
  public val completedTasks: Int = 0
)
