/*
 * Builds OrchestratorFeatureManager from hand-made login and environment sources and a proxy
 * settings provider, then changes those inputs and checks its answers. getTenantName on the proxy
 * returns the current serverVersion field, so setting that field switches the on-premise version.
 * The sources are mutable and changed after construction, so the checks only pass if the manager
 * reads them again on each call.
 */
package com.talsavio.orchestrator.feature

import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServerEnvironment
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The feature manager answers the callers' names from the server version on premise and from the platform in the cloud. */
class FeatureManagerTest {
    private var serverVersion = ""
    /**
     * Any method other than getTenantName answers false, so only Boolean-returning methods may be
     * called on this stub.
     */
    private val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebSettingsProvider::class.java)) { _, method, _ ->
        if (method.name == "getTenantName") serverVersion else false
    } as WebSettingsProvider
    private val login = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseBasic
        override fun clear() {}
    }
    private val environment = object : EnvironmentSource {
        override var environment = ServerEnvironment.PRODUCTION
    }
    /**
     * The same settings stub feeds both the manager and SettingsFeatureFlags.
     */
    private val features: FeatureSet2 = OrchestratorFeatureManager(login, environment, settings, PlatformAlphaFeatures(),
        PlatformStagingFeatures(), PlatformProductionFeatures(), UnsupportedFeatures(), SettingsFeatureFlags(settings))

    @Test
    fun onPremiseFollowsTheServerVersion() {
        // 2019.10.3 has triggers but not job priority. 2020.10.1 has job priority but not the NPM
        // licence check, so each threshold lies between or beyond these versions.
        serverVersion = "2019.10.3"
        assertTrue(features.hasTriggerSupport())
        assertFalse(features.supportsJobPriority())

        serverVersion = "2020.10.1"
        assertTrue(features.supportsJobPriority())
        assertFalse(features.isLicenseNPMSupport())
    }

    @Test
    fun cloudPlatformSupportsEverythingAndOtherLoginsNothing() {
        // The environment stays PRODUCTION, so the cloud case is tested with production platform
        // features.
        login.loginType = LoginType.CloudRpa
        assertTrue(features.supportsJobPriority() && features.isLicenseNPMSupport())

        login.loginType = LoginType.None
        assertFalse(features.hasTriggerSupport())
    }
}
