/*
 * Robolectric tests of MainActivity's frame: bottom-bar navigation and title, the back-button flow
 * with the EXIT dialog, dialogs across recreation, the balance label and its toast, and the
 * OPEN_GIFT intent action.
 */
package com.lanvivan.mountee

import android.support.design.bottomnavigation.LabelVisibilityMode
import android.view.View
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.frgmentsssssse.GiftFragment
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.frgmentsssssse.PayoutsFragment
import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {

    @Test
    fun bottomBarSwapsFragmentAndTitle() {
        val main = startMain().get()
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, main.bottom_navigation.labelVisibilityMode)
        // The banner view is visible as soon as the activity is set up.
        assertEquals(View.VISIBLE, main.adViewMain.visibility)

        main.bottom_navigation.selectedItemId = R.id.navigation_gift_box
        idle()
        assertEquals("Gift Box", main.tvFragmentName.text)
        assertTrue(main.current is GiftFragment)

        main.bottom_navigation.selectedItemId = R.id.navigation_payouts
        idle()
        assertEquals("Payouts", main.tvFragmentName.text)
        assertTrue(main.current is PayoutsFragment)
    }

    @Test
    fun backElsewhereGoesHomeAndBackOnHomeAsksExit() {
        val main = startMain().get()
        main.bottom_navigation.selectedItemId = R.id.navigation_payouts
        idle()

        main.onBackPressed()
        idle()
        assertTrue(main.current is HomeFragment)
        assertEquals("Home", main.tvFragmentName.text)
        // Back from another tab returns home without asking to exit.
        assertNull(main.dialog(DialogType.EXIT))

        main.onBackPressed()
        // On the EXIT dialog, the positive button keeps the activity and the negative one finishes
        // it.
        main.press(DialogType.EXIT, positive = true) // "No"
        assertFalse(main.isFinishing)
        main.onBackPressed()
        main.press(DialogType.EXIT, positive = false) // "Yes"
        assertTrue(main.isFinishing)
    }

    @Test
    fun rotationClosesTheOpenDialogAndBackAsksAgain() {
        val controller = startMain()
        controller.get().onBackPressed()
        controller.recreate()
        val main = controller.get()
        // After recreation no EXIT dialog is left, yet the next back press asks again.
        assertNull(main.dialog(DialogType.EXIT))

        main.onBackPressed()
        main.press(DialogType.EXIT, positive = false) // "Yes"
        assertTrue(main.isFinishing)
    }

    @Test
    fun balanceFollowsStoreAndEarningsToastOnce() {
        Prefs.addToBalance(70)
        val controller = startMain()
        val main = controller.get()
        assertEquals("70", main.tvBalance.text)

        main.balanceManager!!.addToBalance(30)
        idle()
        assertEquals("100", main.tvBalance.text)
        // balanceManager both updates the label and toasts the amount earned.
        assertEquals("Grats! You’ve earned 30 Coins", ShadowToast.getTextOfLatestToast())

        controller.pause().stop().start().resume()
        idle()
        // Stopping and starting again must not repeat the earnings toast, so one toast was shown
        // in all.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun openGiftActionOpensGiftTab() {
        val main = startMain("OPEN_GIFT").get()
        idle()
        assertTrue(main.current is GiftFragment)
        assertEquals("Gift Box", main.tvFragmentName.text)
        // After the gift tab opens, the intent's action is cleared.
        assertNull(main.intent.action)
    }
}
