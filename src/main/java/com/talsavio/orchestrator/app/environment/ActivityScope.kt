package com.talsavio.orchestrator.app.environment

import android.app.Activity
import com.talsavio.featureflags.FeatureFlagClient

/** The feature flags together with the activity currently on top, looked up on each call. */
class ActivityScope(
    val featureFlagClient: FeatureFlagClient,
    val currentActivity: () -> Activity?,
)
