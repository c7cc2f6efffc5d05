/*
 * Groups filter options under a title and a query name, and keeps the currently selected option in
 * a mutable field.
 */
package com.talsavio.orchestrator.data.model

class FilterSection(
    val sectionTitle: String,
    val queryName: String,
    val filters : List<FilterItem>
) {
    var selectedItem : FilterItem? = null
}
