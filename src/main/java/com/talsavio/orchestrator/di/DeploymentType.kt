/*
 * Enumerates two deployment kinds as a closed set: CLOUD and ON_PREMISE.
 */
package com.talsavio.orchestrator.di

enum class DeploymentType {
    CLOUD,
    ON_PREMISE
}
