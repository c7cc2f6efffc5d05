/*
 * Builds OData filter text that selects robots in one environment and of the allowed types.
 */
package com.talsavio.orchestrator.robot.filters

object EnvironmentFilter {

    private fun buildRobotTypeQuery(useAllRobotTypes: Boolean) = when {
        useAllRobotTypes -> (
            "((Robot/Type eq 'NonProduction') or " +
                "(Robot/Type eq 'Unattended') or " +
                "(Robot/Type eq 'Headless') or " +
                "(Robot/Type eq 'TestAutomation'))"
        )
        else -> "Robot/Type ne 'Attended'"
    }

    /**
     * With id 5 and useAllRobotTypes false, this yields "Robot/Environments/any(e:e/Id eq 5) and
     * Robot/Type ne 'Attended'". A null id is rendered as "null".
     */
    fun buildEnvironmentFilter(
        environmentId: Int?,
        useAllRobotTypes: Boolean
    ) = "Robot/Environments/any(e:e/Id eq $environmentId) and ${buildRobotTypeQuery(useAllRobotTypes)}"
}
