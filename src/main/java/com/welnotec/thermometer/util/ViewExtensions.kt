package com.welnotec.thermometer.util

import android.view.View

fun View.showView() {
    visibility = View.VISIBLE
}

/**
 * Gone, not invisible: a hidden view takes no space and can't be tapped.
 */
fun View.hideView() {
    visibility = View.GONE
}
