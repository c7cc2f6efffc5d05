/*
 * Checks the OData paging parameters that QueuesPagingSource and MachineLicenseDataSource send,
 * using MockWebServer to capture requests. api() starts the server and Koin, with a stubbed
 * analytics gateway, and returns an API whose callbacks run on the main looper. It must be called
 * once per test, and tearDown shuts both down. Each test queues responses, triggers the first load
 * and waits for it with idleUntilLoaded, then asks for the next page and reads the recorded
 * request URL.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.state.QueuesStore
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Lists load a first page of 20 rows, then pages of 10 that skip the rows already shown, with the same search and sort. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueuesPagingTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun firstPageIsTwentyRowsThenTenAfterThem() {
        // Responses are served in the order queued: 20 rows for the first request, then 10.
        server.enqueue(MockResponse().setBody(page(20)))
        server.enqueue(MockResponse().setBody(page(10)))
        val source = QueuesPagingSource(api(), stub(QueuesStore::class.java))

        // The first load is made with no sort, filter or other arguments.
        source.loadInitial2(null, null, null, null)
        // takeRequest waits up to five seconds, and the !! fails the test if no request arrived.
        val first = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        // The second request expects $skip 20, the number of rows in the first page, so the first
        // page must be handled before the next load.
        idleUntilLoaded(source)
        source.loadAfterQueues()
        val second = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!

        // The backslash keeps Kotlin from reading $top and $skip as string templates.
        assertEquals(listOf("20", "0"), listOf(first.queryParameter("\$top"), first.queryParameter("\$skip")))
        assertEquals(listOf("10", "20"), listOf(second.queryParameter("\$top"), second.queryParameter("\$skip")))
    }

    /** A licence list asks for its further pages with the search and the sort of its first page. */
    @Test
    fun furtherLicencePageKeepsTheSearchAndTheSort() {
        // Empty pages are enough, since only the second request's URL is checked.
        server.enqueue(MockResponse().setBody(page(0)))
        server.enqueue(MockResponse().setBody(page(0)))
        val source = MachineLicenseDataSource(api())

        // The first argument is expected to come back as $orderby and the second as $filter.
        source.loadInitial2("MachineName asc", "contains(MachineName,'WKS')", null, null)
        // Only consumes the first request. Its URL is not checked.
        server.takeRequest(5, TimeUnit.SECONDS)
        idleUntilLoaded(source)
        source.loadMore()
        val second = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!

        assertEquals(listOf("contains(MachineName,'WKS')", "MachineName asc"), listOf(second.queryParameter("\$filter"), second.queryParameter("\$orderby")))
    }

    private fun api(): OrchestratorODataApi {
        server.start()
        startKoin { modules(module { single { stub(AnalyticsGateway::class.java) } }) }
        return Retrofit.Builder().baseUrl(server.url("/"))
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create()).build()
            .create(OrchestratorODataApi::class.java)
    }

    private fun idleUntilLoaded(source: PagedDataSource<*>) {
        // Up to 500 rounds of idling plus a 10 ms sleep. Unlike an assertion, it returns silently
        // if the fetch state never gets a value, and the next takeRequest then times out instead.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.getFetchStateData().value != null) return
            Thread.sleep(10)
        }
    }

    /**
     * Every method of the proxy returns null.
     */
    private fun <T> stub(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })

    /**
     * page(2) gives {"value":[{"Id":1,"Name":"Queue 1"},{"Id":2,"Name":"Queue 2"}]}, and page(0)
     * gives {"value":[]}.
     */
    private fun page(rows: Int) =
        (1..rows).joinToString(",", "{\"value\":[", "]}") { "{\"Id\":$it,\"Name\":\"Queue $it\"}" }
}
