// Stand-in for Google Mobile Ads' initialization types (com.google.android.gms.ads.initialization).
package com.google.android.gms.ads.initialization

interface InitializationStatus

interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
