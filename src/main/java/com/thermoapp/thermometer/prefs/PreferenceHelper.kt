package com.thermoapp.thermometer.prefs

import android.content.Context
import android.preference.PreferenceManager

/**
 * Flags kept in the app's default shared preferences. A key never saved reads as false.
 */
object PreferenceHelper {
    fun saveBoolean(context: Context, key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context, key: String): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false)
    }
}
