/*
 * Finds the launcher activity through the package manager's launch intent and builds it with
 * Robolectric's full setup. It then idles the main looper, so work posted during start-up has run
 * before the view tree is walked.
 */
package com.welnotec.thermometer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Starts the app as a device would (README: the start command; not in the default test run): the
 * manifest's application, then its launcher screen, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass fails with ClassCastException if the launch component is not an Activity.
        val screen = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("${app.javaClass.simpleName} started ${screen.javaClass.simpleName}, which shows:")
        printTexts(screen.window.decorView, "  ")
        // takeIf drops a dialog that was already dismissed.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let {
            println("and a dialog over it:")
            printTexts(it.window!!.decorView, "  ")
        }
    }

    private fun printTexts(view: View, indent: String) {
        // Returning here skips a hidden view's whole subtree, so a closed menu's rows are not
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        // Children are visited in order at the same indent, which prints a flat list in layout
        // order.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it), indent) }
    }
}
