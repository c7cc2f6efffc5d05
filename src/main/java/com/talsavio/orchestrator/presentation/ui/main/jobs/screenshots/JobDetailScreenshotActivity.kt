/*
 * Downloads one job's screenshots and lets the user page through them. onCreate sets up the
 * toolbar, retry button and pager before observing the view model. It then starts the download for
 * the intent's job id, but only on first creation. The view model's loading, progress, message and
 * screenshots streams decide which views show. Screenshots arrive as a directory plus file names
 * and become files in ScreenshotAdapter. Tapping one opens ImageViewerActivity with a
 * shared-element transition.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.PagerScreenBinding
import com.talsavio.orchestrator.data.model.jobs.JobDetailScreenshotResponse
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.adapter.ScreenshotAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class JobDetailScreenshotActivity : AppCompatActivity(), ListStateView<String> {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PagerScreenBinding.inflate(layoutInflater) }
    private val viewModel: JobDetailScreenshotViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Null if the pager holds no ScreenshotAdapter, in which case callers skip the update or pass
     * a null count.
     */
    private fun findScreenshotAdapter() = binding.viewPager.adapter as? ScreenshotAdapter

    /**
     * Hides only the pager and caption; each caller shows the empty-state layout itself.
     */
    private fun hideContent() {
        binding.viewPager.hide()
        binding.pageTextView.hide()
    }

    private fun observeViewModel() {
        with(viewModel) {
            loading.observe(
                this@JobDetailScreenshotActivity,
                Observer<Boolean> { isLoading ->
                    if (isLoading) {
                        binding.progressBar.show()
                        binding.downloadSizeTextView.show()
                    } else {
                        binding.progressBar.hide()
                        binding.downloadSizeTextView.hide()
                    }
                }
            )

            // Each progress value is a byte count, turned into a short readable size for the
            // downloading caption.
            progress.observe(
                this@JobDetailScreenshotActivity,
                Observer<Long> { downloadSize ->
                    binding.downloadSizeTextView.text = getString(
                        R.string.job_detail_screenshot_downloading,
                        Formatter.formatShortFileSize(this@JobDetailScreenshotActivity, downloadSize)
                    )
                }
            )

            message.observe(
                this@JobDetailScreenshotActivity,
                Observer<Int?> {
                    // A null message clears the error layout; any string resource id shows it in
                    // the error style with a retry button.
                    if (it == null) binding.includedEmptyState.emptyStateLayout.hide() else showErrorState(it)
                }
            )

            // Each name is resolved against the response directory, so directory d and name a.png
            // become the file d/a.png.
            screenshots.observe(
                this@JobDetailScreenshotActivity,
                Observer<JobDetailScreenshotResponse> { response ->
                    findScreenshotAdapter()?.setScreenshots(response.filenames.map { File(response.directory, it) })
                    // Only the names go to the list-state helper, not the files.
                    ListStateView.StateHelper.applyItems(this@JobDetailScreenshotActivity, response.filenames)
                }
            )
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.general_screenshot)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_cancel)
    }

    private fun setupViewPager() {
        with(binding.viewPager) {
            // Keeps three pages on each side of the current one laid out, so nearby screenshots
            // are ready when swiped to.
            offscreenPageLimit = 3
            // A tapped page passes its view and file; the view becomes the shared element named
            // "image" for the transition into ImageViewerActivity.
            adapter = ScreenshotAdapter { view, image ->
                ImageViewerActivity.start(
                    context = this@JobDetailScreenshotActivity,
                    filePath = image.path,
                    extras = ActivityOptionsCompat.makeSceneTransitionAnimation(this@JobDetailScreenshotActivity, view, "image")
                        .toBundle()
                )
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updatePageText(position, findScreenshotAdapter()?.getFileName(currentItem))
                }
            })
        }
    }

    /**
     * Shown for a non-null message: the header is hidden, and the message appears in the negative
     * colour with a retry button that calls viewModel.refresh.
     */
    private fun showErrorState(messageId: Int) {
        hideContent()

        with(binding.includedEmptyState) {
            emptyStateLayout.show()
            emptyStateHeaderTextView.hide()

            emptyStateSubHeaderTextView.setTextColor(this@JobDetailScreenshotActivity.getColorResource(R.color.negative))
            emptyStateSubHeaderTextView.setText(messageId)
            emptyStateSubHeaderTextView.show()

            emptyStateRetryButton.show()
        }
    }

    private fun showPageViews() {
        binding.pageTextView.show()
        binding.viewPager.show()
    }

    /**
     * Pages count from one in the caption: position 0 of 5 with file a.png gives a.png, 1 and 5 as
     * the format arguments.
     */
    private fun updatePageText(position: Int, title: String?) {
        binding.pageTextView.text =
            getString(R.string.job_detail_screenshot_page, title, position + 1, findScreenshotAdapter()?.itemCount)
    }

    override fun setHasItems(hasItems: Boolean) = ListStateView.StateHelper.onHasItemsChanged(this, hasItems)

    /**
     * Shown when there are no screenshots: the header carries the no-screenshots text, and the
     * subheader and retry button end up hidden.
     */
    override fun showEmptyState() {
        hideContent()

        with(binding.includedEmptyState) {
            emptyStateLayout.show()

            emptyStateSubHeaderTextView.show()

            emptyStateHeaderTextView.apply {
                text = getString(R.string.general_no_screenshots)
                show()
            }
            emptyStateSubHeaderTextView.hide()
            emptyStateRetryButton.hide()
        }
    }

    /**
     * Reads the pager's current page so the caption is right before the pager becomes visible
     * again.
     */
    override fun showContentState() {
        val position = binding.viewPager.currentItem
        updatePageText(position, findScreenshotAdapter()?.getFileName(position))
        showPageViews()
        binding.includedEmptyState.emptyStateLayout.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()

        binding.includedEmptyState.emptyStateRetryButton.setOnClickListener { viewModel.refresh() }

        // The pager adapter must exist before observing, because the screenshots observer finds it
        // through the pager and skips the update when it is missing.
        setupViewPager()
        observeViewModel()

        // After recreation, the retained view model's streams deliver their latest values to the
        // new observers, so the download is not started again.
        if (savedInstanceState == null) {
            viewModel.downloadForJob(intent.getStringExtra(JOB_ID))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button, drawn as a cancel icon, closes the screen the same way as back.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from the image viewer counts as another view.
        analytics.trackScreenEvent(AnalyticsScreenType.JOB_FAILURE_SCREENSHOTS)
    }

    companion object Launcher {
        private const val JOB_ID = "JOB_ID"

        fun createIntent(context: Context, jobId: String): Intent {
            return Intent(context, JobDetailScreenshotActivity::class.java).apply { putExtra(JOB_ID, jobId) }
        }

        fun start(context: Context, jobId: String) {
            context.startActivity(createIntent(context, jobId))
        }
    }
}
