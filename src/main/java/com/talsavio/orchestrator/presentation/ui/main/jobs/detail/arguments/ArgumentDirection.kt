/*
 * Marks whether an argument row holds a job's inputs or outputs.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

enum class ArgumentDirection {
  INPUT,
  OUTPUT
}
