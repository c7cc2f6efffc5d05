package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

/**
 * Holds stop job after settings
 */
data class StopJobAfter(
    var isEnabled: Boolean = false,
    var stopJobAfterType: StopJobAfterType = StopJobAfterType.SoftStop(),
    var numberOfMinutes: Int = 0,
    var numberOfHours: Int = 0,
    var numberOfDays: Int = 0,
    var daysLabelText: String = StopJobAfterLabels.dayLabel(numberOfDays),
    var hoursMinutesLabelText: String = formatLabel(numberOfHours, numberOfMinutes)
) {
    companion object {
        /** Formats the hour and minute labels shown for the supplied duration. */
        fun formatLabel(numberOfHours: Int, numberOfMinutes: Int): String {
            val hourLabel = StopJobAfterLabels.hourLabel(numberOfHours)
            val minuteLabel = StopJobAfterLabels.minuteLabel(numberOfMinutes)
            // The hour label comes first and the minute label second, joined by one space.
            // setHoursAndMinutes builds the same text, so both must stay in step for equals to
            // match.
            return String.format("%s %s", hourLabel, minuteLabel)
        }
    }

    /**
     * Returns the total configured time as seconds.
     *
     * @return seconds computed from the configured days, hours, and minutes
     */
    fun getTotalSeconds(): Int = numberOfDays * 86400 + numberOfHours * 3600 + numberOfMinutes * 60

    /**
     * Returns the summary label text shown in the choose-period row.
     *
     * @return combined days, hours, and minutes label
     */
    fun getLabelText(): String = String.format("%s %s", this.daysLabelText, this.hoursMinutesLabelText)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or an object of another runtime class is never equal.
        if (javaClass != other?.javaClass) return false

        // Kill and SoftStop are plain classes, so two SoftStop() instances are different objects.
        // The type is therefore compared by class below.
        other as StopJobAfter

        // The stop type is compared by its kind, not by instance.
        return other.isEnabled == isEnabled &&
            other.numberOfMinutes == numberOfMinutes &&
            other.numberOfHours == numberOfHours &&
            other.numberOfDays == numberOfDays &&
            other.daysLabelText == daysLabelText &&
            other.hoursMinutesLabelText == hoursMinutesLabelText &&
            other.stopJobAfterType.javaClass == stopJobAfterType.javaClass
    }

    /**
     * Resets the feature values.
     */
    fun reset() {
        this.isEnabled = false
        // A new instance still equals a stored SoftStop, because equals compares the type's class.
        this.stopJobAfterType = StopJobAfterType.SoftStop()
        this.numberOfMinutes = 0
        this.numberOfHours = 0
        this.numberOfDays = 0
        this.daysLabelText = StopJobAfterLabels.dayLabel(0)
        // Runs after hours and minutes are zeroed, so the label shows 0 hours and 0 minutes.
        this.hoursMinutesLabelText = formatLabel(numberOfHours, numberOfMinutes)
    }
}
