/*
 * Changes reported by the repository's stream; each one triggers a list refresh and a toast.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls

enum class OnPremiseUrlAction {

    URL_ADDED, URL_REMOVED

}
