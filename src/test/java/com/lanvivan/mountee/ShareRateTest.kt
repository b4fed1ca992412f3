/*
 * Presses the home screen's share and rate buttons and checks the Intents they start: a plain-text
 * chooser carrying the Play Store link, and a VIEW of that link. Rating is expected to hide the
 * button once the user comes back and to set Prefs.isAppRated so a newly started main screen hides
 * it too. Offline, or when no activity can open the link, a NO_INTERNET dialog appears and the
 * button stays.
 */
package com.lanvivan.mountee

import android.content.Intent
import android.view.View
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ShareRateTest : AppTest() {

    private val storeLink = "https://play.google.com/store/apps/details?id=com.lanvivan.mountee"

    @Test
    fun shareOpensChooserWithStoreLink() {
        val main = startMain().get()
        (main.current as HomeFragment).btnShare.performClick()

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        // The shared text ends with a space after the link, and the comparison is exact.
        assertEquals("Check this new PSN Codes Generator: $storeLink ", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateOpensStoreAndButtonHidesOnReturnForGood() {
        val controller = startMain()
        (controller.get().current as HomeFragment).btnRate.performClick()

        val store = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(storeLink, store.dataString)

        // Pause then resume is the return from the store; only then must the button hide.
        controller.pause().resume()
        assertEquals(View.GONE, (controller.get().current as HomeFragment).btnRate.visibility)
        assertTrue(Prefs.isAppRated)
        assertEquals(View.GONE, (startMain().get().current as HomeFragment).btnRate.visibility)
    }

    @Test
    fun rateOfflineOrWithNothingToOpenItShowsNoInternet() {
        val controller = startMain()
        val main = controller.get()
        goOffline()
        (main.current as HomeFragment).btnRate.performClick()
        // Offline, the press is expected to meet a NO_INTERNET dialog and start nothing.
        main.press(DialogType.NO_INTERNET)
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // Intent, so the link fails even online.
        shadowOf(main.application).checkActivities(true)
        goOnline()
        (main.current as HomeFragment).btnRate.performClick()
        main.press(DialogType.NO_INTERNET)

        controller.pause().resume()
        // Neither failed attempt counts as rated, so the button stays visible after returning.
        assertEquals(View.VISIBLE, (main.current as HomeFragment).btnRate.visibility)
    }
}
