package com.welnotec.thermometer

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.appstore.billing.StoreBilling
import com.thermoapp.thermometer.prefs.PreferenceHelper
import com.welnotec.thermometer.slidingmenu.SlidingMenuController
import com.welnotec.thermometer.util.LocationHelper

/**
 * The launcher screen: the side menu with its No Ads row, and a prompt to turn on GPS.
 */
class MainScreen : AppCompatActivity() {
    private lateinit var slidingMenuController: SlidingMenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_screen)
        slidingMenuController = SlidingMenuController(this, true, true, true, View.OnClickListener { buyNoAds() })
        findViewById<View>(R.id.buttonMenu).setOnClickListener { slidingMenuController.toggleSlidingMenu() }
        slidingMenuController.setNoAdsVisible(!PreferenceHelper.getBoolean(this, "noAdPurchased"))
        if (!LocationHelper.isGpsEnabled(this)) {
            LocationHelper.createLocationDialog(this, { _, _ -> LocationHelper.openLocationSettings(this) }, null).show()
        }
    }

    /**
     * An unpaid purchase changes nothing; a paid one is saved and hides the row.
     */
    private fun buyNoAds() {
        StoreBilling.purchase(NO_ADS_PRODUCT_ID) { paid ->
            if (paid) {
                PreferenceHelper.saveBoolean(this, "noAdPurchased", true)
                slidingMenuController.setNoAdsVisible(false)
            }
        }
    }

    companion object {
        const val NO_ADS_PRODUCT_ID = "remove_ads"
    }
}
