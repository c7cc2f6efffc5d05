/*
 * Lists the two deployment kinds, cloud and on-premise, as constants.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

enum class DeploymentType {
  CLOUD, ON_PREMISE
}
