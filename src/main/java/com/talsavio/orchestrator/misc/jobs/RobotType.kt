/*
 * Maps robot-type labels to constants; STUDIO's label is "Development", so lookups must pass that
 * string to get STUDIO.
 */
package com.talsavio.orchestrator.misc.jobs

enum class RobotType(private val label: String) {
	UNATTENDED("Unattended"),
	NON_PRODUCTION("NonProduction"),
	HEADLESS("Headless"),
	TEST_AUTOMATION("TestAutomation"),
	STUDIO("Development");

	val value: String
		get() = label

	companion object {
		fun fromLabel(s: String?): RobotType {
			for (robotType in values()) {
				if (robotType.value == s) {
					return robotType
				}
			}
			// Null or unknown labels default to UNATTENDED, so the lookup never fails.
			return UNATTENDED
		}
	}
}
