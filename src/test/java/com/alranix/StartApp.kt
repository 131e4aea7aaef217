package com.alranix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on this machine (tools/app): MainActivity under Robolectric against the
 * card-service URL in -Dcardservice.url. It prints the texts on screen and writes target/screen.png,
 * then takes commands, one a line, from standard input:
 *   click <text>           taps the element that shows <text>
 *   type <label>=<text>    types <text> into the field labelled <label>
 *   wait <seconds>         lets the app run (network replies, timers)
 *   back                   presses Back
 *   show                   prints the texts and writes the screenshot again
 *   quit
 * Not part of `mvn test` (surefire leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun run() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            settle(2.0)
            show(activity)
            val input = System.`in`.bufferedReader()
            while (true) {
                print("> ")
                val line = input.readLine()?.trim() ?: break
                val word = line.substringBefore(' ')
                val rest = line.substringAfter(' ', "")
                try {
                    when (word) {
                        "click" -> node(rest).also { runCatching { it.performScrollTo() } }.performClick()
                        "type" -> rule.onNode(hasSetTextAction() and hasText(rest.substringBefore('='), substring = true))
                            .performTextReplacement(rest.substringAfter('='))
                        "wait" -> settle(rest.toDoubleOrNull() ?: 1.0)
                        "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                        "show", "" -> {}
                        "quit" -> return
                        else -> println("commands: click <text> | type <label>=<text> | wait <s> | back | show | quit")
                    }
                    settle(1.0)
                } catch (e: Throwable) {
                    println("! ${e.message?.lineSequence()?.first()}")
                }
                show(activity)
            }
        }
    }

    private fun node(text: String): SemanticsNodeInteraction {
        val exact = rule.onAllNodes(hasText(text))
        return if (exact.fetchSemanticsNodes().isNotEmpty()) exact.onLast()
        else rule.onAllNodes(hasText(text, substring = true, ignoreCase = true)).onLast()
    }

    /** Lets the main looper and the network run for [seconds]. */
    private fun settle(seconds: Double) {
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        while (System.currentTimeMillis() < end) {
            rule.waitForIdle()
            Thread.sleep(50)
        }
    }

    private fun show(activity: MainActivity) {
        println("---- screen ----")
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it) }
        printViews(activity.window.decorView)
        println("----------------")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[${it.text}]") }
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach { printTexts(it) }
    }

    private fun printViews(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it)) }
    }
}
