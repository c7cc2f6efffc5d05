/*
 * Item labels sent as the Type property of favorite events.
 */
package com.talsavio.analytics.favorite

enum class FavoriteType(val label: String) {
    PROCESS("Process"),
    JOB("Job")
}
