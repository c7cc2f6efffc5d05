/*
 * Hosts the start-job flow: one container holds StartJobFragment as the bottom back-stack entry,
 * and the selection screens are added on top of it through the show methods. A back-stack listener
 * keeps the toolbar title and up icon in step with the top fragment and refreshes that fragment
 * when it implements Refreshable. onStart does the same refresh on every start after the first.
 * Back presses and the toolbar home button share handleBack, which may ask for confirmation before
 * leaving. The companion builds the launching intents, and their extras decide which
 * StartJobFragment factory addInitialFragment calls.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.squareup.moshi.Moshi
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.FragmentIncludeBinding
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.extensions.addFragmentWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findTopFragmentInBackStack
import com.talsavio.orchestrator.misc.extensions.getStringExtraOrEmpty
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.startjob.fragment.StartJobFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.processes.SelectProcessFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectMachineSessionFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectMachineType
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots.SelectRobotsFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.SelectRobotUserFragment
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Activity hosting the StartJobFragment and its selection screens.
 */
class StartJobActivity : AppCompatActivity(), VisibilityCallback {

  /**
   * Lazy, so the layout is inflated once, on first use in onCreate; NONE skips locking because it
   * is only touched from the activity's lifecycle callbacks.
   */
  private val binding by lazy(mode = NONE) { FragmentIncludeBinding.inflate(layoutInflater) }

