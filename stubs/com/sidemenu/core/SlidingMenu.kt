// Stand-in for the side-menu library (com.sidemenu.core), which no registry here serves: a small
// working side menu with only the members that the app calls.
package com.sidemenu.core

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Moves the activity's content into a SlidingMenuLayout and lays the menu over its start edge, at
 * the given fraction of the screen's width. Call it after setContentView.
 */
class SlidingMenuBuilder(private val activity: Activity) {
    private var layoutId = 0
    private var width = 0.75f

    fun setLayoutId(layoutId: Int) = apply { this.layoutId = layoutId }

    fun setWidth(width: Float) = apply { this.width = width }

    fun build(): SlidingMenu {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val layout = SlidingMenuLayout(activity)
        while (content.childCount > 0) {
            val child = content.getChildAt(0)
            content.removeViewAt(0)
            layout.addView(child)
        }
        val menu = LayoutInflater.from(activity).inflate(layoutId, layout, false)
        val menuWidth = (activity.resources.displayMetrics.widthPixels * width).toInt()
        layout.addView(menu, FrameLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        content.addView(layout)
        return SlidingMenu(layout, menu)
    }
}

/** Holds the activity's content and, above it, the menu. */
class SlidingMenuLayout(context: Context) : FrameLayout(context)

class SlidingMenu(private val layout: SlidingMenuLayout, private val menu: View) {
    private var closed = true

    init {
        menu.translationX = -menu.layoutParams.width.toFloat()
        menu.visibility = View.GONE
    }

    fun getLayout(): SlidingMenuLayout = layout

    fun isMenuClosed(): Boolean = closed

    fun openMenu(animated: Boolean) = slide(false, animated)

    fun closeMenu(animated: Boolean) = slide(true, animated)

    /** Slides the menu in from the start edge, or out to it and then hides it. */
    private fun slide(close: Boolean, animated: Boolean) {
        closed = close
        menu.visibility = View.VISIBLE
        menu.animate().cancel()
        menu.animate().translationX(if (close) -menu.layoutParams.width.toFloat() else 0f)
                .setDuration(if (animated) 250L else 0L)
                .withEndAction { if (closed) menu.visibility = View.GONE }
    }
}
