/*
 * Holds the values of the queue form, every one nullable apart from the mode, and compares a
 * candidate set of values against them. validate() calls isChanged() in edit mode to decide
 * whether the edit inputs count as changed, and AddQueueFormItems reads the fields to build its
 * rows. isChanged() joins the basic field checks with matchesEditState(), which compares the
 * process, SLA and risk values only while the passed isSlaEnabled is not false.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.addqueue.QueueFormMode

data class AddQueueInfo(
        var mode: QueueFormMode = QueueFormMode.ADD_QUEUE,
        var name: String? = null,
        var description: String? = null,
        var isUniqueReference: Boolean? = null,
        var shouldAutoRetry: Boolean? = null,
        var maxRetries: Int? = null,
        var isSlaEnabled: Boolean? = null,
        var process: ReleaseValue? = null,
        var slaDays: Int? = null,
        var slaHours: Int? = null,
        var isRiskEnabled: Boolean? = null,
        var riskDays: Int? = null,
        var riskHours: Int? = null
        ) {

    /**
     * Returns true as soon as one compared value differs, and the || operator skips the remaining
     * checks. A difference in an SLA field that matchesEditState() ignores does not count as a
     * change.
     */
    fun isChanged(
        mode: QueueFormMode,
        name: String?,
        description: String?,
        isUniqueReference: Boolean?,
        shouldAutoRetry: Boolean?,
        maxRetries: Int?,
        isSlaEnabled: Boolean?,
        process: ReleaseValue?,
        slaDays: Int?,
        slaHours: Int?,
        isRiskEnabled: Boolean?,
        riskDays: Int?,
        riskHours: Int?
    ): Boolean {
        return !matchesMode(mode)
            || !matchesName(name)
            || !matchesDescription(description)
            || !matchesUniqueReference(isUniqueReference)
            || !matchesShouldAutoRetry(shouldAutoRetry)
            || !matchesMaxRetries(maxRetries)
            || !matchesEditState(isSlaEnabled, process, slaDays, slaHours, isRiskEnabled, riskDays, riskHours)
    }

    private fun matchesMode(mode: QueueFormMode) = mode == this.mode

    private fun matchesName(name: String?) = name == this.name

    // A null and an empty description count as the same value
    private fun matchesDescription(description: String?) =
     if (description.isNullOrEmpty() && this.description.isNullOrEmpty()) true else description == this.description

    private fun matchesUniqueReference(isUniqueReference: Boolean?) = isUniqueReference == this.isUniqueReference

    private fun matchesShouldAutoRetry(shouldAutoRetry: Boolean?) = shouldAutoRetry == this.shouldAutoRetry

    private fun matchesMaxRetries(maxRetries: Int?) = maxRetries == this.maxRetries

    /**
     * When the passed isSlaEnabled is false, only the enabled flag itself is compared. For
     * example, a stored slaDays of 2 and a passed slaDays of 5 still match if both flags are
     * false. A null flag is not false, so all fields are compared in that case.
     */
    fun matchesEditState(
        isSlaEnabled: Boolean?,
        process: ReleaseValue?,
        slaDays: Int?,
        slaHours: Int?,
        isRiskEnabled: Boolean?,
        riskDays: Int?,
        riskHours: Int?
    ) = matchesSlaEnabled(isSlaEnabled)
            && matchesProcess(isSlaEnabled, process)
            && matchesSlaDays(isSlaEnabled, slaDays)
            && matchesSlaHours(isSlaEnabled, slaHours)
            && matchesRiskEnabled(isSlaEnabled, isRiskEnabled)
            && matchesRiskDays(isSlaEnabled, riskDays)
            && matchesRiskHours(isSlaEnabled, riskHours)

    private fun matchesSlaEnabled(isSlaEnabled: Boolean?) = isSlaEnabled == this.isSlaEnabled

    /**
     * A stored process of null never matches unless the passed flag is false. With SLA on, or with
     * the flag null, a null stored process always counts as changed.
     */
    private fun matchesProcess(isSlaEnabled: Boolean?, process: ReleaseValue?) =
            isSlaEnabled == false || (this.process != null && this.process == process)

    private fun matchesSlaDays(isSlaEnabled: Boolean?, slaDays: Int?) =
            isSlaEnabled == false || slaDays == this.slaDays

    private fun matchesSlaHours(isSlaEnabled: Boolean?, slaHours: Int?) =
            isSlaEnabled == false || slaHours == this.slaHours

    private fun matchesRiskEnabled(isSlaEnabled: Boolean?, isRiskEnabled: Boolean?) =
            isSlaEnabled == false || isRiskEnabled == this.isRiskEnabled

    private fun matchesRiskDays(isSlaEnabled: Boolean?, riskDays: Int?) =
            isSlaEnabled == false || riskDays == this.riskDays

    private fun matchesRiskHours(isSlaEnabled: Boolean?, riskHours: Int?) =
            isSlaEnabled == false || riskHours == this.riskHours

    /**
     * Passes the four stored durations, nulls included, straight to computeSlaProgress().
     */
    fun computeTotalSla(): Int = computeSlaProgress(slaDays, slaHours, riskDays, riskHours)
}
