package com.talsavio.realm.model

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class FilterState : RealmModel {
    // Tags should be persisted as a RealmList of strings
    private var tags: RealmList<String>? = null
    fun isExpanded() = expanded
    fun getTags() = tags
    fun isEnabled() = enabled
    fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    fun setExpanded(expanded: Boolean) { this.expanded = expanded }
    fun setTags(tags: RealmList<String>?) { this.tags = tags }
    fun updateExpanded(expanded: Boolean) = setExpanded(expanded)
    fun updateEnabled(enabled: Boolean) = setEnabled(enabled)

    /**
     * Both flags start false.
     */
    private var enabled: Boolean = false
    private var expanded: Boolean = false

    /**
     * Tags start as an empty list rather than null, so getTags returns a list until setTags(null)
     * is called.
     */
    init { setTags(RealmList<String>()); }
}
