/*
 * Checks that SecureTokenStore stores tokens in the "secure" preferences without their plain text.
 * It reads them back after PreferenceScope is initialized again with a key from the same "keys"
 * store. Clearing the access token leaves the refresh token in place.
 */
package com.talsavio.preferences

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.talsavio.preferences.secure.AppShortcut
import com.talsavio.preferences.secure.PreferenceScope
import com.talsavio.preferences.secure.SecureTokenStore
import com.talsavio.preferences.secure.SharedPreferencesKeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurePreferencesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val securePrefs = app.getSharedPreferences("secure", Context.MODE_PRIVATE)
    /**
     * The key store uses its own "keys" file, apart from the token values in "secure".
     */
    private val keyStore = SharedPreferencesKeyValueStore(app.getSharedPreferences("keys", Context.MODE_PRIVATE))

    @Test
    fun tokensRoundTripEncryptedAndSurviveANewKeyLoad() {
        PreferenceScope.initialize(securePrefs, AppShortcut.create(app, keyStore))
        val tokens = SecureTokenStore(PreferenceScope.PreferenceDefaults)
        tokens.setAccessToken("access-123")
        tokens.setRefreshToken("refresh-456")

        // Scans the string form of every stored value. The plain token must appear in none of
        // them.
        assertFalse(securePrefs.all.values.any { it.toString().contains("access-123") })

        // A later start unwraps the same stored key and reads the values back.
        PreferenceScope.initialize(securePrefs, AppShortcut.create(app, keyStore))
        assertEquals("access-123", tokens.getAccessToken())
        tokens.clearAccessToken()
        // Clearing the access token makes it read back as null.
        assertNull(tokens.getAccessToken())
        // The refresh token is still readable after the access token was cleared.
        assertEquals("refresh-456", tokens.getRefreshToken())
    }
}
