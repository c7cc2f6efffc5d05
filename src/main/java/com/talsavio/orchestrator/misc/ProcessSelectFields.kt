/*
 * Chooses the comma-separated field list for an OData $select parameter from the features the
 * given FeatureSet2 reports. Each richer list extends the next one down.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.feature.FeatureSet2

/**
 * Calculates the select fields for the $select OData
 * query parameter
 *
 * @return string of fields that will be used in the $select Odata query param
 */
fun getSelectFields(orchestratorSupportFeatureManager: FeatureSet2): String =
    when {
        // Checks run top to bottom and the first true one wins, so the richest list must come
        // first; this one adds RequiresUserInteraction to the next list.
        orchestratorSupportFeatureManager.supportsRequiresUserInteraction() ->
            "Id," +
                    "ProcessVersion," +
                    "EnvironmentId," +
                    "ProcessKey," +
                    "ProcessSettings," +
                    "ProcessType," +
                    "Name," +
                    "JobPriority," +
                    "Key," +
                    "Arguments," +
                    "InputArguments," +
                    "Description," +
                    "RequiresUserInteraction"

        // Adds ProcessType and JobPriority to the ProcessSettings list; a feature set that
        // supports JobPriority but not RequiresUserInteraction gets these 12 fields, joined with
        // no spaces and no trailing comma.
        orchestratorSupportFeatureManager.supportsJobPriority() ->
            "Id," +
                    "ProcessVersion," +
                    "EnvironmentId," +
                    "ProcessKey," +
                    "ProcessSettings," +
                    "ProcessType," +
                    "Name," +
                    "JobPriority," +
                    "Key," +
                    "Arguments," +
                    "InputArguments," +
                    "Description"

        // Adds only ProcessSettings to the fallback list below.
        orchestratorSupportFeatureManager.supportsProcessSettings() -> {
            "Id," +
                    "ProcessVersion," +
                    "EnvironmentId," +
                    "ProcessKey," +
                    "ProcessSettings," +
                    "Name," +
                    "Key," +
                    "Arguments," +
                    "InputArguments," +
                    "Description"
        }
        else -> "Id,ProcessVersion,EnvironmentId,ProcessKey,Name,Key,Arguments,InputArguments,Description"
    }
