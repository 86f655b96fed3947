/*
 * Checks what the application is expected to do at start-up. It should save isFirstPriorityFB from
 * the first apps document whose package matches, and give Mobile Ads its test devices once
 * initialization completes. The tests add documents after the application has started. That works
 * because a query reads the in-memory store only when its posted answer runs.
 */
package com.welnotec.thermometer.app

import android.os.Looper

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.thermoapp.thermometer.prefs.PreferenceHelper

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThermometerApplicationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The store is kept per FirebaseApp instance, so documents added here are seen by queries on
     * the same app's apps collection.
     */
    private val apps = Firebase.firestore(FirebaseApp.getInstance("demoproject")).collection("apps")

    @After
    fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    /**
     * Runs the query answer posted at start-up, which filters the store as it is at this moment.
     */
    private fun answerQuery() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startUpSavesTheFlagOfTheFirstDocumentForThisPackage() {
        assertTrue(app is ThermometerApplication)
        apps.add(mapOf("package" to "some.other.app", "isFirstPriorityFB" to false))
        apps.add(mapOf("package" to app.packageName, "isFirstPriorityFB" to true))
        // This one matches the package too but is false. The store keeps insertion order, so the
        // test expects the earlier match to win.
        apps.add(mapOf("package" to app.packageName, "isFirstPriorityFB" to false))
        answerQuery()
        assertTrue(PreferenceHelper.getBoolean(app, "isFirstPriorityFB"))
    }

    @Test
    fun noMatchingDocumentLeavesTheSavedFlag() {
        PreferenceHelper.saveBoolean(app, "isFirstPriorityFB", true)
        apps.add(mapOf("package" to "some.other.app", "isFirstPriorityFB" to false))
        answerQuery()
        assertTrue(PreferenceHelper.getBoolean(app, "isFirstPriorityFB"))
    }

    @Test
    fun aMatchWithoutTheFieldSavesFalse() {
        PreferenceHelper.saveBoolean(app, "isFirstPriorityFB", true)
        // The field is absent, so the test expects false to be saved over the true set above.
        apps.add(mapOf("package" to app.packageName))
        answerQuery()
        assertFalse(PreferenceHelper.getBoolean(app, "isFirstPriorityFB"))
    }

    @Test
    fun aPreferenceIsFalseUntilSaved() {
        assertFalse(PreferenceHelper.getBoolean(app, "noAdPurchased"))
        PreferenceHelper.saveBoolean(app, "noAdPurchased", true)
        assertTrue(PreferenceHelper.getBoolean(app, "noAdPurchased"))
    }

    @Test
    fun mobileAdsGetsTheTestDevicesOnceInitialized() {
        // An empty configuration is set first, so the expected ids can only come from code that
        // runs when initialization completes.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("B3EEABB8EE11C2BE770B684D95219ECB", "B2BC280588CBCFFD6C28B4C0407F2667",
                "39D2E03005A1ABE46DC52DD3B28C4544", "4F721FDC81FA503D3FF309A3F13CB107",
                "B153897B5F14394DDC4DF400CC1BEE5A"), MobileAds.getRequestConfiguration().testDeviceIds)
    }
}
