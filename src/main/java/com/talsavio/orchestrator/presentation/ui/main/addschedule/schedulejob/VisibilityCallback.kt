/*
 * Single-method listener told whether its target may currently be visible.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

interface VisibilityCallback {

    fun onVisibilityChanged(canBeVisible: Boolean)

}
