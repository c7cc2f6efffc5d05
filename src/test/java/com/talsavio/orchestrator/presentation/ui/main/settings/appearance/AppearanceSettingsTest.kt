package com.talsavio.orchestrator.presentation.ui.main.settings.appearance

import android.app.Application
import android.content.Context
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.misc.appearance.ThemePreference
import com.talsavio.orchestrator.stub
import com.talsavio.preferences.SharedPreferencesStorage
import com.talsavio.preferences.d.AppSettingsImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Appearance settings: the chosen theme applies at once and is what the screen shows next time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppearanceSettingsTest {
    @Before
    fun setUp() {
        val app: Application = ApplicationProvider.getApplicationContext()
        SharedPreferencesStorage.initialize(app.getSharedPreferences("settings", Context.MODE_PRIVATE))
        startKoin { modules(module { single { stub(AnalyticsPropertyProvider::class.java) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun darkAppliesAndIsRememberedForTheNextVisit() {
        AppearanceSettingsViewModel(AppSettingsImpl.getInstance(), ThemePreference()).setItemType(AppearanceSettingItemType.DARK)

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(AppearanceSettingItemType.DARK, AppearanceSettingsViewModel(AppSettingsImpl.getInstance(), ThemePreference()).currentItemType)
        // A screen opened now under the app's theme is drawn dark.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val background = TypedValue().also { screen.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        assertTrue(ColorUtils.calculateLuminance(background) < 0.2)
    }
}
