/*
 * Checks StartActivity as the launcher entry: on a first launch it shows imageView4 and a button
 * that finishes it and opens MainActivity on HomeFragment. After MainActivity has run once, the
 * button is hidden and StartActivity moves on by itself after three seconds. Tapping imageView3
 * swaps imageView's drawable to start_logo within a second.
 */
package com.lanvivan.mountee

import android.view.View
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import kotlinx.android.synthetic.main.activity_start.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun firstLaunchButtonOpensMainOnHome() {
        // Resolving the launch Intent from the manifest also checks that StartActivity is the
        // declared entry.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component!!.className)
        val start = Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()
        assertEquals(View.VISIBLE, start.imageView4.visibility)

        start.button.performClick()

        assertTrue(start.isFinishing)
        val next = shadowOf(start).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.current is HomeFragment)
    }

    @Test
    fun laterLaunchGoesOnByItselfAfterThreeSeconds() {
        // Running MainActivity first is what makes the next StartActivity a later launch.
        startMain()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals(View.GONE, start.button.visibility)

        // 2900 ms, then 200 more, brackets the 3000 ms delay: nothing started before it,
        // MainActivity after.
        idle(2900)
        assertNull(shadowOf(start).nextStartedActivity)
        idle(200)
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }

    @Test
    fun tapFlipsLogo() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        start.imageView3.performClick()
        idle(1000)
        assertEquals(R.drawable.start_logo, shadowOf(start.imageView.drawable).createdFromResId)
    }
}
