/*
 * Shows one screenshot file full screen as the target of a shared-element transition. The caller
 * passes the file path through createIntent or start. onCreate postpones the enter transition,
 * decodes and sets the bitmap, then resumes the transition, and leaving runs the transition back.
 * Each resume records a screen-view analytics event.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.binding.PhotoViewBinding
import com.talsavio.orchestrator.misc.extensions.setJobScreenshotBitmap
import org.koin.android.ext.android.inject

class ImageViewerActivity : AppCompatActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PhotoViewBinding.inflate(layoutInflater) }
    private val analytics: AnalyticsGateway by inject()

    private fun loadImage() {
        val bitmap = BitmapFactory.decodeFile(intent.getStringExtra(FILE_PATH))

        binding.photoView.setJobScreenshotBitmap(bitmap)

        // decodeFile returns null when the file cannot be decoded, so zooming is turned off for
        // the empty view.
        if (bitmap == null) {
            binding.photoView.setZoomable(false)
        }
    }

    override fun onBackPressed() {
        // Finishing after the transition lets the shared element animate back to the launching
        // screen.
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The transition waits until the image is set below, so it animates the loaded picture
        // rather than an empty view.
        supportPostponeEnterTransition()

        binding.placeholderImage.setOnClickListener { onBackPressed() }

        loadImage()
        supportStartPostponedEnterTransition()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreenEvent(AnalyticsScreenType.JOB_FAILURE_SCREENSHOT_VIEWER)
    }

    companion object Launcher {
        private const val FILE_PATH = "FILE_PATH"

        fun createIntent(context: Context, filePath: String): Intent {
            return Intent(context, ImageViewerActivity::class.java).apply { putExtra(FILE_PATH, filePath) }
        }

        fun start(context: Context, filePath: String, extras: Bundle?) {
            context.startActivity(createIntent(context, filePath), extras)
        }
    }
}
