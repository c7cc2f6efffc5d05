package com.talsavio.orchestrator.misc.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.x

/**
 * An observable that delivers to each observer only values set while that observer is subscribed,
 * each at most once, so a value is not delivered again when an observer resubscribes
 * (for example after a configuration change).
 */
class SingleLiveEvent<T> : x<T>() {

    /**
     * Wrappers registered through observe; o flags each of them and n removes them.
     */
    private val observers: g.b.b<LiveEventObserver<in T>> = g.b.b()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val liveEventObserver = LiveEventObserver(observer)
        observers.add(liveEventObserver)
        super.observe(owner, liveEventObserver)
    }

    override fun n(observer: Observer<in T>) {
        super.n(observer)
        // The set holds wrappers, so when removing the given observer misses, the wrapper whose
        // observer equals it is removed instead, stopping at the first match.
        if (!observers.remove(observer)) {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val liveEventObserver = iterator.next()
                if (liveEventObserver.observer == observer) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * Every wrapper is flagged before super.o runs, so an onChanged call reaching a wrapper during
     * that call passes the gate.
     */
    override fun o(t: T) {
        for (observer in observers) {
            observer.markPending()
        }
        super.o(t)
    }

    private class LiveEventObserver<T>(val observer: Observer<in T>) : Observer<T> {
        private var dispatchPending = false

        fun markPending() {
            dispatchPending = true
        }

        /**
         * The flag is cleared before forwarding, so each o call is forwarded at most once per
         * wrapper.
         */
        override fun onChanged(t: T) {
            if (dispatchPending) {
                dispatchPending = false
                observer.onChanged(t)
            }
        }
    }
}
