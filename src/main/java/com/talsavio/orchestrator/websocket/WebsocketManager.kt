/*
 * Holds at most one hub connection at a time and turns its callbacks into LiveData for observers.
 * connect checks feature flags, the URL and the current connection before replacing it;
 * ConnectionFactory builds the connection, which reads URL, tokens and user data through
 * websocketConfig whenever it asks for them. Job and robot subscription names are kept in sets so
 * they can be sent again after a reconnect and sent with unsubscribe. Callbacks that set LiveData
 * or re-subscribe are posted to the main looper.
 */
package com.talsavio.orchestrator.websocket

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.repository.getEnabledTransports
import com.talsavio.orchestrator.repository.isConnectionTypeDisabled
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.formatText
import com.talsavio.preferences.session.SessionStore
import com.talsavio.websockets.transport.BaseConnection
import com.talsavio.websockets.transport.ConnectionDataListener
import com.talsavio.websockets.transport.ConnectionDataProvider
import com.talsavio.websockets.transport.ConnectionFactory
import com.talsavio.websockets.transport.TransportProtocol
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.launch

/**
 * Manager for the websocket connection.
 */
class WebsocketManager(
    private val permissionsRepository: PermissionsRepository,
    private val folderNavigationRepository: FoldersRepository,
    private val runtimeAuthenticationStorage: AuthTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val orchestratorTrustManager: OrchestratorTrustManager,
    private val hostnameVerifier: HostnameVerifier,
    private val websocketFlagFetcher: WebsocketFeatureFlagProvider,
) : ConnectionDataListener {
    /**
     * Null before the first connect, after disconnect, and whenever connect returns early through
     * one of its checks.
     */
    private var webSocket: BaseConnection? = null
    /**
     * Every getter reads its source at call time, so changed tokens, settings or the current unit
     * reach the connection on its next request; null tokens become empty strings.
     */
    private val websocketConfig: ConnectionDataProvider = object : ConnectionDataProvider {
        override fun url(): String = signalRUrl
        override fun isSamlEnabled(): Boolean = orchestratorSettingsManager.isSamlEnabled
        override fun authorizationHeader(): String = runtimeAuthenticationStorage.getAuthorizationHeader().orEmpty()
        override fun accessToken(): String = runtimeAuthenticationStorage.getAccessToken().orEmpty()
        override fun settingsValue(): String = UserManager.currentSettings.culture
        override fun userFullName(): String = UserManager.getCurrentUserFullName()
        override fun unitId(): String = UserManager.getCurrentUnitId(orchestratorSupportFeatureManager.isFoldersEnabled()).toString()
        override fun verifier(): HostnameVerifier = hostnameVerifier
        override fun trustManager(): X509TrustManager = orchestratorTrustManager
    }

    /**
     * Connection state notifier.
     */
    private val state = MutableLiveData<Int>()

    /**
     * Pending job count notifier.
     */
    private val pendingCount = MutableLiveData<Int>()

    /**
     * Notification notifier.
     */
    private val lastNotificationId = MutableLiveData<String>()

    /**
     * Takes each listener callback to the main thread in the order it came, so no update is
     * lost to another.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * The hub subscriptions.
     */
    private val robotHubSubscriptions = mutableSetOf<String>()
    private val jobHubSubscriptions = mutableSetOf<String>()

    /**
     * Updates current folder filter if necessary.
     */
    private fun updateFolderIfNecessary() {
        // With folders disabled, nothing is refreshed on connect.
        if (orchestratorSupportFeatureManager.isFoldersEnabled()) {
            val folder = UserManager.getCurrentFolder
            val folderId = folder?.id?.toLong()
            val displayName = folder?.displayName
            CoroutineScopes.backgroundScope.launch {
                // When there is no current folder, the full folder list is fetched; otherwise that
                // folder's page is reloaded by id, with a missing name passed as an empty string.
                if (folderId == null) folderNavigationRepository.getFolders()
                else folderNavigationRepository.getFolderPaged(folderId, displayName.orEmpty(), false)
            }
        }
    }

    override fun onConnectionStateChanged(newState: Int) {
        mainThread.post {
            // Posting to the main looper lets LiveData.value be set, and the queue keeps state
            // changes in arrival order.
            state.value = newState
        }
    }

    override fun onConnected() {
        // Only a fresh connection refreshes permissions and folders; onReconnected only
        // re-subscribes.
        permissionsRepository.refreshPermissions()
        updateFolderIfNecessary()
    }

    override fun onReconnected() {
        mainThread.post {
            // Both full name sets are sent again, so the reconnected session carries the same
            // subscriptions it had before.
            webSocket?.invokeHubMethod("subscribe", robotHubSubscriptions.toList())
            webSocket?.invokeHubMethod("subscribe", jobHubSubscriptions.toList())
        }
    }

    override fun onPendingCountChanged(count: Int) {
        mainThread.post {
            pendingCount.value = count
        }
    }

    override fun onNotificationReceived(notificationId: String) {
        mainThread.post {
            lastNotificationId.value = notificationId
        }
    }

    /**
     * Url to SignalR web interface
     */
    val signalRUrl: String
        get() = if (orchestratorSupportFeatureManager.isSignalREnabled())
            /**
             * With the SignalR flag on, the URL comes from the settings provider's logoUrl;
             * otherwise it is the stored base with "/signalr" appended, so base "X" gives
             * "X/signalr".
             */
            orchestratorSettingsManager.logoUrl
        else String.formatText("%s/signalr", userPreferenceStorage.getUrlBase())

    fun getConnectionType(): TransportProtocol {
        // The same flag chooses both the URL and the protocol, so the two always switch together.
        return if (orchestratorSupportFeatureManager.isSignalREnabled())
            TransportProtocol.SIGNAL_R_CORE
        else TransportProtocol.LEGACY
    }

    /**
     * Disconnects from Hub.
     */
    fun disconnect() {
        webSocket?.disconnect()
        // Clearing the reference means later hub calls on webSocket do nothing until connect
        // builds a new connection.
        webSocket = null
    }

    /**
     * Gets [LiveData] that gives the connection state info.
     */
    val connectionState: LiveData<Int>
        get() = state

    val isUrlConfigured: Boolean
        get() = if (orchestratorSupportFeatureManager.isSignalREnabled())
            /**
             * The same flag that chooses the URL source decides which value must be non-empty.
             */
            orchestratorSettingsManager.logoUrl.isNotEmpty()
        else
            userPreferenceStorage.getUrlBase().isNotEmpty()

    fun connect() {
        val flags = websocketFlagFetcher.getWebsocketFeatureFlags()
        val connectionType = getConnectionType()
        // If the flags disable the current protocol, any existing connection is torn down as well.
        if (isConnectionTypeDisabled(flags, connectionType)) {
            Logger2.verbose(javaClass.simpleName, "Websocket connection disabled by feature flags")
            disconnect()
            return
        }

        if (!isUrlConfigured) {
            Logger2.debug(javaClass.simpleName, "URL is empty, skipping initialization")
            // An empty URL is reported to the crash reporter as unexpected, and the old connection
            // is dropped.
            CrashReporter.recordException(IllegalStateException("Websocket URL was empty during initialization"))
            disconnect()
            return
        }

        // A live connection is reused; one that exists but is not connected falls through and is
        // replaced.
        if (webSocket?.isConnected() == true) {
            Logger2.verbose(javaClass.simpleName, "Already connected, skipping initialization")
            return
        }

        // Closes a stale, unconnected socket before its replacement is created.
        disconnect()

        Breadcrumbs.addBreadcrumb("WebsocketManager", "init", "Creating ${connectionType.name} connection")
        val enabledTransports = getEnabledTransports(flags, connectionType)
        // This manager is passed as the listener, so every connection callback lands in the
        // overrides above; connecting starts at once.
        webSocket = ConnectionFactory.create(connectionType, enabledTransports, websocketConfig, this).apply { connect() }
    }

    val lastNotification: LiveData<String>
        get() = lastNotificationId

    /**
     * Subscribes to hub using job IDs.
     */
    fun subscribeToJobs(items: List<JobsValue>) {
        val user = websocketConfig.userFullName()
        items.forEach {
            // For user "U" and job 42 the name is "U_Job_42". The whole set is sent each time, not
            // only the new items.
            jobHubSubscriptions.add(String.formatText("%s_Job_%s", user, it.id))
        }
        webSocket?.invokeHubMethod("subscribe", jobHubSubscriptions.toList())
    }

    /**
     * Subscribes to hub using robot IDs.
     */
    fun subscribeToRobotSessions(items: List<SessionValue>) {
        val user = websocketConfig.userFullName()
        items.forEach {
            robotHubSubscriptions.add(String.formatText("%s_Robot_%s", user, it.robot?.id))
        }
        // With no connection the names are still stored; they go out with a later subscribe call
        // or from onReconnected.
        webSocket?.invokeHubMethod("subscribe", robotHubSubscriptions.toList())
    }

    /**
     * Unsubscribes from jobs.
     */
    fun unsubscribeFromJobs() {
        // The current names are sent before the set is cleared; if there is no connection, the set
        // is still cleared, so those names are not re-sent after a reconnect.
        webSocket?.invokeHubMethod("unsubscribe", jobHubSubscriptions.toList())
        jobHubSubscriptions.clear()
    }

    /**
     * Unsubscribes from robots.
     */
    fun unsubscribeFromRobots() {
        webSocket?.invokeHubMethod("unsubscribe", robotHubSubscriptions.toList())
        robotHubSubscriptions.clear()
    }

    /**
     * The live data for job count updates.
     */
    val pendingCountUpdates: LiveData<Int>
        get() = pendingCount
}
