/*
 * Robolectric tests of the reward videos and the offer wall. Each test drives MainActivity or
 * ReklamaManager directly, then checks the coins stored in Prefs and the latest toast. AppTest
 * clears the init flags of ReklamaManager and UnityAds before every test, so each test starts
 * uninitialised.
 */
package com.lanvivan.mountee

import com.adcolony.sdk.AdColony
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.VirtualCurrencyRequester
import com.lanvivan.mountee.ads.ReklamaManager
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.AD_COLONY
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.UNITY
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.VUNGLE
import com.lanvivan.mountee.ads.baseee.BaseVideoAdvertising.ShowType.DOUBLE
import com.lanvivan.mountee.ads.baseee.BaseVideoAdvertising.ShowType.FIX
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AdsTest : AppTest() {

    @Test
    fun unityVideoPaysItsDefaultReward() {
        val home = startMain().get().current as HomeFragment
        home.btnVideo1.performClick()
        idle()
        // A Unity video from the first home button pays its default 35 coins.
        assertEquals(35, Prefs.balance)
        assertEquals("Grats! You’ve earned 35 Coins", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adColonyVideoPaysTheZoneReward() {
        val home = startMain().get().current as HomeFragment
        home.btnVideo2.performClick()
        home.btnVideo2.performClick()
        // Each AdColony click pays the zone reward once, so two clicks store twice that amount.
        assertEquals(2 * AdColony.zoneReward, Prefs.balance)
    }

    @Test
    fun fixedAndDoubleVideosPayTheirOwnAmount() {
        startMain()
        ReklamaManager.showVideo(40, FIX, AD_COLONY)
        ReklamaManager.showVideo(50, DOUBLE, AD_COLONY)
        // FIX pays the amount given and DOUBLE pays twice it: 40 + 2 × 50 = 140.
        assertEquals(40 + 100, Prefs.balance)

        ReklamaManager.showVideo(30, FIX, UNITY)
        ReklamaManager.showStandardRewardVideo(UNITY)
        // 140 plus a fixed 30 plus the standard 35 gives 205.
        assertEquals(140 + 30 + 35, Prefs.balance)
    }

    @Test
    fun offlineEveryAdButtonShowsNoInternet() {
        val main = startMain().get()
        val home = main.current as HomeFragment
        goOffline()
        for (button in listOf(home.btnVideo1, home.btnVideo2, home.btnSponsorTasks, home.btnWatchVideo)) {
            button.performClick()
            // Every button opens the NO_INTERNET dialog, and its positive button closes it before
            // the next click.
            main.press(DialogType.NO_INTERNET)
        }
        assertEquals(0, Prefs.balance)
        assertEquals(0, Prefs.videoWatchCount)
    }

    @Test
    fun rotationSkipsMissingSponsorsAndToastsWhenNoneIsLeft() {
        startMain()
        // VUNGLE is skipped as not available, and UNITY, next in the list, pays.
        ReklamaManager.showStandardRewardVideo(VUNGLE, UNITY)
        assertEquals(35, Prefs.balance)

        ReklamaManager.showStandardRewardVideo(VUNGLE)
        // With no sponsor left in the list, the toast shows and nothing is paid.
        assertEquals("This reward video sponsor is not available currently. Come back later", ShadowToast.getTextOfLatestToast())
        assertEquals(35, Prefs.balance)
    }

    @Test
    fun sponsorTasksOpenOfferWallAndCreditOnNextResume() {
        val controller = startMain()
        (controller.get().current as HomeFragment).btnSponsorTasks.performClick()
        assertEquals(OfferWallRequester.ACTION, shadowOf(controller.get().application).nextStartedActivity.action)

        VirtualCurrencyRequester.credit(500.0)
        // The offer-wall credit is only collected when the activity resumes, hence the pause and
        // resume before the balance check.
        controller.pause().resume()
        idle()
        assertEquals(500, Prefs.balance)
        assertEquals("Grats! You’ve earned 500 Coins", ShadowToast.getTextOfLatestToast())
    }
}
