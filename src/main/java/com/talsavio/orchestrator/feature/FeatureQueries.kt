package com.talsavio.orchestrator.feature

interface FeatureQueries {
    fun isFoldersSupported(): Boolean

    fun isFeatureAvailableF(): Boolean

    fun isFeatureAvailableN(): Boolean

    fun isFeatureAvailableE(): Boolean

    fun isFeatureAvailableX(): Boolean
}
