/*
 * Shows the details of one asset that arrives as JSON in the launching intent. createIntent
 * serializes the AssetValue with Moshi, and onCreate parses it back and hands it to
 * AssetDetailViewModel. That view model's LiveData drive the list, the progress bar, the error
 * snackbar and the closing of the screen. onCreate sets up the response displayer before
 * observing, because the error observer calls it, and it parses the asset last, after the
 * observers and adapter exist. A failed parse is logged and reported, and the view model then
 * receives no asset.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ToolbarRecyclerBinding
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AssetDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent key under which createIntent stores the asset JSON and parseAssetValue reads it.
         */
        private const val INTENT_EXTRA_ASSETS_KEY = "INTENT_EXTRA_ASSETS_KEY"

        fun createIntent(context: Context, assetsValue: AssetValue): Intent {
            // Serializing to a JSON string lets the asset travel as a plain String extra;
            // parseAssetValue reverses this with the same adapter type.
            val assetsValueJsonString = Moshi.Builder().build().adapter(AssetValue::class.java).toJson(assetsValue)
            return Intent(context, AssetDetailActivity::class.java).putExtra(
                INTENT_EXTRA_ASSETS_KEY,
                assetsValueJsonString
            )
        }

        fun start(context: Context, assetsValue: AssetValue) {
            // Passes the slide bundle as the activity start options; leaving the screen goes
            // through exitActivityWithSlidingAnimation.
            context.startActivity(createIntent(context, assetsValue), createSlideBundle(context))
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, which holds up only while the binding is first
     * touched on one thread, here the main thread in onCreate.
     */
    private val binding: ToolbarRecyclerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarRecyclerBinding.inflate(layoutInflater)
    }

    private val viewModel: AssetDetailViewModel by viewModel()

    private val analyticsTracker: AnalyticsGateway by inject()

    private val adapter = DetailAdapter<AssetDetailField>()

    /**
     * Assigned in setupApiResponseDisplayer; the errorState observer would throw if it ran before
     * that assignment.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.asset_details_title)
        setupApiResponseDisplayer()
        observeViewModel()
        setupRecyclerView()
        parseAssetValue()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen records the asset detail screen event
        // again.
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.ASSET_DETAIL)
    }

    private fun setupApiResponseDisplayer() {
        val snackbarPlacementView = findContentView()

        apiResponseDisplayer = OrchestratorApiResponseDisplayer(
            view = snackbarPlacementView,
            activity = this,
            lifecycle = lifecycle,
            retryAction = viewModel.retryAction
        )
    }

    private fun parseAssetValue() {
        val assetJson = intent.getStringExtra(INTENT_EXTRA_ASSETS_KEY)

        // Try to resolve the JSON value to the asset class; parsing failures are logged and yield null
        val resolvedAssetValue: AssetValue? = try {
            // A missing extra is turned into an IllegalStateException so that the same catch
            // handles it as a null parse result.
            if (assetJson == null) {
                throw IllegalStateException("Data was null when parsing ${AssetValue::class.java} value.")
            }
            // fromJson returns null for a JSON null literal, and that case also becomes an
            // IllegalStateException.
            Moshi.Builder().build().adapter(AssetValue::class.java).fromJson(assetJson)
                ?: throw IllegalStateException("Error parsing ${AssetValue::class.java} value.")
        } catch (e: JsonDataException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonDataException - Error parsing asset details value.",
                e
            )
            // Each catch logs and reports the exception, then yields null, so the screen stays
            // open without an asset.
            null
        } catch (e: JsonEncodingException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonEncodingException - Error parsing asset details value.",
                e
            )
            null
        } catch (e: IllegalStateException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "IllegalStateException - Error parsing asset details value.",
                e
            )
            null
        }

        // Pass received value to ViewModel
        if (resolvedAssetValue != null) {
            // On a failed parse updateAssetValue is never called, so the view model receives no
            // asset.
            viewModel.updateAssetValue(resolvedAssetValue)
        }
    }

    private fun observeViewModel() {
        viewModel.errorState.observe(this) { command ->
            apiResponseDisplayer.handleCommand(config = command)
        }

        viewModel.isLoading.observe(this) { showLoading ->
            if (showLoading) {
                binding.progressBar.show()
            } else {
                binding.progressBar.hide()
            }
        }

        viewModel.detailItems.observe(this) { itemList ->
            adapter.setItems(itemList)
        }

        // When the view model reports that permission is not granted, the screen closes.
        viewModel.permissionGranted.observe(this) { dismissAllowed ->
            if (!dismissAllowed) {
                finish()
            }
        }

        // Any user refresh event closes this screen, whatever its payload.
        viewModel.userRefreshedEvent.observe(this) {
            finish()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AssetDetailActivity)
            adapter = this@AssetDetailActivity.adapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow takes the same exit path as the back button, and the item
                // is then reported as handled.
                onBackPressed()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Because super is not called, the default back handling is replaced by
        // exitActivityWithSlidingAnimation.
        exitActivityWithSlidingAnimation()
    }
}
