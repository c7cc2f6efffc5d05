/*
 * Exercises tenant switching with the app's own Koin graph, where only the cloud Retrofit is
 * rebound to a StubServer's base URL. setUp signs in through the server's authorize and token
 * endpoints and stores the tokens in both auth storages. It then saves the DefaultTenant service
 * with its Orchestrator URL and fetches the current user, so every test starts signed in to that
 * tenant. The tests go through the main screen's drawer or open SelectTenantActivity directly, use
 * waitFor for asynchronous work, and check the saved selection and the session's URL base.
 */
package com.talsavio.orchestrator.presentation.ui.main.selecttenant

import com.talsavio.orchestrator.waitFor
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.core.CoroutineScopes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.di.createCloudRpaRetrofit
import com.talsavio.orchestrator.misc.extensions.mergeWithServiceInstance
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionFragment
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.ServiceInfoSource
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.ServiceInfoListSource
import com.talsavio.orchestrator.state.ServiceInfoSource as ServiceSelection
import com.talsavio.preferences.session.SessionStore
import com.talsavio.stub.server.StubServer
import kotlinx.coroutines.async
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Switching tenant from the main screen's drawer, as the app joins it, against the cloud stand-ins on a
 * loopback port: a cloud user signed in to the first tenant lists the user's tenants, picks the other and
 * comes back to the main screen working on it.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchTenantTest {
    private val server = StubServer()
    /**
     * A getter, so each use reads the global Koin context as it stands at that moment.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Set in setUp. It builds the sign-in URLs and the expected session URL bases.
     */
    private lateinit var base: String

    @Before
    fun setUp() {
        base = server.start(0)
        // The cloud environments' addresses are placeholders; the stand-in answers for the one in use.
        koin.loadModules(listOf(module {
            // allowOverride lets this definition replace the app's own CloudRpaRetrofit, while
            // keeping the app's CloudRpaOkHttp client and its other dependency from the graph.
            single(named("CloudRpaRetrofit")) { createCloudRpaRetrofit(get(named("CloudRpaOkHttp")), "$base/", get()) }
        }), allowOverride = true)
        signInToCloud("DefaultTenant")
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }


    /**
     * Runs a suspend call on the app's applicationScope and waits through waitFor until it
     * completes. getCompleted returns the result, or rethrows the block's exception so the test
     * fails with it.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScopes.applicationScope.async { block() }
        waitFor("the request") { job.isCompleted }
        return job.getCompleted()
    }

    /** The identity server's sign-in (its code and token endpoints), then the tenant chosen at sign-in. */
    private fun signInToCloud(tenant: String) {
        // Redirects are not followed, so the authorize response's Location header, which carries
        // the code, can be read instead of being fetched.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val redirect = "app:/callback"
        val location = http.newCall(Request.Builder()
            .url("$base/identity/connect/authorize?client_id=app&response_type=code&login_hint=admin&redirect_uri=$redirect").build())
            .execute().use { it.header("Location")!! }
        // The token request repeats the redirect_uri sent to authorize, as the OAuth code exchange
        // requires.
        val form = FormBody.Builder().add("grant_type", "authorization_code").add("redirect_uri", redirect)
            .add("code", location.substringAfter("code=").substringBefore('&')).build()
        val tokens = http.newCall(Request.Builder().url("$base/identity/connect/token").post(form).build()).execute()
            .use { JSONObject(it.body!!.string()) }
        // Both storages receive the same three tokens, so whichever one the app reads finds the
        // signed-in session.
        for (name in listOf("RuntimeAuthStorage", "DiskAuthStorage")) {
            koin.get<AuthTokenSource>(named(name)).apply {
                setAccessToken(tokens.getString("access_token"))
                setIdToken(tokens.getString("id_token"))
                setRefreshToken(tokens.getString("refresh_token"))
            }
        }
        val tenants = koin.get<ServiceInfoSource>()
        // The result is discarded; the list is then read from ServiceInfoListSource, where single
        // fails unless exactly one service has the given name.
        await { tenants.getServices() }
        val chosen = koin.get<ServiceInfoListSource>().getServices().single { it.name == tenant }
        // Merges the tenant's service instances into the chosen entry. The cast fails the test if
        // the fetch did not succeed.
        val full = chosen.mergeWithServiceInstance((await { tenants.getService(chosen.serviceUrl!!) } as ApiResult.Success).dataOrNull())
        koin.get<ServiceSelection>().saveServiceInfo(full)
        // Points the service calls at the tenant's Orchestrator instance before the current user
        // is fetched.
        tenants.setServiceUrl(full.findOrchestratorServiceInstance()!!.uri!!)
        await { koin.get<CurrentUserRepository>().fetchCurrentUser(refreshCache = true) }
    }

    /** Opens the tenant switch from the main screen's drawer and picks a tenant of the list. */
    private fun pickFromDrawer(tenant: String): Pair<MainActivity, SelectTenantActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Measuring and laying out the drawer creates its row views.
        // findViewHolderForAdapterPosition returns null for positions that have not been laid out,
        // which the !! would turn into a failure.
        val drawer = main.findViewById<RecyclerView>(R.id.drawerList)!!.apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        val rows = (0 until drawer.adapter!!.itemCount).map { drawer.findViewHolderForAdapterPosition(it)!!.itemView }
        // Exactly one row may carry the switch label.
        rows.single { it.findViewById<TextView>(R.id.labelTextView)?.text == main.getString(R.string.menu_item_switch) }.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SelectTenantActivity::class.java.name, next.component!!.className)

        val select = Robolectric.buildActivity(SelectTenantActivity::class.java, next).setup().get()
        // Waits until the fragment's list holds two tenants; until then tenantList may still be
        // null.
        waitFor("the user's tenants") { tenantList(select)?.adapter?.itemCount == 2 }
        val list = tenantList(select)!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The list is laid out first so its children exist, then the row whose title equals tenant
        // is clicked.
        list.children.single { it.findViewById<TextView>(R.id.titleTextView)?.text == tenant }.performClick()
        return main to select
    }

    /**
     * Null while no TenantSelectionFragment or its view exists, which is why the waits use safe
     * calls.
     */
    private fun tenantList(select: SelectTenantActivity) = select.supportFragmentManager.fragments
        .filterIsInstance<TenantSelectionFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.tenantsRecyclerView)

    @Test
    fun switchesToAnotherTenantFromTheDrawer() {
        val (main, select) = pickFromDrawer("QA")
        select.findViewById<Button>(R.id.switchTenantButton)!!.performClick()
        // The select screen finishing marks the end of the switch.
        waitFor("the switch") { select.isFinishing }

        assertEquals("QA", koin.get<ServiceSelection>().getServiceInfo()?.name)
        // The URL base carries the tenant's name. For QA it is base + "/acme/QA/orchestrator_".
        assertEquals("$base/acme/QA/orchestrator_", koin.get<SessionStore>().getUrlBase())
        assertFalse(main.isFinishing)
    }

    /** The new tenant is kept only once its backend answers for the user; else the current one stays in use. */
    @Test
    fun aTenantWhoseBackendFailsLeavesTheCurrentOneInUse() {
        val (_, select) = pickFromDrawer("QA")
        // Turned on only after the list has loaded, so only the switch's own requests meet it.
        server.configure("maintenance", "true")
        select.findViewById<Button>(R.id.switchTenantButton)!!.performClick()
        waitFor("the server's error") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }

        // The select screen stays open on the error, and the selection and URL base remain those
        // of DefaultTenant.
        assertFalse(select.isFinishing)
        assertEquals("DefaultTenant", koin.get<ServiceSelection>().getServiceInfo()?.name)
        assertEquals("$base/acme/DefaultTenant/orchestrator_", koin.get<SessionStore>().getUrlBase())
    }

    /** Turning the device restores the tenant list; no second sign-in step is stacked on it. */
    @Test
    fun turningTheDeviceKeepsOneTenantList() {
        // Started without the drawer's intent, straight from the signed-in state setUp left
        // behind.
        val controller = Robolectric.buildActivity(SelectTenantActivity::class.java).setup()
        waitFor("the user's tenants") { tenantList(controller.get())?.adapter?.itemCount == 2 }
        val entries = controller.get().supportFragmentManager.backStackEntryCount

        // recreate destroys the activity and rebuilds it from saved state. The back-stack count
        // must match the count before.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertEquals(entries, controller.get().supportFragmentManager.backStackEntryCount)
    }

    /** A user left without tenants reads the fetch's own error alone, not a password-reset dialog stacked on it. */
    @Test
    fun noTenantsLeftShowsOnlyTheError() {
        // Reaches the private fields "store" and "seed" by reflection to empty the tenants list
        // before the activity loads them, so renaming either field in StubServer breaks this test.
        val store = StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        (store.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(store) as com.google.gson.JsonObject)
            .add("tenants", com.google.gson.JsonArray())
        val select = Robolectric.buildActivity(SelectTenantActivity::class.java).setup().get()
        // Titles of the dialogs still showing. A dialog without a title gives the text "null".
        fun titles() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString() }
        waitFor("the error") { select.getString(R.string.login_page_mismatch_title) in titles() }
        // One more idle, so that any dialog posted after the error is already showing when the
        // titles are checked.
        ShadowLooper.idleMainLooper()

        assertFalse(select.getString(R.string.title_reset_password_text) in titles())
    }
}
