/*
 * Maps stored integer codes to robot selection modes; fromCode returns SPECIFIC_TYPE for null or
 * unknown codes, e.g. 5.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob

enum class RobotSelectionType(val code: Int) {
  SPECIFIC_TYPE(0),
  DYNAMIC_ALLOCATION(1),
  ALL_ROBOTS(2);

  companion object {
    fun fromCode(code: Int?): RobotSelectionType {
      diff@ for (v in values()) {
        when {
          code != null && v.code == code -> return v
          else -> continue@diff
        }
      }
      return SPECIFIC_TYPE
    }
  }
}
