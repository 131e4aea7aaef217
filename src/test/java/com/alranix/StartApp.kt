package com.alranix

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.IdlingResource
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.unit.toSize
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * The app's start on this machine (tools/app): MainActivity under Robolectric against the
 * card-service URL in -Dcardservice.url. It prints the texts on screen (with the latest Toast and
 * the intents the app started) and writes target/screen.png, then takes commands, one a line, from
 * standard input:
 *   click <text>           taps the element that shows <text> (or has it as its description)
 *   tap <x> <y>            taps the topmost window at x, y in dp from the screen's top left
 *   swipe <left|right> <text>  swipes the pager (or the element) that shows <text>
 *   type <label>=<text>    types <text> into the field labelled <label>
 *   type #<n>=<text>       types <text> into the n-th field on screen, counted from 0
 *   pick <yyyy-mm-dd>      sets the open date picker to that date and presses its OK
 *   wait <seconds>         moves the app's clock on by that time
 *   back                   presses Back: closes the topmost dialog or sheet first
 *   show                   prints the texts and writes the screenshot again
 *   quit
 * Each command is followed by a second of the app's time. Not part of `mvn test` (surefire leaves
 * it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    // The screens' coroutines resume on this dispatcher, which runs them on the main thread (see
    // run), as a device's main dispatcher does.
    private val effects = StandardTestDispatcher()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createEmptyComposeRule(effects)

    private var toasts = 0

    @Test
    fun run() {
        // Whatever they have queued runs each time the app is waited on.
        rule.registerIdlingResource(object : IdlingResource {
            override val isIdleNow get() = true.also { effects.scheduler.runCurrent() }
        })
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            settle(2.0)
            // The start itself is not one of the app's intents.
            while (shadowOf(activity.application).nextStartedActivity != null) Unit
            show(activity)
            val density = activity.resources.displayMetrics.density
            val input = System.`in`.bufferedReader()
            while (true) {
                print("> ")
                val line = input.readLine()?.trim() ?: break
                val word = line.substringBefore(' ')
                val rest = line.substringAfter(' ', "")
                try {
                    when (word) {
                        "click" -> node(rest).also(::scrollTo).performClick()
                        "tap" -> rest.split(' ').map { it.toFloat() * density }.let { (x, y) -> tap(x, y) }
                        "swipe" -> swipe(rest.substringBefore(' '), rest.substringAfter(' '))
                        "type" -> field(rest.substringBefore('=')).performTextReplacement(rest.substringAfter('='))
                        "pick" -> pick(LocalDate.parse(rest))
                        "wait" -> settle(rest.toDoubleOrNull() ?: 1.0)
                        "back" -> back(activity)
                        "show", "" -> {}
                        "quit" -> return
                        else -> println("commands: click <text> | tap <x> <y> | swipe <left|right> <text> | " +
                            "type <label|#n>=<text> | pick <yyyy-mm-dd> | wait <s> | back | show | quit")
                    }
                    settle(1.0)
                } catch (e: Throwable) {
                    println("! ${e.message?.lineSequence()?.first()}")
                }
                show(activity)
            }
        }
    }

    private fun node(text: String): SemanticsNodeInteraction = listOf(
        hasText(text), hasContentDescription(text),
        hasText(text, substring = true, ignoreCase = true), hasContentDescription(text, substring = true, ignoreCase = true)
    ).map { rule.onAllNodes(it) }.firstOrNull { it.fetchSemanticsNodes().isNotEmpty() }?.onLast()
        ?: rule.onAllNodes(hasText(text)).onLast()

    /** Scrolls the list that holds [node] until the node is in its window, a few steps at most. */
    private fun scrollTo(node: SemanticsNodeInteraction) = repeat(5) {
        val target = node.fetchSemanticsNode()
        val window = generateSequence(target) { it.parent }.last().boundsInRoot
        val bounds = Rect(target.positionInRoot, target.size.toSize())
        if (bounds.top >= window.top && bounds.bottom <= window.bottom) return
        val list = generateSequence(target.parent) { it.parent }
            .firstOrNull { SemanticsProperties.VerticalScrollAxisRange in it.config } ?: return
        val dy = if (bounds.top < list.boundsInRoot.top) bounds.top - list.boundsInRoot.top
            else bounds.bottom - minOf(list.boundsInRoot.bottom, window.bottom)
        rule.runOnUiThread { list.config[SemanticsActions.ScrollBy].action?.invoke(0f, dy) }
        settle(0.1)
    }

    private fun field(label: String): SemanticsNodeInteraction =
        if (label.startsWith("#")) rule.onAllNodes(hasSetTextAction())[label.drop(1).toInt()]
        else rule.onNode(hasSetTextAction() and hasText(label, substring = true))

    /** The app's windows, bottom first: the activity's, then dialogs, sheets and pop-ups over it. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<Pair<View, WindowManager.LayoutParams>> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        fun <T> field(name: String) = global.getDeclaredField(name).apply { isAccessible = true }.get(instance) as List<T>
        return field<View>("mViews").zip(field<WindowManager.LayoutParams>("mParams"))
            .filter { (view, _) -> view.isAttachedToWindow && view.visibility == View.VISIBLE && view.width > 0 }
    }

    /** A finger's tap at [x], [y] (pixels on the screen) on the topmost window. */
    private fun tap(x: Float, y: Float) {
        val view = windows().last().first
        val at = IntArray(2).also(view::getLocationOnScreen)
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Swipes across the horizontally scrolling element (a pager) that holds [text], else across [text] itself. */
    private fun swipe(direction: String, text: String) {
        val pager = rule.onAllNodes(
            SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and
                hasAnyDescendant(hasText(text, substring = true, ignoreCase = true))
        )
        val target = if (pager.fetchSemanticsNodes().isNotEmpty()) pager.onLast() else node(text)
        target.performTouchInput { if (direction == "right") swipeRight() else swipeLeft() }
    }

    private fun pick(date: LocalDate) {
        val dialog = ShadowDialog.getLatestDialog() as? DatePickerDialog
        check(dialog != null && dialog.isShowing) { "no date picker is open" }
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Back goes to the topmost window: a dialog or sheet over the activity closes first. */
    private fun back(activity: MainActivity) {
        val top = windows().last().first
        if (top === activity.window.decorView) {
            activity.onBackPressedDispatcher.onBackPressed()
            return
        }
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /**
     * Moves the app's clock on by [seconds]: the main looper's (timers, posted work) and Compose's
     * (effects, animations), in rounds of 50 ms of real time for the stub and the network, a few
     * seconds at most in all.
     */
    private fun settle(seconds: Double) {
        val millis = (seconds * 1000).toLong()
        val rounds = (minOf(millis, 3000L) / 50).coerceAtLeast(1)
        // Draw what the command changed before the network answers, as a device does within a frame.
        rule.waitForIdle()
        val start = SystemClock.uptimeMillis()
        for (round in 1..rounds) {
            Thread.sleep(50)
            // Idling may move the looper's clock on by a frame; the next step makes up for it.
            val step = (start + millis * round / rounds - SystemClock.uptimeMillis()).coerceAtLeast(0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            rule.mainClock.advanceTimeBy(step)
            rule.waitForIdle()
        }
    }

    private fun show(activity: MainActivity) {
        println("---- screen ----")
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it) }
        val windows = windows()
        windows.forEach { printViews(it.first) }
        if (ShadowToast.shownToastCount() > toasts) println("[toast] ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        while (true) printIntent(shadowOf(activity.application).nextStartedActivity ?: break)
        println("----------------")
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for ((view, params) in windows) {
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = IntArray(2).also(view::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printIntent(intent: Intent) {
        @Suppress("DEPRECATION")
        val shown = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT) ?: intent else intent
        println("[intent] ${shown.action}: ${shown.getStringExtra(Intent.EXTRA_TEXT) ?: shown.dataString}")
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[${it.text}]") }
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach { printTexts(it) }
    }

    private fun printViews(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is WebView && view.isShown) println("[web] ${view.url}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it)) }
    }
}
