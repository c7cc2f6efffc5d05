/*
 * A MediatorLiveData that gives each value to each subscribed observer at most once, so
 * resubscribing does not replay the last value. observe wraps each observer in a
 * MutableEventObserver and keeps the wrapper in a set. setValue marks every wrapper pending before
 * dispatch, and a wrapper forwards a change only while it is pending, then clears the mark.
 */
package com.talsavio.orchestrator.misc.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MediatorLiveData

class SingleMutableLiveEvent<T> : MediatorLiveData<T>() {

    private val observers: androidx.collection.ArraySet<MutableEventObserver<in T>> = androidx.collection.ArraySet()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val liveEventObserver = MutableEventObserver(observer)
        observers.add(liveEventObserver)
        super.observe(owner, liveEventObserver)
    }

    /**
     * Callers usually pass their own observer rather than the wrapper, so the set lookup misses.
     * The matching wrapper is then found through its inner observer and removed from both the set
     * and LiveData.
     */
    override fun removeObserver(observer: Observer<in T>) {
        if (observers.remove(observer)) {
            super.removeObserver(observer)
        } else {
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

    override fun setValue(t: T?) {
        for (observer in observers) {
            observer.markPending()
        }
        super.setValue(t)
    }

    private class MutableEventObserver<T>(val observer: Observer<in T>) : Observer<T> {
        private var dispatchPending = false

        fun markPending() {
            dispatchPending = true
        }

        override fun onChanged(t: T) {
            if (dispatchPending) {
                dispatchPending = false
                observer.onChanged(t)
            }
        }
    }
}
