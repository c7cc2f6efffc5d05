// Stand-in for Task.await() of kotlinx-coroutines-play-services: that library is compiled against Play services'
// Task, which is not on Maven Central, and Kotlin cannot link it to the stand-in Task in stubs/. The stand-in
// Task is complete from the start, so awaiting it returns its result or throws the exception that failed it.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task

@Suppress("RedundantSuspendModifier")
suspend fun <T> Task<T>.await(): T {
    val exception = exception
    if (exception != null) throw exception
    return result
}