  /**
   * False until the first onStart, so the first start does not refresh fragments that were just
   * created.
   */
  private var wasStarted = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)

    binding.headerBinding.toolbar.let {
      setSupportActionBar(it)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    registerBackStackListener()

    // Only a fresh launch adds the root fragment; after recreation the fragment manager restores
    // the back stack itself, so only the toolbar has to be rebuilt from the restored top fragment.
    if (savedInstanceState == null) {
      addInitialFragment()
    } else {
      updateToolbar()
    }
  }

  override fun onStart() {
    super.onStart()
    if (wasStarted) {
      refreshFromListener()
    } else {
      wasStarted = true
    }
  }

  private fun registerBackStackListener() {
    supportFragmentManager.addOnBackStackChangedListener {
      updateToolbar()
      refreshFromListener()
    }
  }

  override fun onVisibilityChanged(visible: Boolean) {
  }

  override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
    handleBack()
    true
  } else {
    super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    handleBack()
  }

  private fun handleBack() {
    hideSoftKeyboard()

    val topFragment = supportFragmentManager.findFragmentById(R.id.container)

    // The cases are checked in order: when the top is StartJobFragment and isFavoriteSaved is
    // true, that dialog wins over the run-enabled one, and back navigation happens only when
    // neither applies.
    when {
      topFragment is StartJobFragment && topFragment.isFavoriteSaved() ->
        showConfirmDialog(R.string.save_favorite_title, R.string.save_favorite_info)
      topFragment is StartJobFragment && topFragment.isRunEnabled() ->
        showConfirmDialog(R.string.stop_progress_title, R.string.stop_progress_info)
      // The root StartJobFragment is itself a back-stack entry, so a count of 1 means only it
      // remains; popping it would leave an empty container, so the activity finishes instead.
      supportFragmentManager.backStackEntryCount > 1 -> supportFragmentManager.popBackStack()
      else -> finish()
    }
  }

  /**
   * Refreshes the top fragment of the back stack if it can be refreshed.
   */
  private fun refreshFromListener() {
    val fragment = supportFragmentManager.findTopFragmentInBackStack()
    if (fragment is Refreshable) {
      fragment.refresh()
    }
  }

  /**
   * Yes first lets the root fragment reload its jobs and then finishes the activity; No only
   * closes the dialog.
   */
  private fun showConfirmDialog(@StringRes titleResId: Int, @StringRes messageResId: Int) {
    AlertDialog.Builder(this)
      .setTitle(titleResId)
      .setMessage(messageResId)
      .setPositiveButton(getString(R.string.yes)) { _, _ ->
        triggerFromDialog()
        finish()
      }
      .setNegativeButton(getString(R.string.no), null)
      .show()
  }

  private fun addInitialFragment() {
    val screenOrigin = intent.getStringExtraOrEmpty("SCREEN_ORIGIN")

    // The first matching extra wins, in this order; an intent from createIntent, or from
    // createJobsIntent with null jobs, has none of them and gets the plain fragment. The int
    // extras are read only after hasExtra has confirmed them, so the 0 default never applies here.
    val fragment = when {
      intent.hasExtra("JOBS_VALUE") -> StartJobFragment.newInstanceWithJobs(
        screenOrigin,
        intent.getStringExtraOrEmpty("JOBS_VALUE")
      )
      intent.hasExtra("FAVORITE_JOBS_VALUE") -> StartJobFragment.newInstanceFavorite(
        screenOrigin,
        intent.getStringExtraOrEmpty("FAVORITE_JOBS_VALUE"),
        intent.getStringExtraOrEmpty("RECOMMENDED_NAME")
      )
      intent.hasExtra("RELEASE_ID") -> StartJobFragment.newInstanceWithReleaseId(
        screenOrigin,
        intent.getIntExtra("RELEASE_ID", 0)
      )
      intent.hasExtra("FAVORITE_JOB_ID") -> StartJobFragment.newInstanceWithFavoriteId(
        screenOrigin,
        intent.getIntExtra("FAVORITE_JOB_ID", 0),
        intent.getBooleanExtra("SHOWN_FAVORITE_JOB_ERROR", false)
      )
      else -> StartJobFragment.newInstance(screenOrigin)
    }

    // Added to the back stack so that handleBack counts it as the bottom entry.
    supportFragmentManager.beginTransaction()
      .replace(R.id.container, fragment, "StartJobFragment")
      .addToBackStack("StartJobFragment")
      .commit()
  }

  /**
   * Triggers the logic in the main fragment when the discard dialog is confirmed.
   */
  private fun triggerFromDialog() {
    // When a selection screen is on top of the container, nothing is reloaded.
    val topFragment = supportFragmentManager.findFragmentById(R.id.container)
    if (topFragment is StartJobFragment) {
      topFragment.reloadJobs()
    }
  }

  private fun updateToolbar() {
    val topFragment = supportFragmentManager.findFragmentById(R.id.container)

    supportActionBar?.let {
      // A top fragment that is not a TitleProvider clears the title to null.
      it.title = (topFragment as? TitleProvider)?.title
    }

    // The selection screens get a back arrow; the root fragment and any other fragment get the
    // menu icon.
    val homeAsUpIcon = when (topFragment) {
      is SelectProcessFragment, is SelectRobotsFragment, is SelectRobotUserFragment,
      is SelectMachineSessionFragment -> R.drawable.ic_back
      else -> R.drawable.ic_menu
    }
    supportActionBar?.setHomeAsUpIndicator(homeAsUpIcon)
  }

  /**
   * Each show method passes its screen to addFragmentWithSlidingAnimation for the same container,
   * tagged with the fragment's class name.
   */
  fun showSelectRobotUser() {
    supportFragmentManager.addFragmentWithSlidingAnimation(
      R.id.container,
      SelectRobotUserFragment.newInstance(),
      "SelectRobotUserFragment"
    )
  }

  fun showSelectRobots() {
    supportFragmentManager.addFragmentWithSlidingAnimation(
      R.id.container,
      SelectRobotsFragment.createFragment(),
      "SelectRobotsFragment"
    )
  }

  fun showSelectProcess() {
    supportFragmentManager.addFragmentWithSlidingAnimation(
      R.id.container,
      SelectProcessFragment.newInstance(),
      "SelectProcessFragment"
    )
  }

  fun showSelectMachineSession(
    selectMachineType: SelectMachineType,
    jobType: RobotType
  ) {
    supportFragmentManager.addFragmentWithSlidingAnimation(
      R.id.container,
      SelectMachineSessionFragment.newInstance(selectMachineType, jobType),
      "SelectMachineSessionFragment"
    )
  }

  companion object {

    /**
     * Carries only the origin label, so addInitialFragment builds the default StartJobFragment.
     */
    fun createIntent(context: Context, screenType: StartJobOriginScreen): Intent =
        Intent(context, StartJobActivity::class.java).apply {
          putExtra("SCREEN_ORIGIN", screenType.label)
        }

    fun createJobsIntent(
      context: Context,
      screenType: StartJobOriginScreen, jobs: JobsValue?
    ): Intent {
      return Intent(context, StartJobActivity::class.java).apply {
        // Both extras are written only when jobs is non-null; the JobsValue travels as Moshi JSON
        // and reaches newInstanceWithJobs as that string.
        jobs?.let {
          val moshi = Moshi.Builder().build()
          val jsonAdapter = moshi.adapter(JobsValue::class.java)
          val json = jsonAdapter.toJson(jobs)
          putExtra("SCREEN_ORIGIN", screenType.label)
          putExtra("JOBS_VALUE", json)
        }
      }
    }

    fun createReleaseIntent(
      context: Context,
      screenType: StartJobOriginScreen,
      releaseValue: ReleaseValue
    ): Intent =
        Intent(context, StartJobActivity::class.java).apply {
          putExtra("SCREEN_ORIGIN", screenType.label)
          // Only the release id is passed, not the whole ReleaseValue.
          putExtra("RELEASE_ID", releaseValue.id)
        }

    fun launchFavoriteJob(
      fragment: Fragment,
      screenType: StartJobOriginScreen,
      favoriteId: Int,
      showErrorSnackbar: Boolean
    ) {
      val intent = Intent(fragment.requireContext(), StartJobActivity::class.java).apply {
        putExtra("SCREEN_ORIGIN", screenType.label)
        putExtra("FAVORITE_JOB_ID", favoriteId)
        // Reaches newInstanceWithFavoriteId through this extra, which is read with false as its
        // default.
        putExtra("SHOWN_FAVORITE_JOB_ERROR", showErrorSnackbar)
      }
      fragment.startActivity(intent)
    }

    fun launchFavoriteJobsValue(
      fragment: Fragment,
      screenType: StartJobOriginScreen,
      jobsValue: JobsValue?,
      recommendedName: String
    ) {
      val moshi = Moshi.Builder().build()
      val jobsValueAdapter = moshi.adapter(JobsValue::class.java)
      val intent = Intent(fragment.requireContext(), StartJobActivity::class.java).apply {
        // Unlike createJobsIntent, the extras are written even when jobsValue is null.
        val json = jobsValueAdapter.toJson(jobsValue)
        putExtra("SCREEN_ORIGIN", screenType.label)
        putExtra("FAVORITE_JOBS_VALUE", json)
        putExtra("RECOMMENDED_NAME", recommendedName)
      }
      fragment.startActivity(intent)
    }
  }
}
