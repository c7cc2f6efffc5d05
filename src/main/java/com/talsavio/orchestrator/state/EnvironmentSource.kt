/*
 * Exposes the current server environment as a single readable and writable property.
 */
package com.talsavio.orchestrator.state

interface EnvironmentSource {
    var environment: ServerEnvironment
}
