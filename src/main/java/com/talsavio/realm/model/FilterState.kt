package com.talsavio.realm.model

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class FilterState : RealmModel {
    // Tags should be persisted as a RealmList of strings
    @JvmField var tags: RealmList<String> = RealmList()
    fun isExpanded() = expanded
    fun getTags() = tags
    fun isEnabled() = enabled
    fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    fun setExpanded(expanded: Boolean) { this.expanded = expanded }
    fun setTags(tags: RealmList<String>) { this.tags = tags }
    fun updateExpanded(expanded: Boolean) = setExpanded(expanded)
    fun updateEnabled(enabled: Boolean) = setEnabled(enabled)

    /**
     * Both flags start false.
     */
    @JvmField var enabled: Boolean = false
    @JvmField var expanded: Boolean = false

    /**
     * Tags start as an empty list rather than null.
     */
    init { setTags(RealmList<String>()); }
}
