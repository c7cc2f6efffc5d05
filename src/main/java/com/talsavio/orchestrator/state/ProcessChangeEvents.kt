/*
 * Contract for broadcasting process updates, carried as a ReleaseValue, and process removals,
 * carried as an id, each with an observe stream.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.ReleaseValue
import io.reactivex.rxjava3.core.Observable

interface ProcessChangeEvents {
    fun notifyProcessUpdated(releaseValue: ReleaseValue)
    fun observeProcessRemoved(): Observable<Int>
    fun notifyProcessRemoved(processId: Int)
    fun observeProcessUpdated(): Observable<ReleaseValue>
}
