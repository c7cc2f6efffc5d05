/*
 * Maps each flag key to a set of listeners. Every method locks the map, so adds, removals, checks
 * and notifications can come from different threads.
 */
package com.talsavio.featureflags

class FeatureFlagListenerRegistry {
  private val listeners: HashMap<String, MutableSet<FeatureFlagListener>> = HashMap()

  fun addListener(flagKey: String, flagChangeListener: FeatureFlagListener) {
    synchronized(listeners) {
      // The first listener for a key creates its set; adding the same listener twice keeps one
      // entry.
      val flagListeners = listeners[flagKey]
      if (flagListeners != null) {
        flagListeners.add(flagChangeListener)
      } else {
        listeners[flagKey] = hashSetOf(flagChangeListener)
      }
    }
  }

  fun hasListeners(flagKey: String): Boolean {
    synchronized(listeners) {
      val flagListeners = listeners[flagKey]
      // Removal can leave an empty set under the key, so emptiness is checked as well as presence.
      return flagListeners != null && flagListeners.isNotEmpty()
    }
  }

  fun notifyListeners(flagKey: String) {
    synchronized(listeners) {
      val flagListeners = listeners[flagKey] ?: return
      // Listeners run on the notifying thread while the lock is held.
      flagListeners.forEach { it.onFlagChanged(flagKey) }
    }
  }

  fun removeListener(flagKey: String, flagChangeListener: FeatureFlagListener) {
    synchronized(listeners) {
      val flagListeners = listeners[flagKey] ?: return
      flagListeners.remove(flagChangeListener)
    }
  }
}
