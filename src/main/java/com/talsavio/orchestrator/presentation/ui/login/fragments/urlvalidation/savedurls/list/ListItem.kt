package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list

import com.talsavio.realm.models.OnPremiseUrlModel

sealed class ListItem(val label: String) {

    class HeaderItem(label: String) : ListItem(label)

    class MdmUrlItem(label: String) : ListItem(label)

    /**
     * The row text is the model's URL, empty when the model has none.
     */
    class UrlItem(val model: OnPremiseUrlModel) : ListItem(label = model.url.orEmpty())
}
