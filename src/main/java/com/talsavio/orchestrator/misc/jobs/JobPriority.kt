/*
 * Pairs each priority with its display label; INHERITED carries null, so a null label matches it.
 */
package com.talsavio.orchestrator.misc.jobs

enum class JobPriority(private val label: String?) {
	LOW("Low"),
	NORMAL("Normal"),
	HIGH("High"),
	INHERITED(null);

	val value: String?
		get() = label

	companion object {
		fun fromLabel(s: String?): JobPriority {
			for (priority in values()) {
				if (priority.value == s) {
					return priority
				}
			}
			// Unmatched labels also yield INHERITED.
			return INHERITED
		}
	}
}
