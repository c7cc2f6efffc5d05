/*
 * Two search kinds with labels; fromBoolean picks AUTO for true and MANUAL for false.
 */
package com.talsavio.analytics.search

enum class SearchType(val label: String) {
    AUTO("Auto"),
    MANUAL("Manual");

    companion object {
        fun fromBoolean(autoSearch: Boolean): SearchType {
            return if (autoSearch) AUTO else MANUAL
        }
    }
}
