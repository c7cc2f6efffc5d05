/*
 * Drives the debug settings screen, whose last list row opens a dialog for forcing a server
 * version. Entering a version and confirming it changes the feature answers and the row title. It
 * must also leave the other stored switches untouched. No test application is configured, so the
 * app's own Application starts Koin, and the tests read instances from GlobalContext. Koin is
 * stopped after each test so the next application start can start it again.
 */
package com.talsavio.orchestrator.presentation.ui.debug

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.presentation.ui.debug.ui.DebugUISettingsActivity
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.d.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The debug UI settings screen, which no screen of the app opens: it is started by name, as the manifest declares
 * it. Forcing a server version there is what the feature checks then answer by.
 */
@RunWith(RobolectricTestRunner::class)
class DebugUISettingsTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Lays the list out at a fixed size so that the rows up to the wanted position are bound.
     * findViewHolderForAdapterPosition is null for an unbound row, and the !! then fails the test.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aForcedServerVersionDecidesTheFeatures() {
        GlobalContext.get().get<LoginTypeSource>().loginType = LoginType.OnPremiseBasic // the version is forced for on-premise servers
        val features = GlobalContext.get().get<OrchestratorSupportFeatureManager>()
        // Before anything is forced, folders are unsupported, which gives the later check
        // something to change.
        assertFalse(features.supportsFolders())
        val activity = Robolectric.buildActivity(DebugUISettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)!!
        // The force-version item is the last row.
        val forceVersion = list.adapter!!.itemCount - 1

        row(list, forceVersion).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEditText(dialog.window!!.decorView)!!.setText("2021.10")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // The same manager instance now answers true, so it reads the forced version on each call.
        assertTrue(features.supportsFolders())
        assertEquals("Forcing Version 2021.10", row(list, forceVersion).findViewById<TextView>(R.id.titleTextView)!!.text.toString())
    }

    @Test
    fun savingAForcedVersionLeavesTheSwitchesAsStored() {
        val store = GlobalContext.get().get<SettingsStore>()
        val prefs = GlobalContext.get().get<AppSettings>()
        // Reads the seven stored switches from the settings store and AppSettings.
        fun switches() = listOf(store.isBetaEnabled, store.isShowHints, store.isShowTips, store.isAutoRefresh,
            store.isRememberLogin, prefs.isOnPremIdentityServerBypassEnabled(), store.isOfflineMode)
        val before = switches()
        val activity = Robolectric.buildActivity(DebugUISettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)!!

        row(list, list.adapter!!.itemCount - 1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEditText(dialog.window!!.decorView)!!.setText("2018.4")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The comparison comes only after the rows are bound again, so it checks that the stored
        // values survive the rebind as well.
        row(list, 0) // the refreshed rows are bound again

        assertEquals(before, switches())
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null when the tree
     * has none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
