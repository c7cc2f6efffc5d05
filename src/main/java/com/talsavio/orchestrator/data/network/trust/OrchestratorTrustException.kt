package com.talsavio.orchestrator.data.network.trust

import java.security.cert.CertificateException

/**
 * This exception is introduced so recipients can easily recognize that the exception is related to an untrusted certificate chain.
 */
class OrchestratorTrustException(message:String?) : CertificateException(message){

}
