/*
 * Covers AppearanceSettingsViewModel and AppearanceSettingsActivity. setUp points
 * SharedPreferencesStorage at a private "settings" preferences file and starts Koin with a stubbed
 * AnalyticsPropertyProvider; tearDown stops Koin so each test starts from an empty container. The
 * first test picks DARK on one view model and reads the choice back through a second, fresh one,
 * which shows the value lives in AppSettingsImpl storage rather than in view-model state; it then
 * checks the night mode and a new screen's background. The second test adds Koin bindings for the
 * view model and an analytics stub, launches the activity and looks for the single visible check
 * mark.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.appearance

import android.app.Application
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.misc.appearance.ThemePreference
import com.talsavio.orchestrator.stub
import com.talsavio.preferences.SharedPreferencesStorage
import com.talsavio.preferences.d.AppSettingsImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Appearance settings: the chosen theme applies at once, is what the screen shows next time, and is marked on the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppearanceSettingsTest {
    @Before
    fun setUp() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // Runs before any test calls AppSettingsImpl.getInstance(), which both view models read
        // and write through.
        SharedPreferencesStorage.initialize(app.getSharedPreferences("settings", Context.MODE_PRIVATE))
        startKoin { modules(module { single { stub(AnalyticsPropertyProvider::class.java) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun darkAppliesAndIsRememberedForTheNextVisit() {
        // setItemType both switches AppCompatDelegate's default night mode, checked next, and
        // stores the choice, which a new instance reads back on the following line.
        AppearanceSettingsViewModel(AppSettingsImpl.getInstance(), ThemePreference()).setItemType(AppearanceSettingItemType.DARK)

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(AppearanceSettingItemType.DARK, AppearanceSettingsViewModel(AppSettingsImpl.getInstance(), ThemePreference()).currentItemType)
        // A screen opened now under the app's theme is drawn dark.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With resolveRefs set to true, resolveAttribute follows theme references, so data holds
        // the final colour int rather than a reference.
        val background = TypedValue().also { screen.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        // Luminance runs from 0 for black to 1 for white; below 0.2 counts as a dark background.
        assertTrue(ColorUtils.calculateLuminance(background) < 0.2)
    }

    @Test
    fun theChosenOptionShowsACheckMarkThatCanBeSeen() {
        // loadKoinModules adds these bindings to the container started in setUp, so the activity
        // can resolve its view model and AnalyticsGateway.
        loadKoinModules(module {
            viewModel { AppearanceSettingsViewModel(AppSettingsImpl.getInstance(), ThemePreference()) }
            single { stub(AnalyticsGateway::class.java) }
        })
        val list = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)!!

        // single() throws unless exactly one row's check image is visible, so both no marked row
        // and several marked rows fail. Only rows currently attached as children of the list are
        // inspected.
        val check = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.checkImageView)!! }
            .single { it.visibility == View.VISIBLE }
        assertNotNull(check.drawable)
        // A non-zero size after setup shows the layout pass gave the image room, not merely that
        // its visibility flag is set.
        assertTrue(check.width > 0 && check.height > 0)
    }
}
