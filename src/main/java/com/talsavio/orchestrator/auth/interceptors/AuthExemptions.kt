/*
 * Tells whether an encoded path needs a token: every path does except the two listed, which must
 * match exactly and in the same case.
 */
package com.talsavio.orchestrator.auth.interceptors

object AuthExemptions {
    private val exemptEndpoints = arrayOf(
            "/api/Account/Authenticate", "/odata/\$metadata"
    )

    @Suppress("ReturnCount")
    fun requiresToken(endpoint: String): Boolean {
        return !exemptEndpoints.contains(endpoint)
    }
}
