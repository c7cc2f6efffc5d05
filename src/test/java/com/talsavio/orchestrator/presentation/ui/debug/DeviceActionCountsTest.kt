/*
 * Edits the rate-app prompt's stored device action counts through their debug screen. Each test
 * starts with a freshly deleted Realm file set as the default, and records one app launch so the
 * counters exist. Koin provides only the screen's view model. The helper clicks the App Launch
 * row, types both counts, saves and returns the refreshed row text. The tests then compare that
 * text and the values read back from the store.
 */
package com.talsavio.orchestrator.presentation.ui.debug

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountRepository
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountSettingsActivity
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountSettingsViewModel
import com.talsavio.realm.favorite.RealmDeviceActionCountStore
import com.talsavio.realm.models.DeviceActionType
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The debug screen of the rate-app prompt's device action counts edits the stored counters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceActionCountsTest {
    @Before
    fun setUp() {
        Realm.init(ApplicationProvider.getApplicationContext())
        val config = RealmConfiguration.Builder().name("device-counts.realm").build()
        // Deleting the file first means counts from an earlier run cannot leak into this one.
        Realm.deleteRealm(config)
        // Set as default so that each Realm opened without its own configuration uses this fresh
        // file.
        Realm.setDefaultConfiguration(config)
        // The counters exist once the app has been launched.
        RealmDeviceActionCountStore().incrementCount(DeviceActionType.APP_LAUNCH)
        startKoin { modules(module { viewModel { DeviceActionCountSettingsViewModel(DeviceActionCountRepository()) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    /** Opens the App Launch row's dialog, types both counts and saves. */
    private fun editAppLaunchCounts(lastShown: String, current: String): String {
        val activity = Robolectric.buildActivity(DeviceActionCountSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        // Lets the view model's posted data reach the list before it is laid out.
        ShadowLooper.idleMainLooper()
        // Fixed-size layout binds the rows; position 2 is the App Launch row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.lastShownCountEditText)!!.setText(lastShown)
        dialog.findViewById<EditText>(R.id.currentCountEditText)!!.setText(current)
        // The positive button saves both fields.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Laid out again so row 2 is rebound with the saved values before its text is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.itemTextView)!!.text.toString()
    }

    @Test
    fun savedCountsAreStoredAndShown() {
        val row = editAppLaunchCounts("2", "7")
        val counts = RealmDeviceActionCountStore().getCounts()
        assertEquals(2, counts.lastAppLaunchPopUpCount)
        // The typed 7 replaces the single launch recorded in setUp.
        assertEquals(7, counts.appLaunchCounts)
        // The row shows a label line, then the last-shown and current counts separated by a slash.
        assertEquals("App Launch Last Shown/Current Count -\n2/7", row)
    }

    @Test
    fun textThatIsNotANumberIsSavedAsZero() {
        // "12a" is not a number, so that field is stored as 0. The current count of 5 is still
        // saved.
        editAppLaunchCounts("12a", "5")
        val counts = RealmDeviceActionCountStore().getCounts()
        assertEquals(0, counts.lastAppLaunchPopUpCount)
        assertEquals(5, counts.appLaunchCounts)
    }
}
