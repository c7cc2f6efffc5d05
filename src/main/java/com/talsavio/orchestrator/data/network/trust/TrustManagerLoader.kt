package com.talsavio.orchestrator.data.network.trust

import android.annotation.SuppressLint
import android.content.Context
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.Sha256Hasher
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * This class provides helper methods to handle the X509TrustManager loading and persisting routines.
 * It assumes that the local key store is used to persist accepted certificates such that all X509TrustManager connections use those certificates
 * when trying to establish secure connection.
 */
@SuppressLint("StaticFieldLeak")
class TrustManagerLoader() {

    companion object {
        private const val localTrustStoreFileName = "trusted_self_signed_ca_list.bks"
    }

    /**
     * Set only by loadKeystoreOrRecreate and never reset here, so it survives later successful
     * loads until setKeystoreRecreated(false).
     */
    private var keystoreRecreated: Boolean = false

    private fun deleteKeystoreFile(context: Context?){
        val file = File(context?.filesDir, localTrustStoreFileName)
        if (file.exists()){
            file.delete()
        }
    }

    private fun findX509TrustManager(trustManagerFactory: TrustManagerFactory): X509TrustManager? {
        // Returns the first X509TrustManager the factory offers, or null when it offers none.
        for (trustManager in trustManagerFactory.trustManagers){
            if (trustManager is X509TrustManager){
                return trustManager
            }
        }
        return null
    }

    private fun loadKeystore(context: Context?, localTrustPassword: String, keystore: KeyStore): File {
        val file = File(context?.filesDir, localTrustStoreFileName)
        if (file.exists()) {
            file.inputStream().use { keystore.load(it, localTrustPassword.toCharArray()) }
        } else {
            // The new store exists only in memory; the file is first written by saveCertificates.
            keystore.load(null) // creation of new store
        }
        return file
    }

    /*
    * Method tries to load the keystore and in case the keystore is corrupted it recreates it.
    */
    private fun loadKeystoreOrRecreate(context: Context?, localTrustPassword: String, keystore: KeyStore){
        // Only an IOException, such as a wrong password or a corrupt file, triggers recreation.
        // Other exceptions reach the caller. After the file is deleted the second load yields an
        // empty store.
        try {
            loadKeystore(context, localTrustPassword, keystore)
        } catch (e : IOException){
            Logger2.instance.wtf(javaClass.simpleName, e)
            Logger2.instance.error(
                javaClass.simpleName,
                "Unable to load cert keystore due to IOException. Probably hardcoded password issue. Re-creating the keystore..."
            )
            // Recreate keystore.
            deleteKeystoreFile(context)
            // From now on flag raised
            keystoreRecreated = true

            // Try to load again (this time it should be recreated)
            loadKeystore(context, localTrustPassword, keystore)
        }
    }

    /*
    * Method persists the array of certificates to the store.
    */
    fun saveCertificates(context: Context?, certsArray: Array<X509Certificate>, localTrustPassword: String): Boolean {
        val ks = KeyStore.getInstance("BKS")
        // Uses loadKeystore without recreation, so an unreadable file makes this throw instead of
        // returning false.
        val file = loadKeystore(context, localTrustPassword, ks)
        for (cert in certsArray){
            // The alias is the hash of the subject name. A certificate whose subject matches an
            // existing entry replaces it, and chain members with equal subjects keep only the
            // last.
            ks.setCertificateEntry(
                Sha256Hasher.hashBytes(
                    cert.subjectX500Principal.encoded
                ), cert)
        }
        try {
            // Only a CertificateException is turned into false; IO and keystore errors propagate
            // to the caller.
            file.outputStream().use { ks.store(it, localTrustPassword.toCharArray()) }
        } catch (e: CertificateException) {
            Logger2.instance.error(javaClass.simpleName, "Unable to add cert to local keystore ${e.localizedMessage}")
            return false
        }
        return true
    }

    fun isKeystoreRecreated():Boolean {
        return keystoreRecreated
    }

    /*
    * Method loads the TrustManager with the certificates provided by the OS.
    */
    fun loadDefaultTrustManager(): X509TrustManager? {
        val tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null keystore makes the factory use the platform's default CA set.
        tmFactory.init(null as KeyStore?)
        val tMgr: X509TrustManager? = findX509TrustManager(tmFactory)
        if (tMgr == null) {
            Logger2.instance.debug("X509TrustManagerLoader", "Unable to find Default X509 Trust Manager")
        }
        else {
            Logger2.instance.verbose("X509TrustManagerLoader", "Loaded Default X509 Trust Manager with ${tMgr.acceptedIssuers.size} accepted issuers.")
        }
        return tMgr
    }

    /*
    * Method loads the TrustManager with the certificates provided by the store. If there is no file named as [localTrustStoreFileName] then it would just make an empty store.
    */
    fun loadLocalTrustManager(context: Context?, localTrustPassword: String): X509TrustManager? {
        val ks = KeyStore.getInstance("BKS") // Bouncy Castle keystore
        loadKeystoreOrRecreate(context, localTrustPassword, ks)
        val tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // This manager trusts only the certificates held in the local keystore, which may be none.
        tmFactory.init(ks)

        val tMgr: X509TrustManager? = findX509TrustManager(tmFactory)
        if (tMgr == null) {
            Logger2.instance.debug("X509TrustManagerLoader", "Unable to find Local X509 Trust Manager")
        }
        else {
            Logger2.instance.verbose("X509TrustManagerLoader", "Loaded Local X509 Trust Manager with ${tMgr.acceptedIssuers.size} accepted issuers.")
        }

        return tMgr
    }

    fun setKeystoreRecreated(recreated: Boolean) {
        keystoreRecreated = recreated
    }
}
