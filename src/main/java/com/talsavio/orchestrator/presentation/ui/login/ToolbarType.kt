/*
 * Chooses the login toolbar's theme and background color.
 */
package com.talsavio.orchestrator.presentation.ui.login

enum class ToolbarType { WHITE, BLUE }
