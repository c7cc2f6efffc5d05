package com.talsavio.featureflags

import com.google.gson.JsonElement

// Provides an interface to retrieve feature flags
interface FeatureFlagClient {
  /// Returns the value of a boolean flag.
  /// - Parameters:
  ///   - flagKey: The name of the flag
  ///   - defaultValue: The value to be returned if the flag can't be retrieved
  fun getBoolean(flagKey: String, defaultValue: Boolean): Boolean

  /// Returns the value of a json flag.
  /// - Parameters:
  ///   - flagKey: The name of the flag
  ///   - fallbackValue: The value to be returned if the flag can't be retrieved
  fun getJson(flagKey: String, fallbackValue: JsonElement): JsonElement?

  /// Returns the value of an int flag, or `defaultValue` if it can't be retrieved.
  fun getInt(flagKey: String, defaultValue: Int): Int

  fun removeListener(flagKey: String, flagChangeListener: FeatureFlagListener)

  /**
   * The listener gets the flag key each time that flag's value changes.
   */
  fun addListener(flagKey: String, flagChangeListener: FeatureFlagListener)

  /**
   * Until this completes, the LaunchDarkly implementation returns fallback values and ignores
   * listener registration.
   */
  suspend fun initializeBlocking()
}
