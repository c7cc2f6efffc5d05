package com.talsavio.orchestrator.presentation.ui.main.license

import com.talsavio.orchestrator.waitFor
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.OnPremiseCredentialsInputViewModel
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationViewModel
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseRuntimeActivity
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.machinelicense.MachineLicenseAdapter
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import com.talsavio.stub.server.StubServer
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The unattended machines of the licence screen, listed from the backend stand-in after an on-premise sign-in; a row opens the machine. */
@RunWith(RobolectricTestRunner::class)
class MachineLicenseRuntimeTest {
    private val seed = Files.readString(Paths.get("stubs/server-seed.json")).replace("\"Build.Version\": \"2021.10.4\"", "\"Build.Version\": \"2019.10.1\"")
    private val server = StubServer(Files.createTempFile("seed", ".json").also { Files.writeString(it, seed) })

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }


    private fun signIn() {
        server.start(0)
        val koin = GlobalContext.get()
        val urls = koin.get<UrlValidationViewModel>()
        urls.onUrlInputChanged(server.httpsUrl())
        waitFor("the certificate question") { urls.validationState.value == UrlValidationState.BAD_SSL_CONFIRM_TRUST }
        var trusted = false
        koin.get<OrchestratorTrustManager>().acceptPendingUntrustedAuthorityCertificates { trusted = it }
        waitFor("the certificate to be trusted") { trusted }
        urls.onUrlInputChanged(server.httpsUrl())
        waitFor("the URL check") { urls.validationState.value == UrlValidationState.VERSION_VALID }
        val credentials = koin.get<OnPremiseCredentialsInputViewModel>()
        credentials.login("Default", "admin", "Password1!")
        waitFor("the sign-in") { credentials.getNavigationEvent().value != null }
    }

    @Test
    fun unattendedMachinesAreListedAndOpen() {
        signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MachineLicenseRuntimeActivity::class.java)
            .putExtra("INTENT_KEY_RUNTIME_MACHINES_ACTIVITY", "INTENT_KEY_UNATTENDED_MACHINES")
        val activity = Robolectric.buildActivity(MachineLicenseRuntimeActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        val adapter = list.adapter as MachineLicenseAdapter
        waitFor("the machines") { adapter.getItem(0)?.machineName != null }
        assertEquals("WKS-01", adapter.getItem(0)!!.machineName)

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The connection state reads on its bar (contrast of at least 4.5:1).
        val state = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.titleText)!!
        assertTrue(ColorUtils.calculateContrast(state.currentTextColor, (state.background as GradientDrawable).color!!.defaultColor) >= 4.5)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MachineDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
