/*
 * Shows the saved on-premise URLs in a vertical list, lets the user add one through a dialog,
 * delete one after confirming on long press, and pick one to return to the caller. onCreate sets
 * up the toolbar, then the RecyclerView adapter, then the LiveData observers. Taps and
 * confirmations go to the view model. It answers through three LiveData streams: the list itself,
 * add or remove actions that produce a toast and an analytics event, and the chosen URL, which
 * becomes the activity result before the screen finishes.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.savedurl.SavedUrlActionType
import com.talsavio.analytics.savedurl.SavedUrlType
import com.talsavio.analytics.savedurl.trackSavedUrlAction
import com.talsavio.analytics.savedurl.trackSavedUrlSelected
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ListContentBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.dialog.AddUrlDialogFragment
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list.ListItem
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list.SavedUrlClickListener
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list.SavedUrlsAdapter
import com.talsavio.realm.models.OnPremiseUrlModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode.NONE

internal class OnPremiseSavedUrlsActivity : AppCompatActivity(), ListStateView<OnPremiseUrlModel> {

    /**
     * Created on first access, which is the setContentView call in onCreate. The lazy delegate
     * uses no locking, so it must only be read from the main thread.
     */
    private val binding by lazy(NONE) { ListContentBinding.inflate(layoutInflater) }

    /**
     * Kept so that onDestroy can dismiss a dialog that is still open. It is replaced each time the
     * add menu item is tapped.
     */
    private var addUrlDialogFragment: AddUrlDialogFragment? = null

    private val analyticsClient: AnalyticsGateway by inject()
    private val viewModel: OnPremiseSavedUrlsViewModel by viewModel()

    /**
     * Null when the RecyclerView has no adapter or a different kind of adapter; showUrls then
     * drops the items without any error.
     */
    private val recyclerAdapter: SavedUrlsAdapter?
        get() = binding.recyclerView.adapter as? SavedUrlsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        // Must come after setupRecyclerView. Otherwise a list delivered before the adapter is set
        // would be lost, because recyclerAdapter would return null.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume rather than onCreate, so coming back to this screen from another
        // activity counts as a new screen view.
        analyticsClient.trackScreenEvent(AnalyticsScreenType.ON_PREMISE_URLS)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.saved_urls_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button shows the close icon set in setupToolbar and acts like back, leaving
            // without setting a result.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_add -> {
                showAddUrlDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss avoids the exception that a plain dismiss can throw once the
        // instance state has been saved, which has usually happened by the time onDestroy runs.
        addUrlDialogFragment?.dismissAllowingStateLoss()
        addUrlDialogFragment = null
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.bottomBar.toolbar)
        supportActionBar?.title = getString(R.string.saved_urls_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The anonymous listener captures the activity, so clicks call its private methods
            // directly.
            adapter = SavedUrlsAdapter(object : SavedUrlClickListener {

                override fun onItemClick(onPremiseUrlItem: ListItem) {
                    // Header items match neither branch and are ignored, as is any item with a
                    // null label. The branch only decides which type is reported to analytics;
                    // both branches pass the label on as the URL.
                    if (onPremiseUrlItem is ListItem.MdmUrlItem) {
                        onPremiseUrlItem.label?.let { onUrlSelected(it, SavedUrlType.MDM) }
                    } else if (onPremiseUrlItem is ListItem.UrlItem) {
                        onPremiseUrlItem.label?.let { onUrlSelected(it, SavedUrlType.REGULAR) }
                    }
                }

                override fun onUrlLongClick(onPremiseUrlModel: OnPremiseUrlModel) {
                    // A model whose url is null gets no delete dialog.
                    onPremiseUrlModel.url?.let { showDeleteDialog(it) }
                }

            })
        }
    }

    private fun observeViewModel() {
        viewModel.urlItems.observe(this, Observer {
            // A null list is skipped rather than treated as empty.
            showUrls(it ?: return@Observer)
        })
        viewModel.actions.observe(this, Observer {
            handleUrlAction(it ?: return@Observer)
        })
        // A null selection returns before setResult runs, so no result is set and the activity
        // stays open. Otherwise the URL goes back under KEY_SELECTED_URL and the screen closes.
        viewModel.selectedUrlLiveData.observe(this, Observer {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("KEY_SELECTED_URL", it ?: return@Observer)
            })
            finish()
        })
    }

    private fun showUrls(urlItems: List<ListItem>) {
        // For an empty list the adapter keeps its items and is only hidden behind the empty-state
        // view.
        if (urlItems.isEmpty()) {
            showEmptyState()
        } else {
            showContentState()
            recyclerAdapter?.setItems(urlItems)
        }
    }

    private fun handleUrlAction(action: OnPremiseUrlAction) {
        // Both actions show a toast and send the matching analytics action. The view model has
        // already launched a list refresh before the action arrives here.
        when (action) {
            OnPremiseUrlAction.URL_ADDED -> {
                showActionMessage(R.string.saved_urls_add_message, SavedUrlActionType.ADD)
            }
            OnPremiseUrlAction.URL_REMOVED -> {
                showActionMessage(R.string.saved_urls_delete_message, SavedUrlActionType.REMOVE)
            }
        }
    }

    private fun showAddUrlDialog() {
        addUrlDialogFragment = AddUrlDialogFragment.newInstance()
        // The tag lets the fragment manager identify the dialog. The reference is also kept for
        // onDestroy.
        addUrlDialogFragment?.show(supportFragmentManager, "AddUrlDialogFragment")
    }

    private fun showDeleteDialog(url: String) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.saved_urls_delete_dialog_title)
            setMessage(getString(R.string.saved_urls_delete_dialog_message, url))
            setNegativeButton(R.string.sign_in_dialog_negative_button, null)
            // Only the positive button deletes; the negative button has no listener and just
            // closes the dialog. Any refreshed list and toast arrive later through the observers,
            // not from this call.
            setPositiveButton(R.string.sign_in_dialog_positive_button) { _, _ ->
                viewModel.deleteUrl(url)
            }
            show()
        }
    }

    private fun onUrlSelected(url: String, type: SavedUrlType) {
        // Analytics records whether an MDM entry or a regular entry was picked.
        viewModel.selectUrl(url)
        analyticsClient.trackSavedUrlSelected(type)
    }

    private fun showActionMessage(@StringRes messageRes: Int, action: SavedUrlActionType) {
        analyticsClient.trackSavedUrlAction(action)
        showCustomToast(getString(messageRes))
    }

    override fun showEmptyState() {
        with(binding) {
            recyclerView.hide()
            // In the empty state the image stays hidden, and only the subheader text is shown
            // inside the empty-state layout.
            header.emptyStateImageView.hide()
            header.emptyStateLayout.show()
            header.emptyStateSubHeaderTextView.run {
                show()
                text = getString(R.string.login_saved_urls_empty)
            }
        }
    }

    /**
     * Does nothing, because visibility is driven by showEmptyState and showContentState.
     */
    override fun setHasItems(hasItems: Boolean) = Unit

    override fun showContentState() {
        with(binding) {
            recyclerView.show()
            // Hiding the whole empty-state layout also hides the subheader that showEmptyState
            // made visible.
            header.emptyStateLayout.hide()
        }
    }

    companion object {
        /**
         * The selected URL comes back in the result Intent under KEY_SELECTED_URL, with RESULT_OK.
         */
        fun createIntent(context: Context) = Intent(context, OnPremiseSavedUrlsActivity::class.java)
    }

}
