/*
 * Drives BiometricAuthRequiredLifecycleObserver by hand, with onStop and onStart calls on a bare
 * lifecycle owner. Robolectric's system clock is moved between those calls, and the test counts
 * how often the observer asks for biometric sign-in. instrumentedPackages loads the biometric
 * package through Robolectric's instrumentation, so the observer's clock reads see the advanced
 * time.
 */
package com.talsavio.orchestrator.app

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.talsavio.orchestrator.app.biometric.BiometricAuthEnabledProvider
import com.talsavio.orchestrator.app.biometric.BiometricAuthRequiredLifecycleObserver
import com.talsavio.orchestrator.app.biometric.BiometricAuthRequiredListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Back in the foreground a minute or more after leaving it, biometric sign-in is asked for again when enabled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talsavio.orchestrator.app.biometric"])
class BiometricRelockTest {
    private var required = 0
    private var enabled = true
    private val observer = BiometricAuthRequiredLifecycleObserver(
        object : BiometricAuthEnabledProvider { override fun isBiometricAuthEnabled() = enabled },
        object : BiometricAuthRequiredListener { override fun onBiometricAuthRequired() { required++ } },
    )
    /**
     * The registry is never moved between states. The observer's callbacks are called directly
     * instead.
     */
    private val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }

    private fun backAfter(seconds: Long) {
        // The clock moves only between onStop and onStart, so the gap the observer sees is exactly
        // the given number of seconds.
        observer.onStop(owner)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        observer.onStart(owner)
    }

    @Test
    fun asksAgainOnlyAfterAMinute() {
        // The first onStart has no earlier stop and must not ask by itself.
        observer.onStart(owner)
        backAfter(59)
        assertEquals(0, required)
        // 60 s is the first gap that asks, so the one-minute limit is inclusive: 59 s gives 0
        // requests and 60 s gives 1.
        backAfter(60)
        assertEquals(1, required)
        enabled = false
        // With biometrics disabled, even a 120 s gap asks for nothing, so the count stays at 1.
        backAfter(120)
        assertEquals(1, required)
    }
}
