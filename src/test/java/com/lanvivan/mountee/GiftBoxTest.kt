/*
 * Robolectric tests of the gift box, which opens either with ten watched videos or once its
 * countdown has ended. The tests set Prefs first and then press the buttons on the home and gift
 * tabs. They check the count text, the prize paid, the new four-hour countdown and the side
 * effects: one interstitial and an alarm for PrizeReceiver.
 */
package com.lanvivan.mountee

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanvivan.mountee.ads.ReklamaManager
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.FYBER
import com.lanvivan.mountee.frgmentsssssse.GiftFragment
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.notficationasdf.PrizeReceiver
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GiftBoxTest : AppTest() {

    /**
     * Every amount an opened box may pay.
     */
    private val prizes = setOf(400, 500, 700, 1000)

    private fun boxCountdownRunning() {
        // Puts the box deadline an hour ahead, so only ten videos can open the box.
        Prefs.timerBox = System.currentTimeMillis() + 3600000
    }

    private fun MainActivity.openGiftTab(): GiftFragment {
        bottom_navigation.selectedItemId = R.id.navigation_gift_box
        idle()
        return current as GiftFragment
    }

    /**
     * Both helpers read views of the current gift fragment; they throw if it has no view yet.
     */
    private fun GiftFragment.button(id: Int) = requireView().findViewById<Button>(id)
    private fun GiftFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun tenGiftVideosSwapWatchForOpenAndOpenTheBox() {
        boxCountdownRunning()
        Prefs.videoWatchCount = 8
        val main = startMain().get()
        val home = main.current as HomeFragment
        assertEquals(View.VISIBLE, home.btnWatchVideo.visibility)

        home.btnWatchVideo.performClick()
        assertEquals("9/10", home.tvVideoCount.text)
        // The progress is ten per video, so 9 videos give 90.
        assertEquals(90, home.progressBar.progress)

        val gift = main.openGiftTab()
        gift.button(R.id.btnWatch).performClick()
        assertEquals("10/10", gift.text(R.id.tvVideoCount))
        // At 10/10 the open button appears on the gift tab.
        assertEquals(View.VISIBLE, gift.button(R.id.btnOpen).visibility)

        main.bottom_navigation.selectedItemId = R.id.navigation_home
        idle()
        val home2 = main.current as HomeFragment
        // Once ten videos are counted, the home tab hides its watch button.
        assertEquals(View.GONE, home2.btnWatchVideo.visibility)
        home2.btnOpenGiftBox.performClick()
        assertEquals(0, Prefs.videoWatchCount)
        // Opening resets the count at once, but the switch to the gift tab comes later, hence the
        // 1500 ms idle.
        idle(1500)
        assertTrue(main.current is GiftFragment)
        assertTrue(Prefs.balance in prizes)
    }

    @Test
    fun tenVideosOpenTheBoxForAPrize() {
        boxCountdownRunning()
        Prefs.videoWatchCount = 10
        val main = startMain().get()
        val gift = main.openGiftTab()

        gift.button(R.id.btnOpen).performClick()
        idle(1000)

        assertTrue(Prefs.balance in prizes)
        assertEquals(0, Prefs.videoWatchCount)
        assertEquals("0/10", gift.text(R.id.tvVideoCount))
        val ivPrize = gift.requireView().findViewById<ImageView>(R.id.ivPrize)
        assertEquals(R.drawable.gift_box_open, shadowOf(ivPrize.drawable).createdFromResId)
        // Adding 30000 before dividing by 60000 rounds to the nearest minute, so a deadline four
        // hours away gives 240 even after a few milliseconds have passed.
        assertEquals(4 * 60, (Prefs.timerBox - System.currentTimeMillis() + 30000) / 60000)
        // The label reads 04:00:00 until the first tick and 03:59:xx after it.
        assertTrue(gift.text(R.id.tvTime).startsWith("03:59:") || gift.text(R.id.tvTime) == "04:00:00")
        assertEquals(1, interstitialsShown())
        assertTrue(alarmSetFor(PrizeReceiver::class.java))
    }

    @Test
    fun finishedCountdownOpensWithoutVideos() {
        // timerBox is left unset, so its default of now counts as an ended countdown.
        Prefs.videoWatchCount = 3
        val gift = startMain().get().openGiftTab()
        assertEquals("You can open the Gift Box!", gift.text(R.id.tvTime))

        gift.button(R.id.btnOpen).performClick()
        idle(1000)
        assertTrue(Prefs.balance in prizes)
        // Opening because time has run out leaves the video count untouched.
        assertEquals(3, Prefs.videoWatchCount)
    }

    @Test
    fun runningCountdownWithoutTenVideosOnlyToasts() {
        boxCountdownRunning()
        Prefs.videoWatchCount = 9
        val gift = startMain().get().openGiftTab()

        gift.button(R.id.btnOpen).performClick()
        idle(1000)
        assertEquals("You must show 10 videos to open the Box", ShadowToast.getTextOfLatestToast())
        // The toast is the only effect, and no prize is paid.
        assertEquals(0, Prefs.balance)
    }

    @Test
    fun fyberGiftVideoCountsOncePerFill() {
        val controller = startMain()
        ReklamaManager.showGiftBoxRewardVideo(FYBER)
        ReklamaManager.showGiftBoxRewardVideo(FYBER)
        // The second call, before the ad is filled again, adds nothing; after pause and resume the
        // next call counts again.
        assertEquals(1, Prefs.videoWatchCount)

        controller.pause().resume()
        ReklamaManager.showGiftBoxRewardVideo(FYBER)
        assertEquals(2, Prefs.videoWatchCount)
    }

    @Test
    fun videoCountStopsAtTen() {
        Prefs.videoWatchCount = 10
        val gift = startMain().get().openGiftTab()
        gift.button(R.id.btnWatch).performClick()
        // A watch click at 10 does not raise the count.
        assertEquals(10, Prefs.videoWatchCount)
    }
}
