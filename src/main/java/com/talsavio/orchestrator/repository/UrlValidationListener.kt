/*
 * Declares registering and clearing a single ShortcutAction callback.
 */
package com.talsavio.orchestrator.repository

interface UrlValidationListener {

  fun registerCallback(callback: ShortcutAction)

  fun clearCallback()
}
