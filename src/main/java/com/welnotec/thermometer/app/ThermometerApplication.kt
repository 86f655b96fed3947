/*
 * Sets up app-wide services when the process starts. Multidex is installed first, then Firebase is
 * started under a named app instance and the Mobile Ads SDK is initialized. A Firestore query
 * looks in the "apps" collection for a document whose "package" field equals this app's package
 * name. It saves that document's "isFirstPriorityFB" flag through PreferenceHelper for other
 * screens to read. The save happens asynchronously, and only if the query succeeds and returns at
 * least one match.
 */
package com.welnotec.thermometer.app

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.thermoapp.thermometer.prefs.PreferenceHelper

class ThermometerApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install has to run in attachBaseContext, before onCreate, so classes in
        // secondary dex files can be loaded once later code needs them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        initFirebase()
        // AdsInitializer's callback runs only after the SDK reports that initialization has
        // finished, so its request configuration is set at that point rather than before this
        // call.
        MobileAds.initialize(this, AdsInitializer)
    }

    private fun initFirebase() {
        //Use Firebase lib to initialize
        val options = FirebaseOptions.Builder()
                .setProjectId("demoproject")
                .setApplicationId("YOUR_FIREBASE_APP_ID")
                .setDatabaseUrl("https://demoproject.example")
                .build()
        // The app is registered under the name "demoproject", not as the default instance, so
        // Firestore has to be taken from this returned app object.
        val app = FirebaseApp.initializeApp(this, options, "demoproject")
        Firebase.firestore(app).collection("apps")
                .whereEqualTo("package", packageName)
                .get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                    override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
                        val docs = queryDocumentSnapshots!!.documents
                        if (docs.isNotEmpty()) {
                            // If the data or the field is missing, the value falls back to false.
                            // When several documents match, only the first one is read.
                            val firstPriority = docs[0]?.data?.get("isFirstPriorityFB") ?: false
                            PreferenceHelper.saveBoolean(this@ThermometerApplication,
                                    "isFirstPriorityFB",
                                firstPriority as Boolean)
                        }
                    }
                })
    }
}

private object AdsInitializer : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB", "B2D1E80047B21B4BBCA0FA840CD9C62D", "39F93589CFD60C43A84C7B7B952ECE5A", "4F60246F538B1361ACCADF7DB08A6627", "B153897B5F14394DDC4DF400CC1BEE5A"))
                .build())
    }
}
