/*
 * Boots the app in Robolectric the way a launcher tap would, then reports what the first screen
 * shows. start() brings up the androidx.startup provider, resolves the launcher activity through
 * the package manager, takes it through its full lifecycle and lets two seconds of main-looper
 * time pass. The activity window and any dialog still showing are then walked by printTexts and
 * drawn together into one bitmap, which is saved as a PNG.
 */
package com.yx.kylpxm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test): launches the manifest's launcher activity as Android
 * would, lets the main looper run, prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Android starts the app's content providers (androidx.startup's among them) before its activities.
        Robolectric.setupContentProvider(InitializationProvider::class.java, context.packageName + ".androidx-startup")
        // The launch intent comes from the manifest's MAIN/LAUNCHER entry, so whichever activity
        // is declared there is the one started; the !! fails the run if the package declares none.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(activityClass, Intent(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The activity window comes first and a dialog is added only while it is showing, so an
        // already dismissed dialog neither prints nor draws.
        val screens = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        println("Screen of ${activityClass.simpleName}:")
        screens.forEach { printTexts(it) }
        val root = activity.window.decorView
        // The picture takes the activity window's size; Bitmap.createBitmap throws if that width
        // or height is still zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        screens.drop(1).forEach {
            canvas.save()
            // Dialogs are centred over the activity: with a 1080 px wide window and a 900 px wide
            // dialog, the shift is (1080 - 900) / 2 = 90 px.
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // An invisible or gone view ends the walk for its whole subtree, so texts inside hidden
        // containers are never printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
