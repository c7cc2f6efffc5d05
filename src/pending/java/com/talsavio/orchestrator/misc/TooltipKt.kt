package com.talsavio.orchestrator.misc

import android.content.Context
import android.os.Build
import android.view.Gravity

import com.skydoves.balloon.Balloon
import com.skydoves.balloon.b
import com.talsavio.orchestrator.R

/**
 * The callback is crossinline because it is called from inside another lambda, where a non-local
 * return is not allowed.
 */
inline fun createBalloon(
    context: Context,
    text: CharSequence,
    arrowOrientation: b,
    arrowPositionRules: Float = 0f,
    marginRelatedToAnchor: Int = 0,
    crossinline onToolTipDismissed: () -> Unit
) = Balloon.a(context)
    .d(arrowPositionRules)
    .c(arrowOrientation)
    .b(com.skydoves.balloon.a.ALIGN_ANCHOR)
    .u(14f)
    .h(5f)
    .r(text)
    .t(Gravity.START)
    .v(R.dimen.tooltip_padding)
    .k(marginRelatedToAnchor)
    .e(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginHorizontal))
    .m(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginVertical))
    .s(context.getColorResource(R.color.app_light_blue))
    .f(context.getColorResource(R.color.grey_color_7))
    .g(com.skydoves.balloon.d.OVERSHOOT)
    .l { onToolTipDismissed() }
    .a()

inline fun createTutorialBalloon(
    context: Context,
    tutorialText: String,
    crossinline onToolTipDismissed: () -> Unit
) = Balloon.a(context)
    // re-applies the builder's current arrow position
    .apply { d(o) }
    .c(b.BOTTOM)
    .b(com.skydoves.balloon.a.ALIGN_ANCHOR)
    .u(14f)
    .h(5f)
    .r(tutorialText)
    .t(Gravity.START)
    .v(R.dimen.tooltip_padding)
    .k(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginHorizontal_tutorial))
    .e(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginHorizontal))
    .m(context.resources.getDimensionPixelSize(R.dimen.tooltip_marginVertical))
    .s(context.getColorResource(R.color.app_light_blue))
    .f(context.getColorResource(R.color.grey_color_7))
    .g(com.skydoves.balloon.d.OVERSHOOT)
    .l { onToolTipDismissed() }
    .a()

/**
 * True on devices below API 24 (Android 7.0).
 */
val isPreNougat: Boolean
    get() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
    }
