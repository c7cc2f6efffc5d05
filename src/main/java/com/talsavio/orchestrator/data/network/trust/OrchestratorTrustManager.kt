package com.talsavio.orchestrator.data.network.trust

import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.app.AppContextHolder
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of X509TrustManager combining the default (OS) TrustManager with a "Local" TrustManager
 * backed by a local keystore of accepted self-signed CA certificates.
 *
 * Chains rejected by both managers are remembered as pending untrusted certificates and reported with an
 * [OrchestratorTrustException]. If the user accepts them, [acceptPendingUntrustedAuthorityCertificates] saves them
 * and reloads the local keystore so the trust manager is ready to be applied to the next http call.
 */
class OrchestratorTrustManager() : X509TrustManager {

    private val trustManagerLoader: TrustManagerLoader = TrustManagerLoader()
    /**
     * Loaded once per instance. Null when the platform offers no X509TrustManager, and then
     * verifyChain rejects every chain on the default side.
     */
    private val defaultTrustManager: X509TrustManager? = trustManagerLoader.loadDefaultTrustManager()
    private val untrustedCertificates: ArrayList<X509Certificate> = ArrayList()
    private var passwordSource: TrustPasswordSource? = null
    private var localTrustManager: X509TrustManager? = null
    private var acceptedIssuers: Array<X509Certificate> = emptyArray()

    /**
     * Forget any pending certificates that were rejected by the first try of checks.
     */
    fun clearUntrustedCertificates() {
        synchronized(untrustedCertificates) {
            untrustedCertificates.clear()
        }
    }

    /**
     * Sets the password source and loads the local trust manager with it.
     */
    fun initialize(orchestratorTrustPasswordGenerator: TrustPasswordSource) {
        this.passwordSource = orchestratorTrustPasswordGenerator
        // Until this runs, localTrustManager is null and acceptedIssuers is empty, so only the
        // default manager can accept a chain.
        this.localTrustManager = trustManagerLoader.loadLocalTrustManager(AppContextHolder.appContext, getLocalTrustPassword())
        this.acceptedIssuers = collectAcceptedIssuers(this.defaultTrustManager, this.localTrustManager)
    }

    /**
     * Concatenates the issuers without removing duplicates, default first and then local; a null
     * manager adds nothing. For example, 150 system CAs and 2 local ones give 152 entries.
     */
    private fun collectAcceptedIssuers(trustMgr1 : X509TrustManager?, trustMgr2 : X509TrustManager?): Array<X509Certificate> {
        val acceptedIssuers = ArrayList<X509Certificate>()
        trustMgr1?.acceptedIssuers?.let { acceptedIssuers.addAll(it) }
        trustMgr2?.acceptedIssuers?.let { acceptedIssuers.addAll(it) }
        return acceptedIssuers.toTypedArray()
    }

    private fun getLocalTrustPassword(): String {
        return passwordSource?.getPassword() ?: "" // Not likely; but admittedly it can happen if initialization is skipped.
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        verifyChain(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        verifyChain(chain, authType)
    }

    /**
     * If there are pending certificates on this trust manager then this would mean there were server certs issue.
     * Saves the pending certificates to the local keystore and reloads it.
     * [acceptedCertificateCallback] callback used to return whether or not the certificates were saved
     */
    fun acceptPendingUntrustedAuthorityCertificates(acceptedCertificateCallback: (Boolean) -> Unit){
        CoroutineScopes.backgroundScope.launch {
            var blnAdded = false
            // Saving, clearing and reloading share the lock verifyChain uses for additions.
            // Certificates rejected during a save wait and are not wiped by the clear.
            synchronized(untrustedCertificates) {
                blnAdded = trustManagerLoader.saveCertificates(AppContextHolder.appContext, untrustedCertificates.toTypedArray(), getLocalTrustPassword())
                // The pending list is kept when saving reports false, so the user can accept
                // again.
                if(blnAdded){
                    untrustedCertificates.clear()
                    // Reload store otherwise new authorities are not ready to be applied.
                    this@OrchestratorTrustManager.localTrustManager =
                        trustManagerLoader.loadLocalTrustManager(
                            AppContextHolder.appContext,
                            getLocalTrustPassword()
                        )
                    this@OrchestratorTrustManager.acceptedIssuers = collectAcceptedIssuers(this@OrchestratorTrustManager.defaultTrustManager, this@OrchestratorTrustManager.localTrustManager)
                }
            }
            // The callback runs on the main thread and receives false when saveCertificates
            // reports false.
            withContext(Dispatchers.Main) {
                acceptedCertificateCallback(blnAdded)
            }
        }
    }

    /**
     * The default (OS) manager is asked first. The local keystore is consulted only after the
     * default manager rejects the chain.
     */
    private fun verifyChain(chain: Array<out X509Certificate>?, authType: String?) {
        var errorLocal: CertificateException? = null
        var errorExternal: CertificateException? = null

        try {
            // A missing default trust manager must not accept the chain unchecked.
            val defaultManager = defaultTrustManager ?: throw CertificateException("Default X509 Trust Manager is not available.")
            defaultManager.checkServerTrusted(chain, authType)
        } catch (e: CertificateException) {
            errorExternal = e
        }

        if (errorExternal != null) {
            try {
                // Without a local trust manager the chain stays rejected.
                val localManager = localTrustManager ?: throw errorExternal
                localManager.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                errorLocal = e
            }
        }

        // Discover untrusted or new certificates
        if(errorLocal != null) {
            chain?.let { returnedCerts ->
                synchronized(untrustedCertificates) {
                    // The whole chain is appended, leaf included. Entries from repeated failures
                    // pile up until clearUntrustedCertificates or a successful accept clears them.
                    for (cert: X509Certificate in returnedCerts){
                        untrustedCertificates.add(cert)
                    }

                    // The list can be empty only if the chain is an empty array and nothing was
                    // pending from earlier calls.
                    if (untrustedCertificates.isEmpty()) {
                        // Nothing to offer for acceptance, so report a plain certificate failure.
                        throw CertificateException(errorLocal.message)
                    }

                    Logger2.instance.verbose(javaClass.simpleName, "Discovered ${untrustedCertificates.size} untrusted CA certs.")
                    // Report the unknown CA certs with a dedicated exception.
                    throw OrchestratorTrustException(errorLocal.message)
                }
            }
        }
    }

    /**
     * Returns the array built by the last initialize or accept, not a fresh query of the managers.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return acceptedIssuers
    }

    /**
     * True once the loader has deleted and rebuilt an unreadable keystore, losing its accepted
     * certificates. It stays true until clearRecreatedFlag.
     */
    fun isKeystoreRecreated(): Boolean{
        return trustManagerLoader.isKeystoreRecreated()
    }

    fun clearRecreatedFlag(){
        trustManagerLoader.setKeystoreRecreated(false)
    }
}
