package com.lanvivan.mountee

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.lanvivan.mountee.ads.ReklamaManager
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.dialogi.MyDialog
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Base of the Robolectric tests: each test starts as a new process would, with the app's own
 * Applicationn, and drives the app through its activities.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Context get() = RuntimeEnvironment.getApplication()

    // Objects keep their state from one test to the next in one class loader; a new process
    // starts them afresh.
    @Before
    fun newProcess() {
        ReklamaManager::class.java.getDeclaredField("isInited").apply { isAccessible = true }.setBoolean(null, false)
        UnityAds::class.java.getDeclaredField("ready").apply { isAccessible = true }.setBoolean(null, false)
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Timer ticks arrive from another thread: waits for them on the main looper. */
    fun waitUntil(condition: () -> Boolean) {
        for (i in 0..300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    fun startMain(action: String? = null): ActivityController<MainActivity> =
            Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).setAction(action)).setup()

    val MainActivity.current get() = supportFragmentManager.findFragmentById(R.id.mainFrame)

    fun MainActivity.dialog(type: DialogType): MyDialog? {
        idle()
        return supportFragmentManager.findFragmentByTag(type.name) as MyDialog?
    }

    /** Taps a button of the dialog that is showing. */
    fun MainActivity.press(type: DialogType, positive: Boolean = true) {
        val dialog = dialog(type)
        assertNotNull("$type dialog", dialog)
        dialog!!.view!!.findViewById<View>(if (positive) R.id.btnPostitive else R.id.btnNegative).performClick()
        idle()
    }

    private val connectivity get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    fun goOffline() = connectivity.setActiveNetworkInfo(null)
    fun goOnline() = connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
    fun alarmSetFor(receiver: Class<*>) = alarms.any { shadowOf(it.operation).savedIntent.component!!.className == receiver.name }

    fun interstitialsShown() = ShadowLog.getLogsForTag("InterstitialAd").size
}
