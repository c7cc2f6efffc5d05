/*
 * Drives the queue trigger's activation screen through a real fragment in a Robolectric activity.
 * Koin is started with a single `AddScheduleStore` that the test keeps a reference to, so whatever
 * the fragment saves can be read back directly. `openAndType` attaches the fragment, lays out its
 * list and types into the first row. Each test then calls `saveConditions` and inspects the store.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition

import android.app.Application
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.OrchestratorSettingsManagerImpl
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.AddScheduleStoreImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The queue trigger's activation screen stores its counts only on save, and only when each lies in 1..10000. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TriggerConditionsFragmentTest {
    /**
     * The same instance is handed to Koin below, so the fragment writes to the store the
     * assertions read.
     */
    private val store: AddScheduleStore = AddScheduleStoreImpl(OrchestratorSettingsManagerImpl())

    @Before
    fun setUp() {
        // The fragment gets its store from Koin, so the context must be started before the
        // fragment is created.
        startKoin { modules(module { single { store } }) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Attaches a new `TriggerConditionsFragment`, types `threshold` into its first row and returns
     * the fragment.
     */
    private fun openAndType(threshold: String): TriggerConditionsFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TriggerConditionsFragment.newInstance()
        // `commitNow` runs the transaction at once, so the fragment's view exists on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        // Without a measure and layout pass the RecyclerView has no view holders, and the lookup
        // below would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Row 0 is the threshold row: the expected `TriggerConditions(25, 1, 1)` puts the typed 25
        // first.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.inputTextEditText)!!.setText(threshold)
        // Runs the work queued on the main thread by the text change before the caller saves.
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun saveStoresTheEditedCounts() {
        openAndType("25").saveConditions()
        // Only the threshold was typed, so the other two counts stay at 1.
        assertEquals(TriggerConditions(25, 1, 1), store.getTriggerConditions().value)
    }

    @Test
    fun outOfRangeCountIsNotStored() {
        openAndType("0").saveConditions()
        // 0 is outside 1..10000, so saving leaves the store's value null.
        assertNull(store.getTriggerConditions().value)
    }
}
