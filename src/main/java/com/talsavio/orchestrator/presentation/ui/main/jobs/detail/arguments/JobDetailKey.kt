/*
 * Identifies the kind of each job detail row built by createItems.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

enum class JobDetailKey {
  PROCESS,
  ENVIRONMENT,
  ROBOT,
  MACHINE,
  INFO,
  START_TIME,
  END_TIME,
  VIEW_LOGS,
  VIEW_SCREENSHOTS,
  INPUT_OUTPUT_VALUE,
  EMPTY_SPACE,
  VIEW_TRIGGER
}
