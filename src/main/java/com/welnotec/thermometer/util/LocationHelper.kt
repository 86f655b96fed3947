/*
 * Holds stateless helpers. Some convert readings: pressure from kilopascals and temperature from
 * degrees Celsius. The others check whether GPS is on, build a dialog asking the user to enable
 * location, and open the system location settings.
 */
package com.welnotec.thermometer.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

object LocationHelper {
    fun kpaToInHg(kpa: Double): Double {
        // Example: 101.325 kPa (one standard atmosphere) gives about 29.92 inHg.
        return kpa * 0.02952998751
    }

    fun celsiusToKelvin(celsius: Double): Double {
        return celsius + 273.15
    }

    fun kpaToPsi(kpa: Double): Double {
        return kpa * 0.014503773795536
    }

    fun kpaToMmHg(kpa: Double): Double {
        // Example: 101.325 kPa gives about 760 mmHg.
        return kpa * 0.7500616827
    }

    fun celsiusToFahrenheit(celsius: Double): Double {
        // Example: 25 °C gives 9 * 25 / 5 + 32 = 77 °F.
        return 9 * celsius / 5 + 32
    }

    fun createLocationDialog(
            context: Context?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeClickListener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        // Returns the builder rather than a shown dialog, so the caller has to call show(). Either
        // listener may be null.
        return AlertDialog.Builder(context)
                .setTitle("Enable Location")
                .setMessage("Please enable your location?")
                .setPositiveButton("Enable", positiveListener)
                .setNegativeButton("Cancel", negativeClickListener)
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun isGpsEnabled(context: Context): Boolean {
        try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            // Any exception is printed and reported as GPS disabled.
            ex.printStackTrace()
        }
        return false
    }
}
