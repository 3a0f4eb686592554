/*
 * Launches the app on a fixed 360 by 640 dp xhdpi screen, logs its texts, saves a PNG of the decor
 * view and checks that the sign-in form is shown.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start of the app on the Robolectric host: launches MainActivity, lets the splash finish,
 * prints the texts on screen and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartRunner {
    @Test
    fun startShowsSignIn() {
        val app = AppHarness()
        println("=== Screen after start ===\n" + app.screenText())
        val view = app.activity.window.decorView
        // At xhdpi (2 px per dp) the screen is 720 by 1280 px. The decor view already has its size
        // because setup() laid it out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        assertTrue(app.tagged("auth_submit_button") != null && app.hasText("Sign In"))
    }
}
