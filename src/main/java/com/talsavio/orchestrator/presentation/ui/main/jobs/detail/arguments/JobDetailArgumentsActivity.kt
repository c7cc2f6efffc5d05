/*
 * Shows a job's arguments as a list under a toolbar with a back arrow. A caller uses start to
 * serialize a JobDetailArgumentList to JSON and pass it with a title as intent extras. onCreate
 * inflates the layout, sets the toolbar title, creates the list adapter, then parses the JSON and
 * hands the arguments to that adapter. A parse failure is logged and reported, and the list stays
 * empty instead of the screen crashing. Each onResume records a screen event with the analytics
 * gateway.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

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
import com.talsavio.orchestrator.binding.LinearListToolbarBinding
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.JobsDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.adapter.ArgumentAdapter
import org.koin.android.ext.android.get
import kotlin.LazyThreadSafetyMode

class JobDetailArgumentsActivity : AppCompatActivity() {

  /**
   * Inflated on first access in onCreate. NONE skips synchronization, so access must stay on one
   * thread.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    LinearListToolbarBinding.inflate(layoutInflater)
  }

  /**
   * Resolved from Koin on first use, which happens in onResume.
   */
  private val analyticsTracker: AnalyticsGateway by lazy(LazyThreadSafetyMode.NONE) { get<AnalyticsGateway>() }
  /**
   * Set in setupRecyclerView. loadArguments must run after it, or this access throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var jobDetailArgumentsAdapter: ArgumentAdapter

  private fun loadArguments() {
    val json = intent?.getStringExtra(INTENT_EXTRA_JOB_ARGUMENTS)
    // Any of the three caught exception kinds turns into null, so no rows are shown; other
    // exceptions propagate.
    val arguments = try {
      // A missing extra is thrown as IllegalStateException so it takes the same log-and-report
      // path as bad JSON.
      if (json == null) {
        throw IllegalStateException("Data was null when parsing ${JobDetailArgumentList::class.java} value.")
      }
      // A null parse result is also turned into IllegalStateException.
      Moshi.Builder()
          .build()
          .adapter(JobDetailArgumentList::class.java)
          .fromJson(json)
          ?: throw IllegalStateException("Error parsing ${JobDetailArgumentList::class.java} value.")
    } catch (e: JsonDataException) {
      Logger2.logMessageAndReport("StringExt", "parseJsonStringValueOrThrow",
          "JsonDataException - Error parsing job detail arguments value. with: $json", e)
      null
    } catch (e: JsonEncodingException) {
      Logger2.logMessageAndReport("StringExt", "parseJsonStringValueOrThrow",
          "JsonEncodingException - Error parsing job detail arguments value. with: $json", e)
      null
    } catch (e: IllegalStateException) {
      Logger2.logMessageAndReport("StringExt", "parseJsonStringValueOrThrow",
          "IllegalStateException - Error parsing job detail arguments value. with: $json", e)
      null
    }
    // The adapter is left untouched when parsing failed.
    if (arguments != null) {
      jobDetailArgumentsAdapter.setArguments(arguments.argumentList)
    }
  }

  private fun setupRecyclerView() {
    jobDetailArgumentsAdapter = ArgumentAdapter()
    binding.list.apply {
      layoutManager = LinearLayoutManager(this@JobDetailArgumentsActivity)
      adapter = this@JobDetailArgumentsActivity.jobDetailArgumentsAdapter
    }
  }

  private fun setupToolbar() {
    setSupportActionBar(binding.toolbar)
    supportActionBar?.title = intent.getStringExtra(INTENT_EXTRA_TITLE)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setupToolbar()
    // The adapter must exist before loadArguments fills it, so this call stays ahead of it.
    setupRecyclerView()
    loadArguments()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar's up arrow acts like back; the event still reaches super, whose result is
    // returned.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()
    analyticsTracker.trackScreenEvent(AnalyticsScreenType.JOB_DETAIL)
  }

  companion object {
    /**
     * These keys are private, so intents carrying the expected extras are built through start.
     */
    private const val INTENT_EXTRA_JOB_ARGUMENTS = "INTENT_EXTRA_JOB_ARGUMENTS"
    private const val INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE"

    /**
     * Accepts only a JobsDetailActivity as its context. The arguments travel as a JSON string
     * extra and are parsed back in loadArguments with a fresh Moshi instance.
     */
    fun start(context: JobsDetailActivity, arguments: JobDetailArgumentList, title: String?) {
      val json = Moshi.Builder()
          .build()
          .adapter(JobDetailArgumentList::class.java)
          .toJson(arguments)

      val intent = Intent(context, JobDetailArgumentsActivity::class.java).apply {
        putExtra(INTENT_EXTRA_JOB_ARGUMENTS, json)
        putExtra(INTENT_EXTRA_TITLE, title)
      }
      context.startActivity(intent)
    }
  }
}
