/*
 * Builds the launcher activity with Robolectric. Then, for up to five rounds, it idles the main
 * looper and builds whatever activity the current one asked to start, so each screen's own setup
 * runs in turn. The last activity's view tree is printed by a recursive walk and drawn into a
 * bitmap saved as PNG. Native graphics mode makes that drawing produce rendered pixels.
 */
package com.talsavio.orchestrator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as a launcher would: the MAIN/LAUNCHER activity of the merged manifest, then each activity
 * that it starts in turn. Prints the visible views and texts of the screen it ends on and writes
 * target/screenshots/launch.png. Run with `./build.sh -q test -Dtest=LaunchApp` (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class named by the manifest intent is loaded by reflection, and setup() takes the
        // activity through create, start and resume, so its first layout is done before anything
        // is read.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // At most five hops. A round where nothing was started only skips that round, so later
        // rounds still look again after another looper pass.
        repeat(5) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            println("started: ${next.component?.className}")
            intent = next
            // Only the latest activity is kept in the variable, so earlier screens are neither
            // printed nor drawn.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        ShadowLooper.idleMainLooper()
        println("screen: ${activity.javaClass.name}")
        print(activity.window.decorView, "")
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects, when the
        // decor view has no measured width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screenshots/launch.png")
    }

    private fun print(view: View, indent: String) {
        // An invisible or gone view ends the walk for its whole subtree, so hidden children are
        // never printed.
        if (view.visibility != View.VISIBLE) return
        // Only TextViews with non-blank text get a quoted label, and Buttons count because they
        // extend TextView. Every other view prints its class name alone.
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
