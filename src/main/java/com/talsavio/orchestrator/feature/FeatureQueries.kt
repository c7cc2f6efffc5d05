package com.talsavio.orchestrator.feature

interface FeatureQueries {
    fun isFeatureAvailableB(): Boolean

    fun isFeatureAvailableF(): Boolean

    fun isFeatureAvailableN(): Boolean

    fun isFeatureAvailableE(): Boolean

    fun isFeatureAvailableX(): Boolean
}
