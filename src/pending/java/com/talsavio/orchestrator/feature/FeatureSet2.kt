package com.talsavio.orchestrator.feature

interface FeatureSet2 : FeatureFlags, FeatureQueries, FeatureToggle
