/*
 * Runs the schedule list, schedule save, schedule disable and job start paths against a StubServer
 * over a real HTTP stack. setUp starts the server and builds an OkHttp client. Its UrlInterceptor
 * is set to the server's address and its AuthHeaderInterceptor reads a token store. setUp signs in
 * once through AccountApi and stores the token, then registers the application and the Jobs and
 * Resource APIs in Koin. Tests call the view models or APIs, wait on LiveData with await, and
 * compare the server's rows. tearDown stops the server and Koin.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.Parameter
import com.talsavio.orchestrator.data.model.StartJobRequest
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.data.model.response.SchedulesResponse
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.QueueFilter
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleListViewModel
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.build
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.IntInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.event.createStartJobRequest
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.QueuesStore
import com.talsavio.orchestrator.state.ScheduleStore
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** Listing, saving and disabling schedules, and starting a job with typed arguments, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleActionsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer()
    /**
     * Set in setUp. Each test creates the API interfaces it needs from it.
     */
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        val baseUrl = server.start(0)
        val token = AuthTokenStore()
        val loginType = object : LoginTypeSource {
            override var loginType = LoginType.OnPremiseBasic
            override fun clear() {}
        }
        // setUrl gives the interceptor the stub server's address, while Retrofit's own base stays
        // the localhost placeholder.
        val client = OkHttpClient.Builder()
            .addInterceptor(UrlInterceptor(loginType, AppEnvironment(app)).apply { setUrl(baseUrl) })
            .addInterceptor(AuthHeaderInterceptor(token, stub(FeatureSet2::class.java)))
            .build()
        retrofit = Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
        // The sign-in runs synchronously. The !! fails setUp if the server returns no token.
        token.setAccessToken(retrofit.create(AccountApi::class.java)
            .authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()?.result!!)
        startKoin {
            modules(module {
                // Provides the application and two APIs to code that resolves them from Koin
                // rather than taking them as arguments.
                single { app }
                single { retrofit.create(JobsApi::class.java) }
                single { retrofit.create(ResourceApi::class.java) }
            })
        }
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun schedulesListShowsTheServersSchedules() {
        // The view model is built from a real schedule data source and a ScheduleViewModel3, plus
        // a FilterProvider whose only real member is getFilter.
        val list = ScheduleListViewModel(ScheduleDataSource(retrofit.create(OrchestratorODataApi::class.java)),
            ScheduleViewModel3(retrofit.create(ProcessScheduleApi::class.java), ScheduleStore(), ScheduleStore()),
            object : FilterProvider by stub(FilterProvider::class.java) {
                // Each getFilter call returns a new QueueFilter built on stubs, whatever the list
                // type.
                override fun getFilter(filterType: ListPageType) = QueueFilter(stub(WebSettingsProvider::class.java), stub(FeatureSet2::class.java))
            }, stub(FeatureSet2::class.java))
        // An empty forever-observer keeps the list LiveData active, so await can see its value.
        list.scheduleListLiveData.observeForever { }

        list.refreshScheduleData()

        // The first non-null value is expected to be a TaggedValue whose tag is the raw
        // SchedulesResponse.
        val page = await(list.scheduleListLiveData) as TaggedValue<*, *>
        val names = list.createScheduleItems((page.tag as SchedulesResponse).value).map { it.scheduleValue.name }
        // Both sides are sorted, so order does not matter, but every seeded name must appear
        // exactly as often as on the server.
        assertEquals(server.rows("ProcessSchedules").map { it.get("Name").asString }.sorted(), names.sortedBy { it })
    }

    @Test
    fun savingANewScheduleCreatesItOnTheServer() {
        val schedules = ScheduleViewModel(retrofit.create(ProcessScheduleApi::class.java), retrofit.create(ResourceApi::class.java),
            stub(AddScheduleStore::class.java), ScheduleStore(), ScheduleStore(),
            stub(QueuesStore::class.java), stub(WebSettingsProvider::class.java))
        // The first seeded release gives the id and key the new schedule runs.
        val release = server.rows("Releases").first()
        // The request names the schedule "Hourly invoices". The assertion below finds it among the
        // server's rows by that name.
        val request = build(false, false, TriggerType.TIME, ReleaseValue(id = release.get("Id").asInt, key = release.get("Key").asString),
            null, TriggerConditions(1, 1, 1), arrayListOf(), "Hourly invoices", ExecutionTarget(RobotSelectionType.DYNAMIC_ALLOCATION, 1, emptyList(), null, null),
            TimezoneValue(name = "UTC", value = "UTC"), ScheduleJobTrigger(triggerType = ScheduleFrequency.HOURLY), null, null, null, null, null,
            RobotType.UNATTENDED)

        schedules.updateSchedule(request)

        // A successful save is reported as SCHEDULE_JOB on scheduleEvent.
        assertEquals(ScheduleViewModel.ScheduleAction.SCHEDULE_JOB, await(schedules.scheduleEvent).value)
        assertTrue(server.rows("ProcessSchedules").any { it.get("Name").asString == "Hourly invoices" })
    }

    @Test
    fun disablingAScheduleTurnsItOffOnTheServer() {
        val operations = ScheduleViewModel3(retrofit.create(ProcessScheduleApi::class.java), ScheduleStore(), ScheduleStore())
        // An enabled schedule is picked so that its change to false can be seen. Fails if the seed
        // has none.
        val id = server.rows("ProcessSchedules").first { it.get("Enabled").asBoolean }.get("Id").asInt

        operations.disableSchedules(listOf(id), id)

        // The operation result is ENABLE_OR_DISABLE_SCHEDULE, the same value for enabling and
        // disabling.
        assertEquals(ScheduleViewModel3.ScheduleOperation.ENABLE_OR_DISABLE_SCHEDULE, await(operations.getScheduleResults()).value)
        assertEquals(false, server.rows("ProcessSchedules").first { it.get("Id").asInt == id }.get("Enabled").asBoolean)
    }

    @Test
    fun startingAJobSendsItsTypedArguments() {
        val release = server.rows("Releases").first()
        // An Int32 argument named Count with the value 3.
        val count = ParameterViewModel(Parameter("Count", "System.Int32"), parameterInputType = IntInputType(),
            parameterTypeName = "System.Int32", parameterValue = 3)
        val info = createStartJobRequest(false, false, false, ReleaseValue(id = release.get("Id").asInt, key = release.get("Key").asString),
            RobotSelectionType.DYNAMIC_ALLOCATION, 2, null, arrayListOf(count), JobPriority.HIGH, RobotType.UNATTENDED, null, null, null)
        // The row count before the call lets only the jobs this request adds be examined.
        val jobsBefore = server.rows("Jobs").size

        assertTrue(retrofit.create(JobsApi::class.java).startJobs(StartJobRequest(info)).execute().isSuccessful)

        val started = server.rows("Jobs").drop(jobsBefore)
        // This request is expected to add exactly two jobs.
        assertEquals(2, started.size)
        // The argument arrives as JSON with 3 unquoted, so the typed value is sent as a number.
        assertEquals("{\"Count\":3}", started.first().get("InputArguments").asString)
        // JobPriority.HIGH is stored as "High".
        assertEquals("High", started.first().get("JobPriority").asString)
    }

    /**
     * Up to 500 rounds: drain the main looper, return the first non-null value, sleep 10 ms.
     * Throws AssertionError "no result" after that.
     */
    private fun <T> await(data: LiveData<T>): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    /**
     * A primitive boolean return cannot take null, so the proxy returns false for it and null for
     * every other method.
     */
    private fun <T> stub(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        })
}
