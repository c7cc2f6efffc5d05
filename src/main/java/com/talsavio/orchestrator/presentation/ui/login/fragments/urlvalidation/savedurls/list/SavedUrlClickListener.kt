/*
 * Callbacks from saved URL rows: tap on a non-header row, long press on a UrlItem row.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list

import com.talsavio.realm.models.OnPremiseUrlModel

interface SavedUrlClickListener {

    fun onUrlLongClick(model: OnPremiseUrlModel)
    fun onItemClick(item: ListItem)
}
