/*
 * Feeds the same inputs to the package's validate, which returns an AddQueueValidationResult, and
 * to isValid, which returns a Boolean, so the save button's state and an accepted submit cannot
 * disagree. It also checks that an edit matching the loaded queue is valid but not saveable.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.addqueue.QueueFormMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The add/edit queue form's rules: the save button (validate) and submit (isValid) agree. */
class AddQueueRulesTest {
    private val process = ReleaseValue(name = "Invoice Processing", id = 1)

    /**
     * Fixes every input but the risk switch and its hours; the last argument is the form as
     * opened, here an empty AddQueueInfo.
     */
    private fun validate(riskOn: Boolean, riskHours: Int, mode: QueueFormMode = QueueFormMode.ADD_QUEUE) =
        validate(mode, "Invoices", null, false, true, 1, true, process, 0, 2, riskOn, 0, riskHours, AddQueueInfo())

    private fun isValid(riskOn: Boolean, riskHours: Int) =
        isValid("Invoices", null, true, 1, true, process, 0, 2, riskOn, 0, riskHours)

    @Test
    fun riskLongerThanTheSlaBlocksSubmitOnlyWhileRiskIsOn() {
        assertEquals(AddQueueValidationResult.VALID_ADD_QUEUE_INPUTS, validate(riskOn = false, riskHours = 5))
        assertTrue(isValid(riskOn = false, riskHours = 5))

        assertEquals(AddQueueValidationResult.UPDATE_SLA, validate(riskOn = true, riskHours = 5))
        assertFalse(isValid(riskOn = true, riskHours = 5))
    }

    @Test
    fun anUnchangedEditCannotBeSaved() {
        // The queue as loaded; validate compares the current inputs with it, so identical values
        // give the DISABLED result and a new name gives the enabled one.
        val opened = AddQueueInfo(QueueFormMode.EDIT_QUEUE, "Invoices", null, false, true, 1, true, process, 0, 2, false, 0, 1)

        val unchanged = validate(QueueFormMode.EDIT_QUEUE, "Invoices", null, false, true, 1, true, process, 0, 2, false, 0, 1, opened)
        val renamed = validate(QueueFormMode.EDIT_QUEUE, "Invoices 2", null, false, true, 1, true, process, 0, 2, false, 0, 1, opened)

        assertEquals(AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS_DISABLED, unchanged)
        assertEquals(AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS, renamed)
    }
}
