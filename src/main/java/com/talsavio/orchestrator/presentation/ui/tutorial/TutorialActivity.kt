/*
 * Runs a swipeable three-slide introduction and then sends the user on to login. onCreate builds
 * the slide list, attaches the pager adapter, page transformer and dot indicator, and wires the
 * action button. The adapter reads the slide list the activity fills, so setUpPager must assign it
 * before the adapter is attached. Back presses step back one slide until the first slide is
 * showing. The action button marks the tutorial as done and picks one of two login entry points
 * based on a restriction check, then closes this screen.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.binding.PagerIndicatorBinding
import com.talsavio.orchestrator.misc.extensions.setLightColorStatusBarIfPossible
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.views.ViewPagerIndicatorLayout
import com.talsavio.preferences.d.AppSettingsImpl
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class TutorialActivity : AppCompatActivity() {

    /**
     * Resolved through Koin only on first use, so the restriction lookup happens only when the
     * action button is pressed.
     */
    private val settingsStore: RestrictionRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<RestrictionRepository>()
    }

    /**
     * Set in setUpPager before the adapter exists. SlidePagerAdapter reads it for the item count
     * and each page, so reading it earlier throws.
     */
    private lateinit var slideInfoList: List<TutorialSlideInfo>
    private val binding: PagerIndicatorBinding by lazy(LazyThreadSafetyMode.NONE) {
        PagerIndicatorBinding.inflate(layoutInflater)
    }

    /**
     * On the first slide the default back behaviour runs; on any later slide the pager moves back
     * one page instead, for example from index 2 to index 1.
     */
    override fun onBackPressed() = binding.viewPager.run {
        if (currentItem == 0) {
            super.onBackPressed()
        } else {
            setCurrentItem(currentItem - 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setLightColorStatusBarIfPossible(binding.viewPager)
        setUpPager()

        // Any slide's button finishes the tutorial, not only the last one, and the completion flag
        // is saved before navigating.
        binding.actionButton.setOnClickListener {
            AppSettingsImpl.getInstance().setTutorialCompleted()
            proceedToUrlValidation()
        }
    }

    /**
     * The same margin_expand dimension is used for all four dot margins.
     */
    private fun buildIndicatorPadding() =
            applicationContext.resources.getDimensionPixelSize(R.dimen.margin_expand).let {
                ViewPagerIndicatorLayout.DotMargins(it, it, it, it)
            }

    private fun createSlideInfoList() = listOf(
            TutorialSlideInfo(
                    R.drawable.tutorial_scaling,
                    R.string.tutorial_slide_1_header,
                    R.string.tutorial_slide_1_subheader
            ),
            TutorialSlideInfo(
                    R.drawable.tutorial_empty_state,
                    R.string.tutorial_slide_2_header,
                    R.string.tutorial_slide_2_subheader
            ),
            TutorialSlideInfo(
                    R.drawable.tutorial_rocket,
                    R.string.tutorial_slide_3_header,
                    R.string.tutorial_slide_3_subheader
            )
    )

    private fun proceedToUrlValidation() {
        // Runs in a coroutine tied to this activity's lifecycle, and finish() is called only after
        // one of the two launches.
        lifecycleScope.launch {
            // Restricted instance URLs lead to a different login flow
            if (settingsStore.hasRestriction("instanceUrls")) {
                LoginActivity.launchUrlValidation(this@TutorialActivity)
            } else {
                LoginActivity.launchLogin(this@TutorialActivity)
            }
            finish()
        }
    }

    private fun setUpPager() {
        slideInfoList = createSlideInfoList()
        binding.viewPager.run {
            adapter = SlidePagerAdapter(this@TutorialActivity)
            setPageTransformer(TutorialPageTransformer())
        }
        setUpIndicator()
    }

    private fun setUpIndicator() {
        binding.pagerIndicator.bindViewPager(binding.viewPager, R.drawable.tutorial_indicator, buildIndicatorPadding())
    }

    /**
     * An inner class so it can read the activity's slide list. Each pager position becomes a
     * fragment built from the slide at that index.
     */
    private inner class SlidePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount() = slideInfoList.size

        override fun createFragment(position: Int): Fragment =
                TutorialSlideFragment.newInstance(position, slideInfoList[position])
    }
}
