/*
 * Runs the tenant-switch screen stack inside one container view. On first creation only, it adds a
 * LoginFragment in SWITCH mode. After that it reacts to its fragments through
 * ResetPasswordCallbacks and TenantSelectionDismissListener. A reset error or a navigate-back pops
 * one back-stack entry, if there is one, and slides in a fresh TenantSelectionFragment. Back and
 * toolbar Up follow one rule: pop while more than one entry is stacked, otherwise finish.
 */
package com.talsavio.orchestrator.presentation.ui.main.selecttenant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ActivitySelectTenantBinding
import com.talsavio.orchestrator.misc.extensions.addFragment
import com.talsavio.orchestrator.misc.extensions.addFragmentWithSlidingAnimation
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginMode
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.ResetPasswordCallbacks
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionDismissListener
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionFragment
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Hosts the switch-tenant flow. It opens on LoginFragment in SWITCH mode and finishes on dismiss,
 * and pops it after its fetch ends in an error.
 */
class SelectTenantActivity : AppCompatActivity(), ResetPasswordCallbacks, TenantSelectionDismissListener {

    companion object {
        fun start(context: Context) {
            // Uses a plain explicit intent with no extras, so callers cannot configure the flow
            // when they start it.
            context.startActivity(Intent(context, SelectTenantActivity::class.java))
        }
    }

    /**
     * NONE skips locking because the binding is only used on the main thread; the first access, in
     * onCreate, inflates it.
     */
    private val binding by lazy(NONE) { ActivitySelectTenantBinding.inflate(layoutInflater) }

    private fun addTenantSelectionFragment() {
        // Each call builds a new instance with the argument true and reuses the tag
        // "TenantSelectionFragment".
        addFragmentWithSlidingAnimation(binding.container.id, TenantSelectionFragment.newInstance(true), "TenantSelectionFragment")
    }

    private fun popToTenantSelection() {
        // popBackStack is asynchronous, so the count is checked first and the add below happens
        // whether or not anything was popped.
        if (supportFragmentManager.backStackEntryCount != 0) {
            supportFragmentManager.popBackStack()
        }
        addTenantSelectionFragment()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(getString(R.string.title_activity_change_tenant))
    }

    /**
     * Called after the fetch-tenants screen has shown its own error dialog; it is popped.
     */
    override fun onResetSuccess() {
        // Pops one entry and adds nothing; with an empty stack the pop does nothing.
        supportFragmentManager.popBackStack()
    }

    override fun onResetError() {
        popToTenantSelection()
    }

    override fun onNavigateBack() {
        popToTenantSelection()
    }

    override fun onBackPressed() {
        // With two entries, back pops to one; with one or zero, the activity finishes instead of
        // popping the last entry and leaving the container empty.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // After recreation the FragmentManager restores the fragments itself; adding here again
        // would stack a second LoginFragment.
        if (savedInstanceState == null) {
            addFragment(
                    binding.container.id,
                    LoginFragment.newInstance(LoginMode.SWITCH),
                    "KEY_FRAGMENT_FETCH_TENANTS")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up goes through onBackPressed so it follows the same pop-or-finish rule, while the
            // return value still comes from super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTenantSelectionDismissed() {
        finish()
    }
}
