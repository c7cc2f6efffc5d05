/*
 * Declares notify calls for added and removed on-premise URLs and a stream delivering those
 * actions.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseUrlAction
import io.reactivex.rxjava3.core.Observable

interface SavedUrlEvents {
    fun notifyUrlAdded()
    fun notifyUrlRemoved()
    fun observeUrlEvents(): Observable<OnPremiseUrlAction>
}
