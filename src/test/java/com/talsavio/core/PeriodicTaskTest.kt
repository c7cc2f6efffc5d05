/*
 * Checks PeriodicTask against Robolectric's paused main looper. Time is advanced by hand, and the
 * test counts how often the block has run. It expects one run per 1000 ms delay and no runs once
 * stop() has been called.
 */
package com.talsavio.core

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeriodicTaskTest {
    @Test
    fun repeatsEveryDelayUntilStopped() {
        var runs = 0
        val task = PeriodicTask(1000)
        task.start { runs++ }
        val looper = shadowOf(Looper.getMainLooper())

        // Expecting 3 runs after 3500 ms means the first run comes one delay after start, not at
        // once: the runs fall at 1000, 2000 and 3000 ms, and the extra half delay keeps the check
        // off a boundary.
        looper.idleFor(Duration.ofMillis(3500))
        assertEquals(3, runs)

        task.stop()
        // Another 3000 ms would hold three more runs, so the count staying at 3 shows that stop()
        // cancelled every pending run.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(3, runs)
    }
}
