/*
 * Flattens MDM and user-saved URLs into one adapter list, with MDM entries first and each group
 * added only when it is non-empty.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list.ListItem

internal object OnPremiseUrlListBuilder {
    fun build(
        mdmUrls: List<ListItem.MdmUrlItem>,
        savedUrls: List<ListItem.UrlItem>
    ): List<ListItem> {
        val allItems = mutableListOf<ListItem>()
        if (mdmUrls.isNotEmpty()) {
            // The MDM header appears whenever there is at least one MDM entry, even when there are
            // no saved URLs.
            allItems.add(ListItem.HeaderItem(localizedString(R.string.mdm_urls_title)))
            allItems.addAll(mdmUrls)
        }
        if (savedUrls.isNotEmpty()) {
            // The saved URLs only need their own header when they follow the MDM section.
            if (mdmUrls.isNotEmpty()) {
                allItems.add(ListItem.HeaderItem(localizedString(R.string.user_urls_title)))
            }
            allItems.addAll(savedUrls)
        }
        // For example, 2 MDM and 3 saved URLs give a header, 2 items, a header and 3 items, 7
        // entries in all. 0 MDM and 3 saved URLs give just the 3 items. When both lists are empty
        // the result is empty, and the activity shows its empty state.
        return allItems
    }
}
