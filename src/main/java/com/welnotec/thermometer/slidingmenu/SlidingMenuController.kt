/*
 * Builds and drives a side drawer for the activity it is given. The constructor inflates the menu
 * layout, finds its rows, and hides the invite, rate and privacy-policy rows according to the
 * flags passed in. Taps on those three rows reach this class's onClick, which closes the drawer
 * with animation and then shares the app, opens the store page or starts PrivacyPolicyScreen. The
 * no-ads row is passed straight to the caller's listener. The host opens and closes the drawer
 * with toggleSlidingMenu and shows or hides the no-ads row with setNoAdsVisible.
 */
package com.welnotec.thermometer.slidingmenu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout

import com.sidemenu.core.SlidingMenu
import com.sidemenu.core.SlidingMenuBuilder
import com.sidemenu.core.SlidingMenuLayout

import com.welnotec.thermometer.R
import com.welnotec.thermometer.util.hideView

/**
 * context must be an Activity. setupSlidingMenu and openPrivacyPolicy both cast it, so any other
 * Context fails with ClassCastException during construction.
 */
class SlidingMenuController(private val context: Context, private val showInvite: Boolean,
                            private val showRating: Boolean,
                            private val showPrivacyPolicy: Boolean,
                            private val noAdsClickListener: View.OnClickListener) : View.OnClickListener {
    /**
     * Callers can read the menu, but only this class assigns it, once, during init.
     */
    var slidingMenu: SlidingMenu? = null
        private set
    private var slidingMenuLayout: SlidingMenuLayout? = null
    /**
     * This row is kept as a field, unlike the other rows, because setNoAdsVisible changes its
     * visibility after construction.
     */
    private var relativeLayoutNoAds: RelativeLayout? = null

    init {
        setupSlidingMenu()
    }

    private fun setupSlidingMenu() {
        slidingMenu = SlidingMenuBuilder(context as Activity)
                .setLayoutId(R.layout.sliding_menu_layout)
                .setWidth(0.75f)
                .build()
        slidingMenuLayout = slidingMenu?.getLayout()
        bindViews()
    }

    private fun bindViews() {
        val relativeLayoutInvite = slidingMenuLayout?.findViewById<RelativeLayout>(R.id.relativeLayoutInvite)
        val relativeLayoutRate = slidingMenuLayout?.findViewById<RelativeLayout>(R.id.relativeLayoutRate)
        val relativeLayoutPrivacyPolicy = slidingMenuLayout?.findViewById<RelativeLayout>(R.id.relativeLayoutPrivacyPolicy)
        relativeLayoutNoAds = slidingMenuLayout?.findViewById<RelativeLayout>(R.id.relativeLayoutNoAds)
        // The flags only decide whether a row is hidden. The click listeners below are attached
        // whether or not a row was hidden.
        if (!showInvite && relativeLayoutInvite != null) {
            relativeLayoutInvite.hideView()
        }
        if (!showRating && relativeLayoutRate != null) {
            relativeLayoutRate.hideView()
        }
        if (!showPrivacyPolicy && relativeLayoutPrivacyPolicy != null) {
            relativeLayoutPrivacyPolicy.hideView()
        }
        relativeLayoutInvite?.setOnClickListener(this)
        relativeLayoutRate?.setOnClickListener(this)
        relativeLayoutPrivacyPolicy?.setOnClickListener(this)
        // Taps on the no-ads row skip onClick, so this class does not close the drawer for them;
        // that is left to the caller's listener.
        relativeLayoutNoAds?.setOnClickListener(noAdsClickListener)
    }

    fun shareApp() {
        val packageName = context.applicationInfo.packageName
        // The message is the localized invite text, a newline, and then a store link whose id
        // parameter is this app's package name.
        val message = (context.getString(R.string.invite_desc_text)
                + "\nAndroid : https://play.google.com/store/apps/details?id="
                + packageName)
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
        sharingIntent.type = "text/*"
        // Wrapping the intent in a chooser means the user is always asked to pick an app, even if
        // a default handler for ACTION_SEND exists.
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.invite_text)))
    }

    fun openPrivacyPolicy() {
        val intent = Intent(context, PrivacyPolicyScreen::class.java)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.slideup_anim, R.anim.no_anim)
    }

    fun rateApp() {
        val packageName = context.applicationInfo.packageName
        try {
            // The market: scheme opens the store app directly. If no activity can handle it, the
            // catch falls back to the same page as a web URL.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun toggleSlidingMenu() {
        // If the menu is null, control goes to the else branch, where the ?. call does nothing.
        if (slidingMenu != null && slidingMenu!!.isMenuClosed()) {
            slidingMenu?.openMenu(true)
        } else {
            slidingMenu?.closeMenu(true)
        }
    }

    fun setNoAdsVisible(isVisible: Boolean) {
        if (isVisible) {
            relativeLayoutNoAds?.visibility = View.VISIBLE
        } else {
            relativeLayoutNoAds?.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        // Any other id, including the no-ads row's, is ignored here.
        when (view.id) {
            R.id.relativeLayoutInvite -> {
                // Each branch closes the drawer before starting the next screen or chooser.
                slidingMenu?.closeMenu(true)
                shareApp()
            }
            R.id.relativeLayoutPrivacyPolicy -> {
                slidingMenu?.closeMenu(true)
                openPrivacyPolicy()
            }
            R.id.relativeLayoutRate -> {
                slidingMenu?.closeMenu(true)
                rateApp()
            }
        }
    }
}
