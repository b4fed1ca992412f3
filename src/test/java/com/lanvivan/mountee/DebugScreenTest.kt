/*
 * Tests TestActivity's controls. switchInternet writes Prefs.isInternet, which turns off the
 * network check in isOnline, and addBablo adds the number typed in editText to the balance.
 */
package com.lanvivan.mountee

import com.lanvivan.mountee.another.isOnline
import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.activity_test.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class DebugScreenTest : AppTest() {

    @Test
    fun switchTurnsTheConnectionCheckOffAndAddBabloAddsWholeNumbers() {
        val test = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertTrue(test.switchInternet.isChecked)
        assertTrue(test.sponsors.text.contains("ADCOLONY_ZONE"))

        goOffline()
        assertFalse(isOnline(app))
        test.switchInternet.isChecked = false
        assertFalse(Prefs.isInternet)
        assertTrue(isOnline(app))

        test.editText.setText("-40")
        test.addBablo.performClick()
        // A fractional value adds nothing, so the balance stays at -40.
        test.editText.setText("12.5")
        test.addBablo.performClick()
        assertEquals(-40, Prefs.balance)
    }
}
