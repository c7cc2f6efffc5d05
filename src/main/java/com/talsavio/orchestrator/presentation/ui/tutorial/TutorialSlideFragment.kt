/*
 * Shows one tutorial slide and reports which slide the user is viewing to analytics. newInstance
 * saves the image, header, subheader and 1-based page number as fragment arguments, so they can be
 * rebuilt later from the Bundle. onViewCreated copies those arguments into the views and into
 * pageNumber. onResume runs after that, so it sees the stored page number and logs the matching
 * screen event. The third slide also offers the analytics opt-in dialog.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.showAnalyticsOptInDialogIfNecessary
import com.talsavio.orchestrator.databinding.FragmentTutorialSlideBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.get

class TutorialSlideFragment : Fragment() {

    companion object {
        private const val KEY_IMAGE_RES_ID = "IMAGE_RES_ID"
        private const val KEY_HEADER_STRING_RES_ID = "KEY_HEADER_STRING_RES_ID"
        private const val KEY_SUB_HEADER_STRING_RES_ID = "KEY_SUB_HEADER_STRING_RES_ID"
        private const val KEY_PAGE_NUMBER = "KEY_PAGE_NUMBER"

        fun newInstance(position: Int, tutorialSlideInfo: TutorialSlideInfo) = TutorialSlideFragment().apply {
            val args = Bundle()
            args.putInt(KEY_IMAGE_RES_ID, tutorialSlideInfo.imageResId)
            args.putInt(KEY_HEADER_STRING_RES_ID, tutorialSlideInfo.headerResId)
            args.putInt(KEY_SUB_HEADER_STRING_RES_ID, tutorialSlideInfo.subHeaderResId)
            // Stored 1-based: pager position 0 becomes page 1, which is the value onResume matches
            // against.
            args.putInt(KEY_PAGE_NUMBER, position + 1)
            arguments = args
        }
    }

    private val binding by viewBinding(FragmentTutorialSlideBinding::bind)

    private val analytics: AnalyticsGateway by lazy(LazyThreadSafetyMode.NONE) {
        get<AnalyticsGateway>()
    }

    /**
     * Keeps 1 until bindSlide runs. With no arguments it stays 1, so the first slide's event is
     * logged.
     */
    private var pageNumber = 1

    override fun onResume() {
        super.onResume()
        // Values other than 1, 2 or 3 log nothing. Each resume of the third slide also calls the
        // opt-in dialog check.
        when (pageNumber) {
            1 -> analytics.trackScreenEvent(AnalyticsScreenType.INTRO_SLIDE_1)
            2 -> analytics.trackScreenEvent(AnalyticsScreenType.INTRO_SLIDE_2)
            3 -> {
                analytics.trackScreenEvent(AnalyticsScreenType.INTRO_SLIDE_3)
                activity?.run { showAnalyticsOptInDialogIfNecessary(this) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSlide(arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("TutorialSlideFragment")
    }

    /**
     * The layout is inflated here because the viewBinding delegate only binds an existing view and
     * does not inflate one.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tutorial_slide, container, false)
    }

    /**
     * With a null Bundle nothing is bound and pageNumber keeps its default. A missing key reads as
     * 0 through getInt.
     */
    private fun bindSlide(bundle: Bundle?) {
        bundle?.let {
            pageNumber = it.getInt(KEY_PAGE_NUMBER)
            binding.run {
                slideImageView.setDrawable(it.getInt(KEY_IMAGE_RES_ID))
                titleText.setText(it.getInt(KEY_HEADER_STRING_RES_ID))
                subtitleText.setText(it.getInt(KEY_SUB_HEADER_STRING_RES_ID))
            }
        }
    }
}
