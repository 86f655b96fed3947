// Stand-in for Facebook's ads SDK (com.facebook.ads), an ad service that can't be had here: a plain
// stand-in. A native ad that loads renders as a placeholder with the word "Ad".
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface NativeAdListener {
    fun onAdLoaded(ad: Ad)

    fun onError(ad: Ad, adError: AdError)
}

/** The container a native ad is rendered into; layouts can inflate it. */
class NativeAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class NativeAd(val context: Context, val placementId: String) : Ad {
    private var listener: NativeAdListener? = null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    /** Answers later on the main thread: loaded, or no fill while [noFill] is set. */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (noFill) listener?.onError(this, AdError(1001, "No fill")) else listener?.onAdLoaded(this)
        }
    }

    companion object {
        /** Set by a test's own call: every native ad then fails to load. */
        @JvmStatic
        var noFill = false
    }
}

object NativeAdView {
    @JvmStatic
    fun render(context: Context, nativeAd: NativeAd): View = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(59, 89, 152))
        minHeight = (80 * resources.displayMetrics.density).toInt()
    }
}
