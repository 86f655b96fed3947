/*
 * Drives the launcher screen under Robolectric, mostly through its side menu: tap clicks a view
 * and lets the slide finish, and tapRow opens the menu, taps a row, checks that the menu closed
 * and returns the intent the row started. Screens are built through setup(), so onCreate has
 * already run before each test acts. StoreBilling and Firebase state outlive a test, so both are
 * reset after each one.
 */
package com.welnotec.thermometer

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View

import com.appstore.billing.StoreBilling
import com.google.firebase.FirebaseApp
import com.thermoapp.thermometer.prefs.PreferenceHelper
import com.welnotec.thermometer.slidingmenu.PrivacyPolicyScreen
import com.welnotec.thermometer.slidingmenu.SlidingMenuController

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storePage = "https://play.google.com/store/apps/details?id=com.welnotec.thermometer"

    /**
     * StoreBilling keeps paid products in a singleton set, so a product left paid would make the
     * next test's first purchase succeed.
     */
    @After
    fun reset() {
        StoreBilling.setPaid(MainScreen.NO_ADS_PRODUCT_ID, false)
        FirebaseApp.clearInstancesForTest()
    }

    private fun start(): MainScreen = Robolectric.buildActivity(MainScreen::class.java).setup().get()

    /** Taps a view, then lets the menu's slide run; true when the menu shows. */
    private fun MainScreen.tap(id: Int): Boolean {
        findViewById<View>(id).performClick()
        // The slide runs for 250 ms and hides the menu in its end action; idling a full second
        // lets both finish before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The menu root is reached as the invite row's parent. A closed menu is GONE, not just
        // moved off screen.
        return (findViewById<View>(R.id.relativeLayoutInvite).parent as View).visibility == View.VISIBLE
    }

    /** Opens the menu with its button, taps a row, checks that the menu closed, and gives what started. */
    private fun MainScreen.tapRow(id: Int): Intent {
        assertTrue(tap(R.id.buttonMenu))
        assertFalse(tap(id))
        // nextStartedActivity takes the intent off the queue, so each call sees only what this tap
        // started.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun menuButtonOpensAndClosesTheMenuAtThreeQuartersOfTheWidth() {
        val screen = start()
        val menu = screen.findViewById<View>(R.id.relativeLayoutInvite).parent as View
        // The width is 75% of the screen, truncated: a 1080-pixel screen would give 810.
        assertEquals((app.resources.displayMetrics.widthPixels * 0.75f).toInt(), menu.layoutParams.width)
        assertEquals(View.GONE, menu.visibility)
        assertTrue(screen.tap(R.id.buttonMenu))
        assertFalse(screen.tap(R.id.buttonMenu))
    }

    @Test
    fun inviteRowSharesTheStoreLink() {
        val chooser = start().tapRow(R.id.relativeLayoutInvite)
        assertEquals(app.getString(R.string.invite_text), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/*", share.type)
        assertEquals(app.getString(R.string.invite_desc_text) + "\nAndroid : " + storePage,
                share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateRowOpensTheStoreAndFallsBackToItsPage() {
        // By default Robolectric records a started intent without resolving it, so the first tap's
        // market intent counts as started.
        assertEquals("market://details?id=com.welnotec.thermometer", start().tapRow(R.id.relativeLayoutRate).dataString)
        // Only a browser is installed now: market:// has no handler.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(storePage)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // From here on, startActivity throws when no activity resolves the intent, so the market
        // intent fails and the row has to fall back to the web page.
        shadowOf(app).checkActivities(true)
        assertEquals(storePage, start().tapRow(R.id.relativeLayoutRate).dataString)
    }

    @Test
    fun privacyPolicyRowSlidesThePolicyUp() {
        val screen = start()
        assertEquals(PrivacyPolicyScreen::class.java.name, screen.tapRow(R.id.relativeLayoutPrivacyPolicy).component!!.className)
        // Both ids are the ones last passed to overridePendingTransition on this screen.
        assertEquals(R.anim.slideup_anim, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.no_anim, shadowOf(screen).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun falseFlagsHideTheirRows() {
        // A second controller is built on a started screen with all three flags false, and its
        // rows are looked up in that controller's own layout.
        val layout = SlidingMenuController(start(), false, false, false, View.OnClickListener {}).slidingMenu!!.getLayout()
        for (id in listOf(R.id.relativeLayoutInvite, R.id.relativeLayoutRate, R.id.relativeLayoutPrivacyPolicy)) {
            assertEquals(View.GONE, layout.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun noAdsRowBuysAdRemoval() {
        val noAds = start().findViewById<View>(R.id.relativeLayoutNoAds)
        // A purchase answers at once, unpaid unless the product was set paid, so this first tap
        // must change neither the row nor the flag.
        noAds.performClick()
        assertEquals(View.VISIBLE, noAds.visibility)
        assertFalse(PreferenceHelper.getBoolean(app, "noAdPurchased"))

        StoreBilling.setPaid(MainScreen.NO_ADS_PRODUCT_ID, true)
        noAds.performClick()
        assertEquals(View.GONE, noAds.visibility)
        assertTrue(PreferenceHelper.getBoolean(app, "noAdPurchased"))
        // A new screen reads the saved flag in onCreate and starts with the row hidden.
        assertEquals(View.GONE, start().findViewById<View>(R.id.relativeLayoutNoAds).visibility)
    }

    @Test
    fun gpsOffAsksToOpenTheLocationSettings() {
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        start()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val screen = start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Enable Location", shadowOf(dialog).title)
        // A dialog button's listener is delivered through a main-thread message, so the looper is
        // idled before the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }
}
