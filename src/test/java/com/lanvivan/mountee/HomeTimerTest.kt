/*
 * Robolectric tests of the home tab's claim button, the paid boost and the java.util.Timer
 * countdowns behind them. The tests read the claim deadline from Prefs.time and the timer threads
 * from the JVM. Timer ticks arrive off the main thread, so the view checks wait for them through
 * waitUntil.
 */
package com.lanvivan.mountee

import android.view.View
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.notficationasdf.TimerPrizeReceiver
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class HomeTimerTest : AppTest() {

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so this collects the live timer
     * threads.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }.toSet()

    /**
     * Adding 30000 before dividing rounds the time left to the nearest minute.
     */
    private fun minutesToNextClaim() = (Prefs.time - System.currentTimeMillis() + 30000) / 60000

    @Test
    fun claimAddsCoinsThenCountsDown() {
        val main = startMain().get()
        val home = main.current as HomeFragment

        home.btnClaim.performClick()

        // The claim pays 150 coins at once, before any tick.
        assertEquals(150, Prefs.balance)
        // The button hides only after a timer tick from another thread, hence the wait.
        waitUntil { home.btnClaim.visibility == View.GONE }
        assertEquals("150", main.tvBalance.text)
        // 30:00 before the first tick, and 29:59 after it.
        assertTrue(home.tvTimer.text.toString() in setOf("30:00", "29:59"))
        assertEquals(30, minutesToNextClaim())
        assertEquals(1, interstitialsShown())
        assertTrue(alarmSetFor(TimerPrizeReceiver::class.java))

        home.btnClaim.performClick()
        // A click while the countdown runs only toasts, and the balance stays at 150.
        assertEquals("That Reward is currently no available. Come back later", ShadowToast.getTextOfLatestToast())
        assertEquals(150, Prefs.balance)
    }

    @Test
    fun claimWhileBoostedWaitsFifteenMinutes() {
        Prefs.setBoosted()
        val home = startMain().get().current as HomeFragment
        home.btnClaim.performClick()
        // With a boost running, the claim wait is 15 minutes instead of 30.
        assertEquals(15, minutesToNextClaim())
    }

    @Test
    fun boostChargesTwoHundredForAnHour() {
        Prefs.addToBalance(250)
        val main = startMain().get()
        val home = main.current as HomeFragment

        home.btnBoost.performClick()
        main.press(DialogType.BOOST)

        // The boost costs 200 coins: 250 - 200 = 50.
        assertEquals(50, Prefs.balance)
        assertTrue(Prefs.isBoosted())
        // After a boost, the claim deadline is 15 minutes away.
        assertEquals(15, minutesToNextClaim())
        assertTrue(home.tvBoost.text.startsWith("Boost time left : 00:59:") || home.tvBoost.text == "Boost time left : 01:00:00")

        home.btnBoost.performClick()
        // While the boost runs, the button shows a toast instead of the BOOST dialog.
        assertNull(main.dialog(DialogType.BOOST))
        assertEquals("Grats! You’ve activated the Timer Boost", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun boostWithTooFewCoinsOnlyToasts() {
        Prefs.addToBalance(199)
        val main = startMain().get()
        (main.current as HomeFragment).btnBoost.performClick()
        main.press(DialogType.BOOST)

        // 199 coins is one short of the 200 price, so nothing is charged.
        assertEquals("Not Enough Coins. Earn more and come back later ", ShadowToast.getTextOfLatestToast())
        assertEquals(199, Prefs.balance)
        assertFalse(Prefs.isBoosted())
    }

    @Test
    fun timersAreReplacedNotStackedAndStopWhenHomeIsLeft() {
        Prefs.addToBalance(200)
        val controller = startMain()
        val main = controller.get()
        val home = main.current as HomeFragment
        val before = timerThreads()
        home.onBoostStart()
        // The threads onBoostStart started are the ones that were not there before it.
        val boosted = timerThreads() - before

        Prefs.time = System.currentTimeMillis()
        // Moving the claim deadline to now lets those threads end.
        waitUntil { boosted.none { it.isAlive } }

        controller.pause()
        // Pausing drops the boost timer and resuming creates it again; leaving the home tab drops
        // both timers.
        assertNull(home.boostTimer)
        controller.resume()
        assertNotNull(home.boostTimer)
        main.bottom_navigation.selectedItemId = R.id.navigation_gift_box
        idle()
        assertNull(home.timer ?: home.boostTimer)
    }
}
