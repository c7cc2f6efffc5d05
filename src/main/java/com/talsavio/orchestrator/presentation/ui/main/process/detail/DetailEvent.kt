/*
 * Detail events carry either an integer position or a release value.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.detail

import com.talsavio.orchestrator.data.model.ReleaseValue

sealed class DetailEvent {
    class PositionEvent(val position: Int) : DetailEvent()
    class ReleaseEvent(val releaseValue: ReleaseValue) : DetailEvent()
}
