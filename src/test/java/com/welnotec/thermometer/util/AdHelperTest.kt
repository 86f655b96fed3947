/*
 * Runs loadAd for each priority and checks which container wins, and that the other network is
 * asked when the first has no fill. The ad classes post their answers to the main looper. Their
 * noFill switches are companion fields that outlive a test, so they are cleared after each one.
 */
package com.welnotec.thermometer.util

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdView
import com.google.firebase.FirebaseApp
import com.thermoapp.thermometer.prefs.PreferenceHelper

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val banner = FrameLayout(context).apply { visibility = View.GONE }
    private val native = NativeAdLayout(context).apply { visibility = View.GONE }

    @After
    fun reset() {
        AdView.noFill = false
        NativeAd.noFill = false
        FirebaseApp.clearInstancesForTest()
    }

    /** Loads with the saved priority and returns the container handed back, checking it alone shows. */
    private fun load(facebookFirst: Boolean): View {
        PreferenceHelper.saveBoolean(context, "isFirstPriorityFB", facebookFirst)
        // Both containers are hidden again, so one shown by the previous load can't pass the
        // visibility checks.
        banner.hideView()
        native.hideView()
        var loaded: View? = null
        loadAd(banner, native) { loaded = it }
        // Idling runs until the queue is empty, including the fallback request posted after a
        // failed first answer.
        shadowOf(Looper.getMainLooper()).idle()
        val other = if (loaded === banner) native else banner
        assertEquals(View.VISIBLE, loaded!!.visibility)
        // One child means the ad view alone, since removeAllViews runs before each add.
        assertEquals(1, (loaded as ViewGroup).childCount)
        assertEquals(View.GONE, other.visibility)
        return loaded!!
    }

    @Test
    fun theNetworkWithFirstPriorityIsAskedFirst() {
        assertSame(native, load(facebookFirst = true))
        assertSame(banner, load(facebookFirst = false))
    }

    @Test
    fun theOtherNetworkIsAskedWhenTheFirstFails() {
        NativeAd.noFill = true
        assertSame(banner, load(facebookFirst = true))
        NativeAd.noFill = false
        AdView.noFill = true
        assertSame(native, load(facebookFirst = false))
    }
}
