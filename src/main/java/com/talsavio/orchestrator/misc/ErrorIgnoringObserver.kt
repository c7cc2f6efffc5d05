package com.talsavio.orchestrator.misc

/**
 * Abstract class for subscribers to override [onError] method and implement onNext one, to ignore errors
 */
abstract class ErrorIgnoringObserver<T> : io.reactivex.rxjava3.observers.DisposableObserver<T>() {

    /**
     * Notifies the Observer that the [Flowable]/[io.reactivex.Observable] has finished sending push-based notifications.
     *
     *
     * The [Flowable]/[io.reactivex.Observable] will not call this method if it calls [onError].
     */
    override fun onComplete() {
        // Do nothing on complete (to "call" this method without specifying empty body).
    }

    /**
     * Notifies the Observer that the [Flowable]/[io.reactivex.Observable] has experienced an error condition.
     *
     *
     * If the [Flowable]/[io.reactivex.Observable] calls this method, it will not thereafter call [onNext] or [onComplete].
     *
     * @param e the exception encountered by the [Flowable]
     */
    override fun onError(e: Throwable) {
        // Do nothing on error
    }
}
