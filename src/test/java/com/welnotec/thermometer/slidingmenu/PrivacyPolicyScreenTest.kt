/*
 * Builds the privacy-policy screen and checks several things: its title, the local page in a
 * JavaScript-enabled WebView, and the ad area under the page. That ad area disappears once ad
 * removal is saved as bought. The test also checks the slide-down exit. start() idles the main
 * looper after setup, so posted ad answers have arrived before anything is checked.
 */
package com.welnotec.thermometer.slidingmenu

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.firebase.FirebaseApp
import com.thermoapp.thermometer.prefs.PreferenceHelper
import com.welnotec.thermometer.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyScreenTest {
    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    private fun start(): PrivacyPolicyScreen {
        val screen = Robolectric.buildActivity(PrivacyPolicyScreen::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** The id the WebView is pinned above, 0 when none. */
    private fun PrivacyPolicyScreen.pinnedAbove() =
            (findViewById<WebView>(R.id.webView).layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ABOVE]

    @Test
    fun showsThePolicyAboveAnAd() {
        val screen = start()
        assertEquals(screen.getString(R.string.privacy_policy_text), screen.findViewById<TextView>(R.id.textViewLeft1).text)
        val webView = screen.findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // No priority is saved, so the flag reads false and the banner container is the one loadAd
        // fills first.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.frameLayoutAdContainer).visibility)
        // RelativeLayout's ABOVE rule ends the WebView where the banner container begins.
        assertEquals(R.id.frameLayoutAdContainer, screen.pinnedAbove())
    }

    @Test
    fun noAdOnceAdRemovalIsBought() {
        // Saved before start, so onCreate already sees the purchase.
        PreferenceHelper.saveBoolean(RuntimeEnvironment.getApplication(), "noAdPurchased", true)
        val screen = start()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.frameLayoutAdContainer).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.nativeAdLayoutAdContainer).visibility)
        // With no ad, the WebView carries no ABOVE rule, so its rule slot reads 0.
        assertEquals(0, screen.pinnedAbove())
    }

    @Test
    fun backIconSlidesTheScreenDown() {
        val screen = start()
        val back = screen.findViewById<View>(R.id.imageViewLeft)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertTrue(screen.isFinishing)
        // Robolectric's back press finishes through its shadow; a device calls the screen's finish().
        screen.finish()
        assertEquals(R.anim.no_anim, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.slidedown_anim, shadowOf(screen).pendingTransitionExitAnimationResourceId)
    }
}
