package com.talsavio.orchestrator.data.network.trust

/**
 * This is the contract interface which allows to share the abstract idea of the password generator/persister.
 */
interface TrustPasswordSource {

    /**
     * Retrieves the password (and persists it if necessary).
     */
    fun getPassword(): String
}
