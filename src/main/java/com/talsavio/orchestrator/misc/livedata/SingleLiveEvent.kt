package com.talsavio.orchestrator.misc.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData

/**
 * An observable that delivers to each observer only values set while that observer is subscribed,
 * each at most once, so a value is not delivered again when an observer resubscribes
 * (for example after a configuration change).
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Wrappers registered through observe; o flags each of them and n removes them.
     */
    private val observers: androidx.collection.ArraySet<LiveEventObserver<in T>> = androidx.collection.ArraySet()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val liveEventObserver = LiveEventObserver(observer)
        observers.add(liveEventObserver)
        super.observe(owner, liveEventObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        // The set holds wrappers, so when removing the given observer misses, the wrapper whose
        // observer equals it is removed instead, stopping at the first match.
        if (!observers.remove(observer)) {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val liveEventObserver = iterator.next()
                if (liveEventObserver.observer == observer) {
                    iterator.remove()
                    super.removeObserver(liveEventObserver)
                    break
                }
            }
        }
    }

    /**
     * Every wrapper is flagged before super.o runs, so an onChanged call reaching a wrapper during
     * that call passes the gate.
     */
    override fun setValue(t: T?) {
        for (observer in observers) {
            observer.markPending()
        }
        super.setValue(t)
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
