/*
 * Shows the bundled privacy policy HTML in a WebView, with a back button in the toolbar. Unless
 * the "noAdPurchased" preference is true, it asks loadAd to fill either the banner container or
 * the native ad container. When loadAd reports which container it used, the WebView is anchored
 * above that container so the ad does not cover the page. Closing the screen plays a slide-down
 * exit, which matches the slide-up entry used by SlidingMenuController.openPrivacyPolicy.
 */
package com.welnotec.thermometer.slidingmenu

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.NativeAdLayout
import com.welnotec.thermometer.R
import com.thermoapp.thermometer.prefs.PreferenceHelper
import com.welnotec.thermometer.util.loadAd
import com.welnotec.thermometer.util.showView

class PrivacyPolicyScreen : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy_screen)
        setupToolBar()
        loadPage()
        // When the preference is true, no ad is requested and the WebView keeps the layout rules
        // from its XML.
        if (!PreferenceHelper.getBoolean(this, "noAdPurchased")) {
            setupAdContainer()
        }
    }

    private fun setupToolBar() {
        findViewById<View>(R.id.textViewLeft1)?.showView()
        findViewById<TextView>(R.id.textViewLeft1)?.setText(R.string.privacy_policy_text)
        findViewById<View>(R.id.imageViewLeft)?.showView()
        findViewById<ImageView>(R.id.imageViewLeft)?.setImageResource(R.drawable.back_icon_selector)
        findViewById<View>(R.id.imageViewLeft)?.setOnClickListener(this)
    }

    private fun setupAdContainer() {
        val smartBannerContainer = findViewById<FrameLayout>(R.id.frameLayoutAdContainer)
        val nativeAdLayout = findViewById<NativeAdLayout>(R.id.nativeAdLayoutAdContainer)
        loadAd(smartBannerContainer, nativeAdLayout) { adContainer ->
            val webViewLayoutParams = findViewById<WebView>(R.id.webView)
                    ?.layoutParams as RelativeLayout.LayoutParams
            // The ABOVE rule puts the WebView's bottom edge at the top of the ad container. The
            // same LayoutParams object is assigned back on the next line so the change is applied.
            webViewLayoutParams.addRule(RelativeLayout.ABOVE, adContainer.id)
            findViewById<WebView>(R.id.webView)?.layoutParams = webViewLayoutParams
        }
    }

    private fun loadPage() {
        findViewById<WebView>(R.id.webView)?.loadUrl("file:///android_asset/privacy_policy.html")
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
    }

    /**
     * Putting the exit animation in finish means it plays on every way of closing, including the
     * toolbar arrow and the system back key.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slidedown_anim)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The arrow goes through onBackPressed, so it behaves the same as the system back key
            // and ends in finish.
            R.id.imageViewLeft -> onBackPressed()
        }
    }
}
