/*
 * Checks that saving a newly selected server environment in EnvironmentSettingsViewModel writes it
 * to the environment source and clears the sign-in of the old one. The test builds an in-memory
 * EnvironmentSource, two AuthTokenStore instances (a runtime and a disk copy) and an IdTokenStore
 * backed by a map keyed by API URL. It then calls loadEnvironments, selectEnvironment and save in
 * that order. Afterwards both access tokens must be null and only the staging id token may remain,
 * so the production URL's entry must be removed while the other environment's entry is kept.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.ServerEnvironment
import com.talsavio.preferences.secure.IdTokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The environment switch: the new backend is stored and the old one's sign-in is wiped before the restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EnvironmentSettingsTest {
    @Test
    fun savingSwitchesTheBackendAndSignsOutOfTheOldOne() {
        val environment = object : EnvironmentSource {
            override var environment = ServerEnvironment.PRODUCTION
        }
        val runtime = AuthTokenStore().apply { setAccessToken("runtime") }
        val disk = AuthTokenStore().apply { setAccessToken("disk") }
        // Two entries let the key check at the end tell clearing only the old environment's id
        // token apart from clearing every id token.
        val idTokens = mutableMapOf(ServerEnvironment.PRODUCTION.apiUrl to "id", ServerEnvironment.STAGING.apiUrl to "id2")
        val idTokenStore = object : IdTokenStore {
            override fun saveIdToken(orchestratorInstanceUrl: String, idToken: String) { idTokens[orchestratorInstanceUrl] = idToken }
            override fun clearIdToken(orchestratorInstanceUrl: String) { idTokens.remove(orchestratorInstanceUrl) }
            override fun getIdToken(orchestratorInstanceUrl: String) = idTokens[orchestratorInstanceUrl]
        }
        val viewModel = EnvironmentSettingsViewModel(environment, runtime, disk, idTokenStore)
        viewModel.loadEnvironments()

        viewModel.selectEnvironment(ServerEnvironment.STAGING)
        viewModel.save()

        assertEquals(ServerEnvironment.STAGING, environment.environment)
        assertNull(runtime.getAccessToken())
        assertNull(disk.getAccessToken())
        // Comparing the whole key set also fails if save adds a new entry instead of only removing
        // one.
        assertEquals(setOf(ServerEnvironment.STAGING.apiUrl), idTokens.keys)
    }
}
