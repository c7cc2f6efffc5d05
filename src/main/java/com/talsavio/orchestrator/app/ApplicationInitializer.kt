/*
 * Runs the app's one-time startup sequence as an extension on Application, called from its
 * onCreate after Koin starts, because most steps resolve services through Koin's get. Steps run in
 * a fixed order on the calling thread: connectivity lookup, OkHttp log handler removal, security
 * provider install, preference stores, trust manager, appearance, Realm, device id, biometric
 * migration, then analytics. Analytics setup only launches a coroutine, so it can finish after
 * init returns. The biometric, session and activity trackers are wired right after that launch.
 */
package com.talsavio.orchestrator.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.AppCenterAnalyticsTracker
import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.analytics.AnalyticsSessionLifecycleObserver
import com.talsavio.orchestrator.app.biometric.BiometricAuthForcer
import com.talsavio.orchestrator.app.biometric.migrateBiometricSettingsIfNeeded
import com.talsavio.orchestrator.app.environment.ActivityTracker
import com.talsavio.orchestrator.app.tracking.SessionTracker
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.data.network.trust.TrustPasswordSource
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.misc.createRealmConfiguration
import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.misc.appearance.defaultThemeType
import com.talsavio.orchestrator.misc.extensions.determineHasMDMUserTelemetryDisabled
import com.talsavio.preferences.SharedPreferencesStorage
import com.talsavio.preferences.AnalyticsSettings
import com.talsavio.preferences.d.AppSettingsImpl
import com.talsavio.preferences.secure.AppShortcut
import com.talsavio.preferences.secure.PreferenceScope
import com.talsavio.preferences.secure.SharedPreferencesKeyValueStore
import io.realm.Realm
import java.util.logging.Logger
import kotlinx.coroutines.launch
import com.google.android.gms.security.ProviderInstaller
import okhttp3.OkHttpClient
import okhttp3.internal.http2.Http2
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.AndroidLogHandler
import org.koin.android.ext.android.get

fun Application.init(analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider) {
    initConnectivity(this)
    removeLogHandlers()
    initPlayServices(this)
    initPreferences(this)
    get<OrchestratorTrustManager>().initialize(get<TrustPasswordSource>())
    // The saved appearance choice is applied here, once the preference stores above have been set
    // up.
    get<AppearanceSetting>().setSelectedType(resolveAppearanceType())
    initRealm(this)
    ensureDeviceId(this)
    migrateBiometricSettingsIfNeeded()
    // Returns at once: the MDM check and the tracker registration run later in the application
    // coroutine scope.
    setupAnalytics(analyticsSuperPropertiesRefresher)
    val activityTracker = get<ActivityTracker>()
    val biometricAuthForcer = get<BiometricAuthForcer>()
    val sessionTracker = get<SessionTracker>()
    biometricAuthForcer.observeAppLifecycle()
    sessionTracker.startSessionTracking()
    // The activity tracker only receives callbacks for activities created after this registration.
    registerActivityLifecycleCallbacks(activityTracker)
    // Runs last, and its body is currently empty.
    StartupHook.run()
}

