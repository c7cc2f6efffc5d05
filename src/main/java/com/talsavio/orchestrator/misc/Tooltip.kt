/*
 * Builds tooltip balloons with the Balloon library in one shared look: 14sp start-aligned text, 5f
 * corners, light blue background, grey text, overshoot animation, an arrow aligned to the anchor,
 * and padding and margins read from dimension resources. In createBalloon the caller chooses the
 * arrow orientation, the arrow position (passed in as arrowPositionRules) and the padding from the
 * anchor. Both builders call the given callback when the balloon is dismissed. isPreNougat reports
 * the device's API level against Nougat.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.os.Build
import android.view.Gravity

import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.talsavio.orchestrator.R

/**
 * The callback is crossinline because it is called from inside another lambda, where a non-local
 * return is not allowed.
 */
inline fun createBalloon(
    context: Context,
    text: CharSequence,
    arrowOrientation: ArrowOrientation,
    arrowPositionRules: Float = 0f,
    marginRelatedToAnchor: Int = 0,
    crossinline onToolTipDismissed: () -> Unit
) = Balloon.Builder(context)
    .setArrowPosition(arrowPositionRules)
    .setArrowOrientation(arrowOrientation)
    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
    .setTextSize(14f)
    .setCornerRadius(5f)
    .setText(text)
    .setTextGravity(Gravity.START)
    .setPaddingResource(R.dimen.tooltip_padding)
    .setArrowAlignAnchorPadding(marginRelatedToAnchor)
    .setMarginHorizontal(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginHorizontal))
    .setMarginVertical(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginVertical))
    .setBackgroundColor(context.getColorResource(R.color.app_light_blue))
    .setTextColor(context.getColorResource(R.color.grey_color_7))
    .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
    .setOnBalloonDismissListener { onToolTipDismissed() }
    .build()

/**
 * Unlike createBalloon, the arrow always points from the bottom, and the arrow position is set
 * from the builder's own current value instead of a parameter. The anchor padding comes from the
 * tutorial margin dimension. The callback is crossinline for the same reason as in createBalloon.
 */
inline fun createTutorialBalloon(
    context: Context,
    tutorialText: String,
    crossinline onToolTipDismissed: () -> Unit
) = Balloon.Builder(context)
    // re-applies the builder's current arrow position
    .apply { setArrowPosition(arrowPosition) }
    .setArrowOrientation(ArrowOrientation.BOTTOM)
    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
    .setTextSize(14f)
    .setCornerRadius(5f)
    .setText(tutorialText)
    .setTextGravity(Gravity.START)
    .setPaddingResource(R.dimen.tooltip_padding)
    .setArrowAlignAnchorPadding(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginHorizontal_tutorial))
    .setMarginHorizontal(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginHorizontal))
    .setMarginVertical(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginVertical))
    .setBackgroundColor(context.getColorResource(R.color.app_light_blue))
    .setTextColor(context.getColorResource(R.color.grey_color_7))
    .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
    .setOnBalloonDismissListener { onToolTipDismissed() }
    .build()

/**
 * True on devices below API 24 (Android 7.0).
 */
val isPreNougat: Boolean
    get() {
        // The getter reads the level on every access, so nothing is cached. An API 23 device gives
        // true, and API 24 or later gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
    }
