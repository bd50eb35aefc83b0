package io.belrenix.pop_app_android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The README's start: runs the app and prints the screen it reaches (not a test; named so `verify` skips it). */
@RunWith(RobolectricTestRunner::class)
class AppStartRun {
    @Test
    fun start() {
        val top = AppStart.launch()
        // Relative to the working directory, and overwritten on each run.
        val png = File("target/start.png")
        AppStart.screenshot(top, png)
        println("Screen: ${top.javaClass.simpleName}\nTexts: ${AppStart.texts(top)}\nScreenshot: ${png.absolutePath}")
    }
}
