/*
 * Checks that SessionManager.syncAuthState copies each token from one AuthTokenStore standing for
 * disk into an empty runtime store, and passes the saved server URL to the UrlInterceptor. Its
 * other collaborators are reflection proxies that answer null to every call except getUrlBase.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServiceInfoSource
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A cold start copies the tokens saved on disk into the runtime store, each into its own slot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionManagerTest {

    @Test
    fun coldStartRestoresEachSavedTokenAndTheServerUrl() {
        val disk = AuthTokenStore().apply {
            setAccessToken("access")
            setRefreshToken("refresh")
            setIdToken("id")
        }
        // The runtime store starts empty, so each value asserted below can only have come from the
        // disk store.
        val runtime = AuthTokenStore()
        val urlInterceptor = UrlInterceptor(stub(LoginTypeSource::class.java), AppEnvironment(ApplicationProvider.getApplicationContext()))

        SessionManager(
            urlInterceptor, runtime, disk, stub(ServiceInfoSource::class.java),
            stub(SessionStore::class.java) { name -> if (name == "getUrlBase") "https://orchestrator.test/" else null },
            stub(AppSettings::class.java)
        ).syncAuthState()

        assertEquals("access", runtime.getAccessToken())
        assertEquals("refresh", runtime.getRefreshToken())
        assertEquals("id", runtime.getIdToken())
        // The interceptor started with no URL, so a host here shows the getUrlBase value reached
        // it.
        assertTrue(urlInterceptor.hasHost())
    }

    /**
     * Builds a java.lang.reflect.Proxy for the interface and answers every call with
     * answer(method.name). Methods not named by the caller get null.
     */
    private fun <T> stub(type: Class<T>, answer: (String) -> Any? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })
}
