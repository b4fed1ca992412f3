/*
 * Robolectric tests of the payouts tab. Saving an email goes through isEmailValid. Redeeming a
 * card checks the connection, then the saved email, then the coins, each with its own dialog,
 * before it deducts the price and shows CONGRATULATIONS after a delay. A layout listener on the
 * window hides the cards when a keyboard opens.
 */
package com.lanvivan.mountee

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.frgmentsssssse.PayoutsFragment
import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PayoutsTest : AppTest() {

    private fun MainActivity.openPayouts(): PayoutsFragment {
        bottom_navigation.selectedItemId = R.id.navigation_payouts
        idle()
        return current as PayoutsFragment
    }

    private fun PayoutsFragment.email() = requireView().findViewById<EditText>(R.id.etEmail)
    private fun PayoutsFragment.button(id: Int) = requireView().findViewById<Button>(id)

    private fun PayoutsFragment.confirm(email: String) {
        email().setText(email)
        button(R.id.btnConfirmEmail).performClick()
    }

    @Test
    fun validEmailIsSavedAndInvalidOneKeepsTheOld() {
        val payouts = startMain().get().openPayouts()
        // With no email saved, the button reads "Confirm Email"; after a save it reads "Change
        // Email".
        assertEquals("Confirm Email", payouts.button(R.id.btnConfirmEmail).text)

        payouts.confirm("gamer@example.com")
        assertEquals("gamer@example.com", Prefs.email)
        assertEquals("Email Successfully saved", ShadowToast.getTextOfLatestToast())
        assertEquals("Change Email", payouts.button(R.id.btnConfirmEmail).text)

        // isEmailValid needs at least one dot and a top-level part of two or more letters after
        // the @, so "gamer@example" fails and the saved email is kept.
        payouts.confirm("gamer@example")
        assertEquals("gamer@example.com", Prefs.email)
        assertEquals("Please, enter valid email", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun redeemTakesThePriceAndCongratulatesOnTheSavedEmail() {
        Prefs.email = "gamer@example.com"
        Prefs.addToBalance(120000)
        val main = startMain().get()
        main.openPayouts().button(R.id.psn20).performClick()

        // psn20 costs 100000: 120000 - 100000 = 20000.
        assertEquals(20000, Prefs.balance)
        // The CONGRATULATIONS dialog appears only after a delay, hence the 1000 ms idle.
        idle(1000)
        val text = main.dialog(DialogType.CONGRATULATIONS)!!.view!!.findViewById<android.widget.TextView>(R.id.text).text
        assertTrue(text.contains("gamer@example.com"))
    }

    @Test
    fun redeemChecksConnectionThenEmailThenCoins() {
        val main = startMain().get()
        val payouts = main.openPayouts()
        val psn50 = payouts.button(R.id.psn50)

        goOffline()
        psn50.performClick()
        main.press(DialogType.NO_INTERNET)

        goOnline()
        psn50.performClick()
        main.press(DialogType.NO_EMAIL)
        // A missing email turns the field red, shows the keyboard after about 300 ms and restores
        // the background about 2000 ms later.
        assertEquals(R.drawable.email_background_red, shadowOf(payouts.email().background).createdFromResId)
        idle(300)
        val keyboard = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        idle(2000)
        assertEquals(R.drawable.email_background, shadowOf(payouts.email().background).createdFromResId)

        payouts.confirm("gamer@example.com")
        psn50.performClick()
        main.press(DialogType.NO_COINS)
        // The positive button of NO_COINS switches to the home tab, and no coins are charged.
        assertTrue(main.current is HomeFragment)
        assertEquals(0, Prefs.balance)
    }

    @Test
    fun leavingRightAfterTheNoEmailDialogIsSafe() {
        val main = startMain().get()
        main.openPayouts().button(R.id.psn20).performClick()
        main.press(DialogType.NO_EMAIL)
        main.bottom_navigation.selectedItemId = R.id.navigation_home
        // The delayed steps of the NO_EMAIL flow still run after the payouts tab is replaced, and
        // the home tab stays shown.
        idle(2000)
        assertTrue(main.current is HomeFragment)
    }

    @Test
    fun eachCardHasItsPrice() {
        Prefs.email = "gamer@example.com"
        val main = startMain().get()
        val payouts = main.openPayouts()
        // psn50 and psn1year cost the same, 150000.
        for ((card, price) in listOf(R.id.psn20 to 100000, R.id.psn50 to 150000, R.id.psn100 to 300000, R.id.psn1year to 150000)) {
            Prefs.addToBalance(price - 1)
            payouts.button(card).performClick()
            // One coin short opens NO_COINS, and its negative button closes it.
            main.press(DialogType.NO_COINS, positive = false)

            Prefs.addToBalance(1)
            payouts.button(card).performClick()
            // Paying exactly the price leaves a balance of 0.
            assertEquals(0, Prefs.balance)
            idle(1000)
            main.press(DialogType.CONGRATULATIONS)
        }
    }

    @Test
    fun openKeyboardHidesTheCardsOnASecondVisitToo() {
        val main = startMain().get()
        main.openPayouts()
        main.bottom_navigation.selectedItemId = R.id.navigation_home
        idle()
        // This second visit creates a new fragment, so the test checks that it attaches its layout
        // listener again.
        val payouts = main.openPayouts()
        val decor = main.window.decorView

        // Growing the decor height by 2000 px and then dispatching a global layout gives the
        // height change that the listener reads as an open keyboard.
        decor.layout(0, 0, decor.width, decor.height + 2000)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        for (card in listOf(R.id.psn20, R.id.psn50, R.id.psn100, R.id.psn1year))
            assertEquals(View.GONE, payouts.button(card).visibility)
    }
}
