/*
 * Holds a three-part version number and compares it with another one field by field, from major to
 * micro.
 */
package com.talsavio.orchestrator.misc

data class OrchestratorVersion(
    val majorVersion: Int,
    val minorVersion: Int,
    val microVersion: Int
) {
    /**
     * A later field decides only when all earlier ones are equal, and equal versions count as at
     * least: 2.3.0 against 2.2.9 is true by minor, and 2.3.0 against 2.3.1 is false by micro.
     */
    fun isAtLeast(orchestratorVersion: OrchestratorVersion): Boolean {
        return when {
            majorVersion > orchestratorVersion.majorVersion -> true
            majorVersion < orchestratorVersion.majorVersion -> false
            minorVersion > orchestratorVersion.minorVersion -> true
            minorVersion < orchestratorVersion.minorVersion -> false
            microVersion >= orchestratorVersion.microVersion -> true
            else -> false
        }
    }
}
