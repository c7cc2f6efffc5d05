/*
 * Gives one entry point for webhook work by passing calls straight to the notification processor,
 * the token source and the webhook state source. The session flag is kept in the user store under
 * a user record. That record is rebuilt on each read or write from the login type, the session
 * store, the auth token and the orchestrator support flag.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.notification.NotificationTokenSource
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.WebHookStateSource
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.UserStore

class WebHookRepository(
    private val webHookNotificationProcessor: WebHookNotificationProcessor,
    private val notificationTokenFinder: NotificationTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val webHookStateStorage: WebHookStateSource,
    private val loginTypeStorage: LoginTypeSource,
    private val authStorage: AuthTokenSource,
    private val userDao: UserStore,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
) {
    val observeWebHookState: LiveData<Boolean?>
        get() = webHookStateStorage.observeLoading()
    val observeEvents: LiveData<List<WebHookEvent>?>
        get() = webHookStateStorage.observeEvents()

    suspend fun fetchNotificationToken() = notificationTokenFinder.fetchNotificationToken()

    /**
     * Returns the result of the processor's connection check.
     */
    suspend fun flushPendingEvents(): ApiResult<Unit> = webHookNotificationProcessor.checkConnection()

    /**
     * Answers with the processor's isEnabled flag.
     */
    fun hasPendingEvents(): Boolean = webHookNotificationProcessor.isEnabled()

    /**
     * Recomputed on every access. The record is built the same way as in setSessionValid, so a
     * read finds the entry a write set, and the key it uses changes whenever the login, session or
     * token data change.
     */
    val isSessionValid: Boolean
        get() = userDao.isEnabled(
            createUserRecord(
                loginTypeStorage,
                userPreferenceStorage,
                authStorage,
                orchestratorSupportFeatureManager.orchestratorSupport(),
            ),
        )

    fun setSessionValid(enabled: Boolean) {
        userDao.setEnabled(
            createUserRecord(
                loginTypeStorage,
                userPreferenceStorage,
                authStorage,
                orchestratorSupportFeatureManager.orchestratorSupport(),
            ),
            enabled,
        )
    }

    suspend fun sendWebHookEvents(initial: Boolean, eventItems: List<WebHookEvent>) =
        webHookNotificationProcessor.sendWebHookEvents(initial, eventItems)
}
