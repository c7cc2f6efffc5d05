/*
 * Three sort orders: a default order, ascending and descending.
 */
package com.talsavio.orchestrator.misc

enum class SortOrder {
    DEFAULT,
    ASCENDING,
    DESCENDING
}
