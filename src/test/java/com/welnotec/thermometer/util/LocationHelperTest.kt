/*
 * Checks LocationHelper's unit conversions against fixed values, and that GPS reads as off when
 * the location service can't be reached.
 */
package com.welnotec.thermometer.util

import android.content.ContextWrapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class LocationHelperTest {
    @Test
    fun convertsPressureAndTemperature() {
        assertEquals(2.953, LocationHelper.kpaToInHg(100.0), 0.0005)
        assertEquals(1.4504, LocationHelper.kpaToPsi(100.0), 0.00005)
        assertEquals(75.006, LocationHelper.kpaToMmHg(100.0), 0.0005)
        assertEquals(298.15, LocationHelper.celsiusToKelvin(25.0), 1e-9)
        assertEquals(98.6, LocationHelper.celsiusToFahrenheit(37.0), 1e-9)
        // -40 is where the Celsius and Fahrenheit scales meet.
        assertEquals(-40.0, LocationHelper.celsiusToFahrenheit(-40.0), 1e-9)
    }

    @Test
    fun gpsReadsAsOffWhenTheLocationServiceFails() {
        // A ContextWrapper with a null base makes the service lookup fail.
        assertFalse(LocationHelper.isGpsEnabled(ContextWrapper(null)))
    }
}
