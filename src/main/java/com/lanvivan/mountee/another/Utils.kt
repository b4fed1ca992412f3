/*
 * Standalone helpers that format millisecond durations, turn code points into strings, check
 * connectivity and validate e-mail text. Only isOnline shares state, through the Prefs flag.
 */
package com.lanvivan.mountee.another

import android.content.Context
import android.net.ConnectivityManager
import com.lanvivan.mountee.helpers.Prefs
import java.util.regex.Pattern

/**
 * Formats milliseconds as HH:MM:SS. For example, 3725000 gives "01:02:05".
 */
fun getTime(time: Long): String {
    val time1 = time / 1000
    var h = (time1 / 3600).toInt()
    // This is total minutes minus whole hours, so 3725 s gives 62 - 60 = 2.
    var m = (time1 / 60).toInt() - h * 60
    var s = (time1 - h * 3600 - m * 60).toInt()
    s = if (s < 0) 0 else s


    val hours = if (h < 10) "0$h:" else "$h:"
    val min = if (m < 10) "0$m:" else "$m:"
    val sec = if (s < 10) "0$s" else "$s"

    return hours + min + sec
}

/**
 * This uses the same arithmetic as getTime but prints only MM:SS, dropping hours. For example,
 * 3725000 gives "02:05".
 */
fun getTimeSmall(time: Long): String {
    val time1 = time / 1000
    var h = (time1 / 3600).toInt()
    var m = (time1 / 60).toInt() - h * 60
    var s = (time1 - h * 3600 - m * 60).toInt()
    s = if (s < 0) 0 else s


    val min = if (m < 10) "0$m:" else "$m:"
    val sec = if (s < 10) "0$s" else "$s"

    return min + sec
}


fun getEmojiByUnicode(unicode: Int): String {
    // Character.toChars returns a surrogate pair above U+FFFF, so emoji outside the basic plane
    // come out whole.
    return String(Character.toChars(unicode))
}


/**
 * Prefs is initialised before its flag is read. When isInternet is false, the check is skipped
 * and the device counts as online.
 */
fun isOnline(ctx: Context): Boolean {
    Prefs.init(ctx)
    if (Prefs.isInternet) {
        val conn = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = conn?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
    return true
}

fun isEmailValid(text: String): Boolean {
    // The domain must be a bracketed four-part dotted number or dotted labels ending in two or
    // more letters.
    val expression = "^[a-zA-Z0-9.!#\$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"
    val pattern = Pattern.compile(expression)
    val matcher = pattern.matcher(text)
    return matcher.matches()
}
