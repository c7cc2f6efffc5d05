/*
 * Declares Rx streams for a size, start, range, count and integer item list, with setters for the
 * start, end, range and items.
 */
package com.talsavio.orchestrator.state

import io.reactivex.rxjava3.core.Observable

interface SelectionState {
    fun observeSize(): Observable<Int>
    fun observeStart(): Observable<Int>
    fun observeRange(): Observable<Pair<Int, Int>>
    fun observeCount(): Observable<Int>
    fun observeItems(): Observable<List<Int>>

    fun setStart(start: Int)
    fun setEnd(end: Int)
    fun setRange(start: Int, end: Int)
    fun setItems(items: List<Int>)
    fun removeItem(item: Int)
}
