/*
 * Returns true for every path except the one licensing path listed, which must match exactly.
 */
package com.talsavio.orchestrator.auth.interceptors

private val endpoints = arrayOf(
        "/portal_/api/licensing/accountLicenseWithMlKeys"
)

fun requiresLicenseHeader(endpoint: String): Boolean{
    return !endpoints.contains(endpoint)
}
