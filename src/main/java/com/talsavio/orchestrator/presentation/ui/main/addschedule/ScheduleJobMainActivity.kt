/*
 * Hosts a multi-step schedule job flow in one container, handing every push and pop of sub-screens
 * to a ScheduleJobNavigator that is built in onCreate. On launch it reads the JSON extras that
 * createIntent wrote, decodes them with Moshi into a ScheduleValue and a QueueDefinitionValue, and
 * pushes the first screen with them. A decoding failure is logged and becomes null rather than a
 * crash. Sub-screens report their toolbar state through onToolbarChanged and their save-or-discard
 * outcome through onVisibilityChanged. That outcome either shows a discard dialog or saves the
 * current fragment and pops, finishing the activity when no back stack remains.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.FragmentContainerBinding
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.ScheduleJobNavigator
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.ScheduleJobNavigator.ScheduleJobSubScreen
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.ToolbarListener
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import org.koin.android.ext.android.inject

/**
 * Activity that hosts the schedule job screens.
 */
class ScheduleJobMainActivity : AppCompatActivity(), ToolbarListener, VisibilityCallback {

  /**
   * Inflated on first access, which is the setContentView call in onCreate.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    FragmentContainerBinding.inflate(layoutInflater)
  }
  /**
   * Injected by Koin and handed to the navigator.
   */
  private val scheduleService: FeatureSet2 by inject()

  /**
   * Set by onToolbarChanged and read in onPrepareOptionsMenu to show or hide the save item.
   */
  private var optionsVisible = false

