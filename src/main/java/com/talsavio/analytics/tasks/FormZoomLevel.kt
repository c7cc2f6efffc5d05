/*
 * Zoom level of a task or action form; its label becomes the "Level" property of
 * TaskFormZoomEvent.
 */
package com.talsavio.analytics.tasks

enum class FormZoomLevel(val label: String) {

    ONE_X("1x"),
    TWO_X("2x")

}
