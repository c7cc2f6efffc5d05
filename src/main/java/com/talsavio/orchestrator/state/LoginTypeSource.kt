/*
 * Exposes a readable and writable login type plus a clear call.
 */
package com.talsavio.orchestrator.state

interface LoginTypeSource {
    var loginType: LoginType

    fun clear()
}
