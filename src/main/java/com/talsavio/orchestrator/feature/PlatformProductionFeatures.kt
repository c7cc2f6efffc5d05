/*
 * Production flag set; adds nothing, so FeatureSet behavior applies directly.
 */
package com.talsavio.orchestrator.feature

class PlatformProductionFeatures : FeatureSet()
