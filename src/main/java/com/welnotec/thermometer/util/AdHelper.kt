/*
 * Tries two ad networks in turn for one ad slot and puts the winner's view into that network's own
 * container. Each loader builds a fresh ad object, attaches a listener and starts the request. The
 * answer arrives through that listener: success fills and shows the container, and failure runs
 * onFailed, which is how loadAd chains to the second network. Neither loader hides anything, so
 * the container that didn't win keeps whatever visibility the caller gave it.
 */
package com.welnotec.thermometer.util

import android.view.View
import android.widget.FrameLayout

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.thermoapp.thermometer.prefs.PreferenceHelper

private const val GOOGLE_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID"
private const val FACEBOOK_NATIVE_PLACEMENT_ID = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID"

/**
 * Asks the network with first priority for an ad ("isFirstPriorityFB": Facebook's native ad, else
 * Google's banner), and the other network when that one fails to load. The container that got the
 * ad is shown and handed to onAdLoaded; when both fail, nothing shows.
 */
fun loadAd(smartBannerContainer: FrameLayout, nativeAdLayout: NativeAdLayout, onAdLoaded: (View) -> Unit) {
    // A key never saved reads false, so on a fresh install the Google banner is asked first.
    if (PreferenceHelper.getBoolean(nativeAdLayout.context, "isFirstPriorityFB")) {
        // The fallback's own onFailed is empty, so one call makes at most two requests.
        loadFacebookNativeAd(nativeAdLayout, onAdLoaded) { loadGoogleBanner(smartBannerContainer, onAdLoaded) {} }
    } else {
        loadGoogleBanner(smartBannerContainer, onAdLoaded) { loadFacebookNativeAd(nativeAdLayout, onAdLoaded) {} }
    }
}

private fun loadGoogleBanner(container: FrameLayout, onAdLoaded: (View) -> Unit, onFailed: () -> Unit) {
    val adView = AdView(container.context)
    adView.setAdSize(AdSize.BANNER)
    adView.adUnitId = GOOGLE_BANNER_UNIT_ID
    adView.adListener = object : AdListener() {
        override fun onAdLoaded() {
            // Clearing first keeps exactly one ad view in the container when loadAd runs on it
            // again.
            container.removeAllViews()
            container.addView(adView)
            container.showView()
            onAdLoaded(container)
        }

        // Only a failed load moves on to the other network.
        override fun onAdFailedToLoad(error: LoadAdError) = onFailed()
    }
    adView.loadAd(AdRequest.Builder().build())
}

private fun loadFacebookNativeAd(layout: NativeAdLayout, onAdLoaded: (View) -> Unit, onFailed: () -> Unit) {
    val nativeAd = NativeAd(layout.context, FACEBOOK_NATIVE_PLACEMENT_ID)
    nativeAd.setAdListener(object : NativeAdListener {
        override fun onAdLoaded(ad: Ad) {
            layout.removeAllViews()
            layout.addView(NativeAdView.render(layout.context, nativeAd))
            layout.showView()
            onAdLoaded(layout)
        }

        override fun onError(ad: Ad, adError: AdError) = onFailed()
    })
    nativeAd.loadAd()
}
