/*
 * Joins four feature interfaces into one type adding no members.
 */
package com.talsavio.orchestrator.feature

interface FeatureSet2 : OrchestratorSupportFeatureManager, FeatureFlags, FeatureQueries, FeatureToggle
