/*
 * Keeps the host's three login callbacks and forwards login navigation events to them.
 * attachListeners takes one context and requires it to implement all three listener types,
 * throwing IllegalStateException otherwise. detachListeners clears the references. The forwarding
 * methods use safe calls, so events that arrive before attaching or after detaching are dropped.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso

import android.content.Context
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginActionListener as OnPremiseLoginListener
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationCallback as CloudLoginClickListener
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationObserver as UrlValidationListener

/**
 * Holds the host's login listeners and dispatches navigation callbacks to them.
 */
class LoginClickRouter {
    /** Listener notified when the cloud platform login is chosen. */
    private var cloudLoginListener: CloudLoginClickListener? = null
    /**
     * Set by attachOnPremiseListener. It receives onLoginCompleted when onOnPremiseLogin is
     * called.
     */
    private var onPremiseListener: OnPremiseLoginListener? = null
    /** Listener that is invoked when a URL has been validated. */
    private var urlValidationListener: UrlValidationListener? = null

    private fun attachCloudListener(context: Context?) {
        // A null context fails this type check, so it ends up in the exception branch.
        if (context is CloudLoginClickListener) {
            cloudLoginListener = context
        } else {
            throw IllegalStateException("$context must implement CloudLoginClickListener")
        }
    }

    private fun attachOnPremiseListener(context: Context?) {
        if (context is OnPremiseLoginListener) {
            onPremiseListener = context
        } else {
            throw IllegalStateException("$context must implement OnPremiseLoginListener")
        }
    }

    private fun attachUrlValidationListener(context: Context?) {
         if (context is UrlValidationListener) {
            urlValidationListener = context
        } else {
            throw IllegalStateException("$context must implement UrlValidationListener")
        }
    }

    /**
     * The checks run in this order. If a later check throws, the listeners already assigned stay
     * set until detachListeners is called.
     */
    fun attachListeners(context: Context?) {
        attachUrlValidationListener(context)
        attachCloudListener(context)
        attachOnPremiseListener(context)
    }

    fun detachListeners() {
        // Clears the references so the host is not leaked
        urlValidationListener = null
        cloudLoginListener = null
        onPremiseListener = null
    }

    fun onCloudLoginClick() {
        // A cloud login click is delivered to the host as onDismiss.
        cloudLoginListener?.onDismiss()
    }

    fun onUrlValidated() {
        urlValidationListener?.onUrlValidated()
    }

    fun onOnPremiseLogin() {
        onPremiseListener?.onLoginCompleted()
    }
}
