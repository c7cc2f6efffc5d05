/*
 * Checks that the trigger editor works on its own copy of the trigger. `ScheduleTriggerViewModel`
 * reads the trigger already set in `AddScheduleStoreImpl`, and the test then changes a day and the
 * time through the editor. After `updateDirtyState`, the store still holds the original trigger
 * while the editor reports that leaving should ask for confirmation. Collaborators the test does
 * not care about are dynamic-proxy stubs.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.app.Application
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerViewModel
import com.talsavio.orchestrator.state.AddScheduleStoreImpl
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Edits in the trigger editor reach the stored trigger only on save; leaving with edits asks to discard them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TriggerEditorLeaveTest {
    @Test
    fun editsStayOutOfTheStoredTriggerUntilSaved() {
        // The store must hold a trigger before the editor is created so the editor has one to
        // start from.
        val store = AddScheduleStoreImpl(stub(WebSettingsProvider::class.java))
        store.setScheduleJobTrigger(ScheduleJobTrigger(triggerType = ScheduleFrequency.WEEKLY, daysOfWeek = arrayListOf(DayOfWeek.Monday())))
        val editor = ScheduleTriggerViewModel(store, stub(FeatureSet2::class.java), stub(WebSettingsProvider::class.java))

        editor.setDayOfWeekChecked(DayOfWeek.Tuesday(), true)
        editor.setTimeOfDay(7, 30)
        // Compares the edited values with the stored trigger, which is what sets the
        // discard-confirmation flag.
        editor.updateDirtyState()

        // The trigger set at the start guarantees a value, hence the `!!`.
        val stored = store.getScheduleJobTrigger().value!!
        assertEquals(listOf("MON"), stored.daysOfWeek.map { it.dayCode })
        // The stored `daily` still equals a default trigger's, so the 7:30 time set in the editor
        // did not reach the store.
        assertEquals(ScheduleJobTrigger().daily, stored.daily)
        assertTrue(editor.shouldShowDiscardConfirmation.value == true)
    }

    /**
     * Creates a `java.lang.reflect.Proxy` for the interface `type`. Every call returns false when
     * the method returns a primitive boolean, an empty string when it returns `String`, and null
     * otherwise.
     */
    private fun <T> stub(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                String::class.java -> ""
                else -> null
            }
        })
}
