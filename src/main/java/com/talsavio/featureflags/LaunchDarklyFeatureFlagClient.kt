/*
 * Wraps the LaunchDarkly SDK behind FeatureFlagClient. The constructor only builds the SDK config
 * and user. The SDK client is created later by initializeBlocking, and until then flag reads
 * return their defaults and listener calls do nothing. For each watched key, this object registers
 * itself with the SDK, and onFeatureFlagChange forwards SDK change callbacks through the registry
 * to the app's listeners.
 */
package com.talsavio.featureflags

import android.app.Application
import com.google.gson.JsonElement
import com.launchdarkly.android.FeatureFlagChangeListener
import com.launchdarkly.android.LDClient
import com.launchdarkly.android.LDConfig
import com.launchdarkly.android.LDUser
import com.talsavio.core.breadcrumbs.Breadcrumbs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LaunchDarklyFeatureFlagClient(
  application: Application,
  uniqueUserKey: String,
  mobileKey: String,
  appVersion: String
) : FeatureFlagClient, FeatureFlagChangeListener {
  private val application: Application = application

  private val ldConfig: LDConfig = buildConfig(mobileKey)
  private val ldUser: LDUser = buildUser(uniqueUserKey, appVersion)

  /**
   * Null until initializeBlocking has run; every read and listener method checks it first.
   */
  private var ldClient: LDClient? = null
  private val mutex = Mutex()
  private val listenerRegistry: FeatureFlagListenerRegistry = FeatureFlagListenerRegistry()

  private fun createClient(application: Application, config: LDConfig, user: LDUser): LDClient {
    // The last argument is the SDK's start wait in seconds, so this call can block.
    return LDClient.init(application, config, user, 10)
  }

  private fun buildConfig(mobileKey: String): LDConfig {
    return LDConfig
      .Builder()
      .setMobileKey(mobileKey)
      .build()
  }

  private fun buildUser(uniqueUserKey: String, appVersion: String): LDUser {
    // Sends the platform and app version as custom user attributes that flag rules can target.
    return LDUser
      .Builder(uniqueUserKey)
      .custom("platform", "Android")
      .custom("version", appVersion)
      .build()
  }

  override fun getInt(flagKey: String, defaultValue: Int): Int {
    // Before initialization this returns the default; for example, getInt("limit", 5) gives 5.
    return ldClient?.intVariation(flagKey, defaultValue) ?: defaultValue
  }

  override suspend fun initializeBlocking() {
    // Moves the blocking SDK start onto the Default dispatcher instead of the caller's thread.
    withContext(Dispatchers.Default) {
      Breadcrumbs.addBreadcrumb("LaunchDarklyFeatureFlagClient", "initializeBlocking")
      // Will prevent race conditions due to two threads calling this
      // before ldClient is assigned
      mutex.withLock {
        // Only the first call creates the client; later calls just leave an alreadyInitialized
        // breadcrumb.
        if (ldClient == null) {
          Breadcrumbs.addBreadcrumb(
            "LaunchDarklyFeatureFlagClient",
            "initializeLaunchDarkly"
          )
          ldClient = createClient(application, ldConfig, ldUser)
          Breadcrumbs.addBreadcrumb(
            "LaunchDarklyFeatureFlagClient",
            "finishedInitializeLaunchDarkly"
          )
        } else {
          Breadcrumbs.addBreadcrumb("LaunchDarklyFeatureFlagClient", "alreadyInitialized")
        }
      }
    }
  }

  override fun getJson(flagKey: String, fallbackValue: JsonElement): JsonElement? {
    // The fallback is returned both before initialization and when the SDK yields null.
    return ldClient?.jsonVariation(flagKey, fallbackValue) ?: fallbackValue
  }

  override fun getBoolean(flagKey: String, defaultValue: Boolean): Boolean {
    return ldClient?.boolVariation(flagKey, defaultValue) ?: defaultValue
  }

  override fun removeListener(flagKey: String, flagChangeListener: FeatureFlagListener) {
    // Does nothing before initialization.
    ldClient?.let {
      listenerRegistry.removeListener(flagKey, flagChangeListener)

      // Unregisters this object from the SDK only once no app listener remains for the key.
      if (!listenerRegistry.hasListeners(flagKey)) {
        it.unregisterFeatureFlagListener(flagKey, this)
      }
    }
  }

  override fun addListener(flagKey: String, flagChangeListener: FeatureFlagListener) {
    ldClient?.let {
      // This object is the SDK-side listener for the key, and the registry fans changes out to app
      // listeners. Calls made before initialization are dropped.
      it.registerFeatureFlagListener(flagKey, this)
      listenerRegistry.addListener(flagKey, flagChangeListener)
    }
  }

  override fun onFeatureFlagChange(flagKey: String?) {
    // Changes without a flag key are ignored
    if (flagKey == null) {
      return
    }
    listenerRegistry.notifyListeners(flagKey)
  }
}
