/*
 * Checks how NotificationRouter turns launch intents into a pending destination. The feature set
 * and analytics are proxies that answer false for Boolean methods and null for all others. Three
 * routes are covered: a push tap carries eventType and tenantName extras, a shortcut carries an
 * action name with eventType INTERNAL, and an Assistant query is a VIEW deep link with a
 * featureName parameter. Only the Assistant test registers the feature set in Koin.
 */
package com.talsavio.orchestrator.misc.eventmap

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.appactions.AppActionType
import com.talsavio.orchestrator.repository.ShortcutAction
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Launch intents (push taps, shortcuts, Assistant queries) become the screen the app opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationRouterTest {
    private val features = stub(FeatureSet2::class.java)
    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh router and no
     * pending destination.
     */
    private val router = NotificationRouter(features, stub(AnalyticsGateway::class.java))

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pushTapOpensTheScreenOfItsEventForItsTenant() {
        // A failed queue-item event leads to the queues screen, with the tenant kept on the event.
        router.handleIntent(Intent().putExtra("eventType", "queueItem.transactionFailed").putExtra("tenantName", "acme"))

        val destination = router.pendingDestination!!
        assertEquals(Screen.QUEUES, destination.screen)
        assertEquals("acme", destination.notificationEvent.tenantName)
    }

    @Test
    fun shortcutToStartAJobOpensJobs() {
        router.handleIntent(Intent(ShortcutAction.OPEN_START_JOB.actionName).putExtra("eventType", "INTERNAL"))

        assertEquals(Screen.JOBS, router.pendingDestination?.screen)
    }

    @Test
    fun assistantAskingForTasksOpensTasks() {
        startKoin { modules(module { single { features } }) }

        // The encoded %20 decodes to "my tasks", which the test expects to lead to the tasks
        // screen by way of the quick-actions type.
        router.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("orchestrator://open?featureName=my%20tasks")))

        val destination = router.pendingDestination!!
        assertEquals(AppActionType.OPEN_QUICK_ACTIONS, destination.appActionType)
        assertEquals(Screen.TASKS, destination.screen)
    }

    @Test
    fun intentWithoutEventOrActionOpensNothing() {
        // A tenant alone, with no event type or action, yields no destination.
        router.handleIntent(Intent().putExtra("tenantName", "acme"))

        assertNull(router.pendingDestination)
    }

    /**
     * Boolean primitives get false and all other results null, so a method returning another
     * primitive type cannot be stubbed this way.
     */
    private fun <T> stub(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        })
}
