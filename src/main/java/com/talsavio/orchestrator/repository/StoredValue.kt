/*
 * Holds one nullable string that callers can read and replace.
 */
package com.talsavio.orchestrator.repository

interface StoredValue {
    var value: String?
}
