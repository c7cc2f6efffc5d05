package com.talsavio.orchestrator.feature

/**
 * The feature set of an environment the app does not support: every flag is off.
 */
class UnsupportedFeatures : FeatureSet(false)
