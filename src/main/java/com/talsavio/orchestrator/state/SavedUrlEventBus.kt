/*
 * Broadcasts saved-URL add and remove events through one PublishSubject, which keeps no history,
 * so only subscribers present when a notify call runs receive that event.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseUrlAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class SavedUrlEventBus : SavedUrlEvents {
    private val onPremiseUrlAdded = PublishSubject.create<OnPremiseUrlAction>()

    override fun notifyUrlAdded() {
        onPremiseUrlAdded.onNext(OnPremiseUrlAction.URL_ADDED)
    }

    override fun notifyUrlRemoved() {
        onPremiseUrlAdded.onNext(OnPremiseUrlAction.URL_REMOVED)
    }

    override fun observeUrlEvents(): Observable<OnPremiseUrlAction> = onPremiseUrlAdded
            .observeOn(AndroidSchedulers.mainThread())
}
