package com.talsavio.orchestrator.misc.extensions

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.jobs.RobotType

/**
 * @param isAlternateString a property that's utilized to represent that [StringRes] is alternate to the [RobotType]
 *                          desired string mapping. For example: [StringRes] for [RobotType.STUDIO] can be used to
 *                          represent either STUDIO or TEST_AUTOMATOR, as [RobotType.STUDIO] is generally mapped as
 *                          the default, so passing isAlternateString = true represents the alternate String mapping
 *                          returned as TEST_AUTOMATOR instead of STUDIO.
 */
@StringRes
fun RobotType.determineStringResForJobType(isAlternateString: Boolean): Int {
    // Exhaustive when, so every RobotType must have a string resource here.
    return when(this) {
        RobotType.UNATTENDED -> R.string.Unattended
        RobotType.NON_PRODUCTION -> R.string.NonProduction
        RobotType.HEADLESS -> R.string.Headless
        // Only STUDIO has an alternate string; isAlternateString is ignored for every other type.
        // True gives TestAutomator, false gives Studio.
        RobotType.STUDIO -> if (isAlternateString) R.string.TestAutomator else R.string.Studio
        RobotType.TEST_AUTOMATION -> R.string.TestAutomation
    }
}