private fun initConnectivity(app: Application) {
    // The connectivity service is looked up but not used further.
    app.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

private fun removeLogHandlers() {
    // Detach OkHttp's Android log handler from its loggers.
    Platform.get()
    // Covers three loggers, each looked up by name: the OkHttp package, the OkHttpClient class and
    // the Http2 class.
    listOf(OkHttpClient::class.java.getPackage()?.name, OkHttpClient::class.java.getName(), Http2::class.java.getName()).forEach { n ->
        Logger.getLogger(n).removeHandler(AndroidLogHandler)
    }
}

private fun initPlayServices(app: Application) {
    try {
        // Updates the security provider through Google Play services when needed. Both failure
        // types are logged, and startup then continues.
        ProviderInstaller.installIfNeeded(app)
    } catch (e: GooglePlayServicesRepairableException) {
        Logger2.wtf("ApplicationInitializer", e)
    } catch (e: GooglePlayServicesNotAvailableException) {
        Logger2.wtf("ApplicationInitializer", e)
    }
}

private fun initPreferences(app: Application) {
    // The default shared preferences back both the general storage and the app shortcut key-value
    // store. A separate private file backs PreferenceScope.
    val preferences = PreferenceManager.getDefaultSharedPreferences(app)
    val securePreferences = app.getSharedPreferences("com.talsavio.orchestrator.secure", Context.MODE_PRIVATE)

    SharedPreferencesStorage.initialize(preferences)
    PreferenceScope.initialize(
        securePreferences,
        AppShortcut.create(app, SharedPreferencesKeyValueStore(preferences))
    )
}

private fun initRealm(app: Application) {
    // Realm must be initialized with a context before a configuration is built and set as the
    // default.
    Realm.init(app.applicationContext)
    val config = createRealmConfiguration(app)
    Realm.setDefaultConfiguration(config)
}

@SuppressLint("HardwareIds")
private fun ensureDeviceId(app: Application) {
    val settings = AppSettingsImpl.getInstance()
    // The id is written only while the stored one is empty, so the value read on first launch is
    // kept afterwards, even if ANDROID_ID later changes.
    if (settings.getDeviceSecureId().isEmpty()) {
        val deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        settings.setDeviceSecureId(deviceId)
    }
}

private fun resolveAppearanceType(): AppearanceSettingItemType {
    val savedType = AppSettingsImpl.getInstance().getAppearanceSetting()
    // A stored 0 means no saved choice and gives defaultThemeType(). Any other stored value is
    // mapped through getAppearanceSettingItemTypeFromInt.
    return if (savedType == 0) {
        defaultThemeType()
    } else {
        AppearanceSettingItemType.getAppearanceSettingItemTypeFromInt(savedType)
    }
}

private fun syncAnalyticsConsent(analytics: AnalyticsGateway, settings: AnalyticsSettings) {
    // A null setting means the user never chose, so telemetry is stored as enabled and turned on
    // locally. true only turns it on locally, and false does nothing here.
    when (settings.getTelemetryEnabled()) {
        null -> {
            settings.enableTelemetry()
            analytics.enableLocally()
        }
        true -> analytics.enableLocally()
        else -> Unit
    }
}

fun Application.setupAnalytics(analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider) {
    // Runs in the application-wide coroutine scope, so the restriction check does not block
    // startup.
    CoroutineScopes.applicationScope.launch {
        val restrictionRepository = get<RestrictionRepository>()
        val analytics = get<AnalyticsGateway>()
        val featureFlags = get<FeatureFlagClient>()
        val settingsStore = get<SettingsStore>()
        val hasMDMUserTelemetryDisabled = determineHasMDMUserTelemetryDisabled(
            restrictionRepository = restrictionRepository,
            featureFlagClient = featureFlags,
            settingsStore = settingsStore,
        )
        // When telemetry is disabled by MDM or by the user, no tracker is set and no session
        // observer is registered for this process.
        if (!hasMDMUserTelemetryDisabled) {
            registerAnalytics(this@setupAnalytics, analytics)
            val lifecycleOwner = ProcessLifecycleOwner.get()
            registerSessionObserver(
                this@setupAnalytics,
                lifecycleOwner.lifecycle,
                analytics,
                analyticsSuperPropertiesRefresher
            )
        }
    }
}

private fun registerAnalytics(app: Application, analytics: AnalyticsGateway) {
    analytics.setTracker(
        AppCenterAnalyticsTracker(
            app,
            true
        )
    )
}

private fun registerSessionObserver(app: Application, lifeCycle: Lifecycle, analytics: AnalyticsGateway, analyticsRefresher: AnalyticsPropertyProvider) {
    val settings = app.get<AnalyticsSettings>()

    // Consent is synced before properties are reported, so on a first run with no saved choice
    // telemetry is already enabled when reportProperties runs.
    syncAnalyticsConsent(analytics, settings)
    analyticsRefresher.reportProperties()

    val sessionObserver = AnalyticsSessionLifecycleObserver(analytics, settings)
    // The same observer is attached both to the process lifecycle and to the activity callbacks
    // below.
    lifeCycle.addObserver(sessionObserver)
    app.registerActivityLifecycleCallbacks(sessionObserver)
}