  /**
   * Assigned in onCreate; onStart and every request method rely on onCreate having run first.
   */
  private lateinit var scheduleJobNavigator: ScheduleJobNavigator

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setupToolbar()
    // Must be created before readIntentExtras, because that call pushes the first screen through
    // it.
    scheduleJobNavigator =
      ScheduleJobNavigator(scheduleService, this, R.id.container, supportFragmentManager)
    readIntentExtras()
  }

  private fun readIntentExtras() {
    val scheduleJson = intent?.getStringExtra("INTENT_EXTRA_SCHEDULE_KEY")
    val queueDefinitionJson = intent?.getStringExtra("INTENT_EXTRA_QUEUE_DEFINITION")
    // valueOf throws for a string that is not an enum constant name; createIntent writes the
    // constant's name, so the round trip matches. A missing extra gives null.
    val originScreenType =
      intent?.getStringExtra("INTENT_EXTRA_ORIGIN_SCREEN_KEY")?.let { value ->
        ScheduleJobOriginScreenType.valueOf(
          value
        )
      }

    when {
      // An empty string counts as no schedule, so an extra of "" opens a new schedule instead of
      // failing to parse.
      !scheduleJson.isNullOrEmpty() ->
        openExistingSchedule(scheduleJson, queueDefinitionJson, originScreenType)
      else -> openNewSchedule(queueDefinitionJson, originScreenType)
    }
  }

  private fun openNewSchedule(
    queueDefinitionJson: String?,
    originScreenType: ScheduleJobOriginScreenType?
  ) {
    val queueDefinition = parseQueueDefinition(queueDefinitionJson)
    scheduleJobNavigator.pushScreen(
      ScheduleJobSubScreen.ScheduleJobScreen(
        queueDefinition = queueDefinition,
        analyticsState = originScreenType
      )
    )
  }

  private fun openExistingSchedule(
    scheduleJobValue: String?,
    queueDefinitionJson: String?,
    originScreenType: ScheduleJobOriginScreenType?
  ) {
    // Null input, a JSON literal null, malformed JSON and type mismatches are each logged and
    // yield null, so the first screen still opens with no schedule value.
    val scheduleValue: ScheduleValue? = try {
      if (scheduleJobValue == null) {
        throw IllegalStateException("Data was null when parsing ${ScheduleValue::class.java} value.")
      }
      Moshi.Builder().build().adapter(ScheduleValue::class.java).fromJson(scheduleJobValue)
        ?: throw IllegalStateException("Error parsing ${ScheduleValue::class.java} value.")
    } catch (e: JsonDataException) {
      Logger2.logMessageAndReport(
        "StringExt",
        "parseJsonStringValueOrThrow",
        "JsonDataException - Error parsing schedule value. with: $scheduleJobValue",
        e
      )
      null
    } catch (e: JsonEncodingException) {
      Logger2.logMessageAndReport(
        "StringExt",
        "parseJsonStringValueOrThrow",
        "JsonEncodingException - Error parsing schedule value. with: $scheduleJobValue",
        e
      )
      null
    } catch (e: IllegalStateException) {
      Logger2.logMessageAndReport(
        "StringExt",
        "parseJsonStringValueOrThrow",
        "IllegalStateException - Error parsing schedule value. with: $scheduleJobValue",
        e
      )
      null
    }
    val queueDefinition = parseQueueDefinition(queueDefinitionJson)
    // Unlike openNewSchedule, this passes the parsed schedule value, so the screen starts from
    // existing data.
    return scheduleJobNavigator.pushScreen(
      ScheduleJobSubScreen.ScheduleJobScreen(
        scheduleValue,
        queueDefinition,
        originScreenType
      )
    )
  }

  /**
   * A missing extra returns null silently; only real parse failures are reported.
   */
  private fun parseQueueDefinition(queueDefinitionJson: String?): QueueDefinitionValue? {
    if (queueDefinitionJson == null) {
      return null
    }
    return try {
      // fromJson returns null for a JSON null, which is turned into IllegalStateException so it is
      // logged like the other failures.
      Moshi.Builder().build().adapter(QueueDefinitionValue::class.java)
        .fromJson(queueDefinitionJson)
        ?: throw IllegalStateException("Error parsing ${QueueDefinitionValue::class.java} value.")
    } catch (e: JsonDataException) {
      Logger2.logMessageAndReport(
        "StringExt",
        "parseJsonStringValueOrThrow",
        "JsonDataException - Error parsing queue definition value. with: $queueDefinitionJson",
        e
      )
      null
    } catch (e: JsonEncodingException) {
      Logger2.logMessageAndReport(
        "StringExt",
        "parseJsonStringValueOrThrow",
        "JsonEncodingException - Error parsing queue definition value. with: $queueDefinitionJson",
        e
      )
      null
    } catch (e: IllegalStateException) {
      Logger2.logMessageAndReport(
        "StringExt",
        "parseJsonStringValueOrThrow",
        "IllegalStateException - Error parsing queue definition value. with: $queueDefinitionJson",
        e
      )
      null
    }
  }

  private fun setupToolbar() {
    setSupportActionBar(binding.toolbarInclude.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun onStart() {
    super.onStart()
    // Runs each time the activity becomes visible again, not only on first creation.
    scheduleJobNavigator.onHostResumed()
  }

  override fun onToolbarChanged(titleRes: Int, navigationIconRes: Int, optionsVisible: Boolean) {
    // Must be stored before invalidateOptionsMenu, because the rebuilt menu reads it in
    // onPrepareOptionsMenu.
    this.optionsVisible = optionsVisible
    invalidateOptionsMenu()
    supportActionBar?.title = getString(titleRes)
    binding.toolbarInclude.toolbar.setNavigationIcon(navigationIconRes)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.schedule_job_menu, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    // The save item stays hidden unless the current screen asked for options.
    menu?.findItem(R.id.menu_save)?.isVisible = optionsVisible
    return super.onPrepareOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    R.id.menu_save -> {
      // The activity saves nothing itself here; the navigator is told that the screen is being
      // dismissed.
      scheduleJobNavigator.notifyScreenDismissed()
      true
    }
    android.R.id.home -> {
      handleBack()
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  /**
   * super is not called, so back never finishes the activity directly; toolbar up and system back
   * share one path.
   */
  override fun onBackPressed() {
    handleBack()
  }

  private fun handleBack() {
    // The keyboard is hidden before the navigator refreshes the screen, so it does not stay over
    // the next content.
    binding.root.hideKeyboard()
    scheduleJobNavigator.refreshCurrentScreen()
  }

  private fun createDiscardDialog(): AlertDialog {
    val dialogBuilder = AlertDialog.Builder(this)
    dialogBuilder.setTitle(R.string.discard_changes_title)
    dialogBuilder.setMessage(R.string.discard_changes_description)
    // Confirm saves the current fragment and pops with navigateUp set; cancel only closes the
    // dialog.
    dialogBuilder.setPositiveButton(getString(R.string.action_confirm)) { _, _ ->
      triggerFragmentSave()
      onSaveAction(navigateUp = true)
    }
    dialogBuilder.setNegativeButton(getString(R.string.action_cancel), null)
    return dialogBuilder.show()
  }

  /**
   * true shows the discard dialog; false saves at once and pops without the dismiss variant.
   */
  override fun onVisibilityChanged(visible: Boolean) {
    if (visible) {
      createDiscardDialog()
    } else {
      triggerFragmentSave()
      onSaveAction()
    }
  }

  private fun triggerFragmentSave(): Unit? {
    // Only a ScheduleJobFragment is asked to save; for any other current fragment this returns
    // null and nothing is saved.
    val scheduleJobFragment = (scheduleJobNavigator.getCurrentFragment() as? ScheduleJobFragment)
    return scheduleJobFragment?.onRetryRequested()
  }

  private fun onSaveAction(navigateUp: Boolean = false) {
    // With a back stack, navigateUp picks popScreenAfterDismiss, otherwise popScreen. On the root
    // screen the activity finishes, so confirming the dialog there closes the whole flow.
    when (scheduleJobNavigator.hasBackStack()) {
      true -> if (navigateUp) scheduleJobNavigator.popScreenAfterDismiss()
      else scheduleJobNavigator.popScreen()
      else -> finish()
    }
  }

  fun stepBack() {
    scheduleJobNavigator.popScreen()
  }

  /**
   * Each request method pushes one fixed sub-screen on top of the current one, so stepBack returns
   * to the screen that called it.
   */
  fun requestFirstStep() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.DisableScheduleAtScreen)
  }

  fun requestSummary() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.ExecutionTargetScreen)
  }

  fun requestAddTrigger() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.ScheduleJobTriggerScreen)
  }

  fun requestEditDetails() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectCalendarScreen)
  }

  fun requestReview() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectMachineSessionScreen)
  }

  fun requestConfirm() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectProcessScreen)
  }

  /**
   * The index is passed unchanged to the SelectQueueScreen that is pushed.
   */
  fun requestStepIndex(stepIndex: Int) {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectQueueScreen(stepIndex))
  }

  fun requestRecurrence() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectRobotsScreen)
  }

  fun requestMonthly() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectRobotUserScreen)
  }

  fun requestWeekly() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.SelectTimezoneScreen)
  }

  fun requestDaily() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.StopJobAfterScreen)
  }

  fun requestOnce() {
    scheduleJobNavigator.pushScreen(ScheduleJobSubScreen.TriggerConditionsScreen)
  }

  companion object IntentFactory {
    /**
     * Creates an [Intent] for this activity with an optional [ScheduleValue] and an optional
     * [QueueDefinitionValue].
     */
    fun createIntent(
      context: Context,
      scheduleValue: ScheduleValue?,
      queueDefinitionValue: QueueDefinitionValue? = null,
      scheduleJobOriginScreenType: ScheduleJobOriginScreenType
    ): Intent = Intent(context, ScheduleJobMainActivity::class.java).apply {
      // A null value leaves its JSON null; the extra is then read back as null, which means a new
      // schedule or no queue definition.
      val moshi = Moshi.Builder().build()
      val scheduleJson =
        scheduleValue?.let { moshi.adapter(ScheduleValue::class.java).toJson(it) }
      val queueDefinitionJson = queueDefinitionValue?.let {
        moshi.adapter(QueueDefinitionValue::class.java).toJson(it)
      }
      // These keys must match the ones read in readIntentExtras.
      putExtra("INTENT_EXTRA_SCHEDULE_KEY", scheduleJson)
      putExtra("INTENT_EXTRA_QUEUE_DEFINITION", queueDefinitionJson)
      // The enum's name is stored so that valueOf can restore it on launch.
      putExtra("INTENT_EXTRA_ORIGIN_SCREEN_KEY", scheduleJobOriginScreenType.name)
    }

    /**
     * Creates an [Intent] for this activity without extras.
     */
    fun createEmptyIntent(context: Context): Intent =
      Intent(context, ScheduleJobMainActivity::class.java)
  }
}
