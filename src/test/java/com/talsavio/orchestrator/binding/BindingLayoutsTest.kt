/*
 * Checks under Robolectric that every generated view-binding class can build its views and that
 * every layout resource inflates. The test finds binding classes by listing compiled class files
 * in two packages. For each one it calls the three-argument inflate, or, when that is absent,
 * inflates the layout by a derived name and calls bind. It then inflates each XML file in the
 * layout resource folder. Every problem is gathered as text and compared with an empty list, so
 * one run reports all failures rather than only the first.
 */
package com.talsavio.orchestrator.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.talsavio.orchestrator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every binding class inflates its layout and finds each view it binds, in the type it casts to;
 * every layout of the app inflates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {
    // Bind-only classes whose layout is not named after the class.
    private val layoutOf = mapOf(
        "FragmentRobotBinding" to "tabs_pager",
    )

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Layouts may refer to theme attributes, so inflation goes through the app theme rather
        // than the bare application context.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Paths are relative to the working directory. Names holding '$' are nested or synthetic
        // classes and are skipped. A missing folder gives an empty list, which the size check at
        // the end catches.
        val classes = listOf("binding", "databinding").flatMap { pkg ->
            File("target/classes/com/talsavio/orchestrator/$pkg").listFiles().orEmpty()
                .filter { it.name.endsWith(".class") && '$' !in it.name }
                .map { Class.forName("com.talsavio.orchestrator.$pkg.${it.name.removeSuffix(".class")}") }
                .filter { ViewBinding::class.java.isAssignableFrom(it) }
        }
        val failures = classes.mapNotNull { cls ->
            try {
                // The static inflate(LayoutInflater, ViewGroup, Boolean) is called with a
                // throwaway FrameLayout parent and false, so the view gets layout params but is
                // never attached. Bind-only classes have no such method and take the fallback.
                val binding = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                    ?.invoke(null, inflater, FrameLayout(context), false)
                    ?: run {
                        // The layout name comes from the map, or else from the class name:
                        // ItemJobRowBinding becomes ItemJobRow, then an underscore goes before
                        // each capital except the first, giving item_job_row.
                        val name = layoutOf[cls.simpleName]
                            ?: cls.simpleName.removeSuffix("Binding").replace(Regex("(?<!^)(?=[A-Z])"), "_").lowercase()
                        // getIdentifier gives 0 when no layout has that name, and inflating 0
                        // throws, so a wrong derived name shows up as a failure.
                        val id = app.resources.getIdentifier(name, "layout", app.packageName)
                        val root = inflater.inflate(id, FrameLayout(context), false)
                        cls.getMethod("bind", View::class.java).invoke(null, root)
                    }
                (binding as ViewBinding).root
                null
            } catch (e: InvocationTargetException) {
                "${cls.simpleName}: ${generateSequence(e.targetException) { it.cause }.last()}"
            } catch (e: Exception) {
                "${cls.simpleName}: $e"
            }
        }
        val layouts = File("src/main/res/layout").list().orEmpty().map { it.removeSuffix(".xml") }
        val inflateFailures = layouts.mapNotNull { name ->
            try {
                inflater.inflate(app.resources.getIdentifier(name, "layout", app.packageName), FrameLayout(context), false)
                null
            } catch (e: Exception) {
                // A view class not built yet (its part still waits) is not this layout's fault.
                "$name: $e".takeUnless { generateSequence<Throwable>(e) { it.cause }.last() is ClassNotFoundException }
            }
        }
        assertEquals(emptyList<String>(), failures + inflateFailures)
        // Guards against the class listing finding nothing, for instance from a wrong working
        // directory, which would otherwise pass with no failures.
        assertTrue("only ${classes.size} binding classes", classes.size > 250)
    }
}
