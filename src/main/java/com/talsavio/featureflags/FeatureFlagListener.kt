/*
 * Callback that receives the key of a feature flag whose value changed.
 */
package com.talsavio.featureflags

interface FeatureFlagListener {
  fun onFlagChanged(flagKey: String)
}
