/*
 * Checks small app rules under Robolectric: the time formatters, the email check, that the main
 * activity's dialog manager keeps one dialog per DialogType, and that Toaster cancels its previous
 * toast when it shows a new one.
 */
package com.lanvivan.mountee

import com.lanvivan.mountee.another.Toaster
import com.lanvivan.mountee.another.getTime
import com.lanvivan.mountee.another.getTimeSmall
import com.lanvivan.mountee.another.isEmailValid
import com.lanvivan.mountee.dialogi.DialogType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class RulesTest : AppTest() {

    @Test
    fun timesFormatAsHoursMinutesSeconds() {
        // 3725000 ms is 1 h 2 min 5 s; getTimeSmall drops the hours rather than folding them into
        // minutes.
        assertEquals("01:02:05", getTime(3725000))
        assertEquals("02:05", getTimeSmall(3725000))
        assertEquals("00:00:00", getTime(0))
        assertEquals("30:00", getTimeSmall(1800000))
    }

    @Test
    fun emailRule() {
        // Accepted: a plus tag with subdomains and a bracketed IP; rejected: no dot after @, no @,
        // a one-letter ending.
        assertTrue(isEmailValid("gamer.one+psn@mail.example.com"))
        assertTrue(isEmailValid("gamer@[10.0.0.1]"))
        assertFalse(isEmailValid("gamer@example"))
        assertFalse(isEmailValid("gamer.example.com"))
        assertFalse(isEmailValid("gamer@example.c"))
    }

    @Test
    fun dialogManagerShowsOneDialogPerType() {
        val main = startMain().get()
        main.dialogManager.showDialog(main.supportFragmentManager, DialogType.NO_COINS)
        idle()
        // A repeat of NO_COINS before dismissal must be ignored, while a different type still
        // shows alongside.
        main.dialogManager.showDialog(main.supportFragmentManager, DialogType.NO_COINS)
        main.dialogManager.showDialog(main.supportFragmentManager, DialogType.NO_INTERNET)
        idle()
        // Dialogs are found by tag, expected to be the DialogType name.
        assertEquals(1, main.supportFragmentManager.fragments.count { it.tag == DialogType.NO_COINS.name })
        assertEquals(1, main.supportFragmentManager.fragments.count { it.tag == DialogType.NO_INTERNET.name })
    }

    @Test
    fun toasterReplacesItsLastToast() {
        val toaster = Toaster(app)
        toaster.printToast("first", Toaster.ToastType.INFO)
        // Kept before the second toast so its shadow can show it was cancelled.
        val first = ShadowToast.getLatestToast()
        toaster.printToast("second", Toaster.ToastType.ERROR)
        assertTrue(shadowOf(first).isCancelled)
        assertEquals("second", ShadowToast.getTextOfLatestToast())
    }
}
