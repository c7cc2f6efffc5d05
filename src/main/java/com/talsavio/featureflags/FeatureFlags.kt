/*
 * Factory that returns the LaunchDarkly-backed client, so callers depend only on the
 * FeatureFlagClient interface.
 */
package com.talsavio.featureflags

import android.app.Application

fun createFeatureFlagClient(
  application: Application,
  uniqueUserKey: String,
  mobileKey: String,
  appVersion: String
): FeatureFlagClient =
  LaunchDarklyFeatureFlagClient(application, uniqueUserKey, mobileKey, appVersion)
