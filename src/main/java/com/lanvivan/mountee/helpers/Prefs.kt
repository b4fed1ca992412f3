/*
 * Keeps the app's settings and counters in one private SharedPreferences file, most under the
 * package name plus a suffix and the coin balance under the stored login. init(ctx) must run
 * first, because it stores the Context and opens the file. Nearly every accessor then dereferences
 * both with !!, so a read before init throws. Deadlines such as the claim time, the gift box
 * countdown and the boost end are kept as epoch milliseconds and compared with
 * System.currentTimeMillis(). Writes go through apply(), which updates the in-memory values at
 * once, except the first-start flag, which uses the cached editor and commit().
 */
package com.lanvivan.mountee.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * The lint warning is suppressed because the object holds a Context for as long as the process
 * lives.
 */
@SuppressLint("StaticFieldLeak")
object Prefs {
    /**
     * The file name passed to getSharedPreferences; a different name opens a different, separate
     * store.
     */
    val STORAGE_NAME = "PSNPreferencessS"

    /**
     * Set only by init(cntxt); every key prefix except the balance key comes from its package
     * name.
     */
    private var context: Context? = null
    private var preferences: SharedPreferences? = null
    /**
     * Opened once per init(); only the setter of isFirstStart writes through it.
     */
    private var editor: SharedPreferences.Editor? = null


    /**
     * isOnline calls this on every check, so repeated calls just reopen the same file and replace
     * the editor.
     */
    fun init(cntxt: Context) {
        context = cntxt
        init()
    }

    private fun init() {
        preferences = context!!.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
        editor = preferences!!.edit()
    }

    /**
     * Reads true until something is stored; the setter throws on a null value because of first!!.
     */
    var isFirstStart: Boolean?
        get() {
            // This lazy init still dereferences context, so it only helps after init(cntxt) has
            // run once.
            if (preferences == null) init()
            return preferences!!.getBoolean(context!!.getPackageName() + "isfirststart", true)
        }

        set(first) {
        if (preferences == null) init()
        // commit() writes synchronously, unlike the apply() used everywhere else, and its boolean
        // result is ignored.
        editor!!.putBoolean(context!!.getPackageName() + "isfirststart", first!!).commit()
    }


    /**
     * Milliseconds until the boost ends: about 3599000 one second after setBoosted, and negative
     * once it has ended or when nothing was stored, since the default is 0.
     */
    val boostedTimeLeft: Long
    get() {
        return (preferences!!.getLong(context!!.packageName + "boosted", 0) - System.currentTimeMillis())
    }

    /**
     * True while the stored end time is at or after now; the 0 written by nullBoosted makes it
     * false.
     */
    fun isBoosted(): Boolean {
        return (preferences!!.getLong(context!!.packageName + "boosted", 0) >= System.currentTimeMillis())
    }

    /**
     * The claim deadline. When nothing is stored the default is the moment of reading, so it is
     * already past by the time anything compares it.
     */
    var time: Long
    get() {
        return preferences!!.getLong(context!!.packageName + "time", System.currentTimeMillis())
    }

    set(time) {
        preferences!!.edit().putLong(context!!.packageName + "time", time).apply()
    }

    /**
     * The gift box countdown end, defaulting to the moment of reading in the same way, so with
     * nothing stored the countdown counts as finished.
     */
    var timerBox: Long
    get() {
        return preferences!!.getLong(context!!.packageName + "timerBox", System.currentTimeMillis())
    }

    set(time) {
        preferences!!.edit().putLong(context!!.packageName + "timerBox", time).apply()
    }

    /**
     * Gift box videos watched so far; 0 when unset.
     */
    var videoWatchCount: Int
    get() {
        return preferences!!.getInt(context!!.packageName + "videoWatchCount", 0)
    }

    set(count) {
        preferences!!.edit().putInt(context!!.packageName + "videoWatchCount", count).apply()
    }



    /**
     * True only while the claim deadline still lies ahead; with nothing stored it is false,
     * because the default equals the moment of reading.
     */
    val isTimerButtonActive: Boolean
        get() {
            val time = Prefs.time
            return System.currentTimeMillis() < time
        }

    var isNotificationEnable: Boolean
    get() {
        // Notifications count as on until set otherwise.
        return preferences!!.getBoolean(context!!.packageName + "notification", true)
    }

    set(notification) {
        preferences!!.edit().putBoolean(context!!.packageName + "notification", notification).apply()
    }

    /**
     * Starts at 1 when nothing is stored.
     */
    fun getTwistCount(): Int {
        return preferences!!.getInt(context!!.packageName + "twistCount", 1)
    }

    /**
     * Adds the delta instead of storing it: with nothing stored, a delta of 2 gives 3, and a
     * negative delta subtracts.
     */
    fun setTwistCount(twistDelta: Int) {
        val newCount = preferences!!.getInt(context!!.packageName + "twistCount", 1) + twistDelta
        preferences!!.edit().putInt(context!!.packageName + "twistCount", newCount).apply()
    }


    // The balance is stored under the user's login as key
    var balance: Int
    get() {
        return preferences!!.getInt(getLogin(), 0)
    }
    set(balance) {
        preferences!!.edit().putInt(getLogin(), balance).apply()
    }

    /**
     * The balance key is this value, so changing the login through setLogin switches to another
     * balance entry.
     */
    fun getLogin(): String {
        return preferences!!.getString(context!!.packageName + "login", "")!!
    }

    fun setLogin(login: String) {
        preferences!!.edit().putString(context!!.packageName + "login", login).apply()
    }

    var isAppRated: Boolean
    get() {
        return preferences!!.getBoolean(context!!.packageName + "rate", false)
    }

    set(rate) {
        preferences!!.edit().putBoolean(context!!.packageName + "rate", rate).apply()
    }

    /**
     * Both rate-dialog flags read true until they are set to false.
     */
    fun isFirstRateDialog(): Boolean {
        return preferences!!.getBoolean(context!!.packageName + "rate_dialog", true)
    }

    fun setFirstRateDialog(rate: Boolean){
        preferences!!.edit().putBoolean(context!!.packageName + "rate_dialog", rate).apply()
    }

    fun isSecondRateDialog(): Boolean {
        return preferences!!.getBoolean(context!!.packageName + "rate_dialog2", true)
    }

    fun setSecondRateDialog(rate: Boolean){
        preferences!!.edit().putBoolean(context!!.packageName + "rate_dialog2", rate).apply()
    }

    fun getUserID(): String {
        return preferences!!.getString(context!!.packageName + "userID",  "")!!
    }

    fun setUserID(userID: String) {
        preferences!!.edit().putString(context!!.packageName + "userID", userID).apply()
    }

    var email: String
    get() {
        return preferences!!.getString(context!!.packageName + "Email", "")!!
    }

    set(bitcoinEmail) {
        preferences!!.edit().putString(context!!.packageName + "Email", bitcoinEmail).apply()
    }

    fun getCreditCard(): String {
        return preferences!!.getString(context!!.packageName + "creditCard", "")!!
    }

    fun setCreditCard(bitcoinEmail: String) {
        preferences!!.edit().putString(context!!.packageName + "creditCard", bitcoinEmail).apply()
    }



    /**
     * Stores 0, so isBoosted turns false and boostedTimeLeft turns negative.
     */
    fun nullBoosted() {
        preferences!!.edit().putLong(context!!.packageName + "boosted", 0).apply()
    }

    fun setBoosted() {
        // The boost ends one hour (3600000 ms) from now, replacing any end time still running
        // instead of extending it.
        preferences!!.edit().putLong(context!!.packageName + "boosted", System.currentTimeMillis() + 3600000L).apply()
    }

    /**
     * Writes the same key as the setter of isNotificationEnable.
     */
    fun setNotificationlEnable(enable: Boolean) {
        preferences!!.edit().putBoolean(context!!.packageName + "notification", enable).apply()
    }

    /**
     * Reads the current balance and writes the sum under the login key: a balance of 70 and a coin
     * of 30 store 100, and a negative coin lowers it.
     */
    fun addToBalance(coin: Int) {
        preferences!!.edit().putInt(getLogin(), balance + coin).apply()
    }

    fun setX100Boosted() {
        preferences!!.edit().putBoolean(context!!.packageName + "x100", true).apply()
    }

    fun setFyberVideoEnable(enable: Boolean) {
        preferences!!.edit().putBoolean(context!!.packageName + "fyber_video", enable).apply()
    }


    var isAppNowOpen: Boolean
    get() {
        return preferences!!.getBoolean(context!!.packageName + "isAppNowOpen", false)
    }

    set(rate) {
        preferences!!.edit().putBoolean(context!!.packageName + "isAppNowOpen", rate).apply()
    }

    /**
     * Reads true until set; isOnline checks the network only while this is true and otherwise
     * reports online.
     */
    var isInternet: Boolean
    get() {
        return preferences!!.getBoolean(context!!.packageName + "isInternet", true)
    }

    set(rate) {
        preferences!!.edit().putBoolean(context!!.packageName + "isInternet", rate).apply()
    }

    var needOpenSafe: Boolean
    get() {
        return preferences!!.getBoolean(context!!.packageName + "isNeedOpenSafe", false)
    }

    set(rate) {
        preferences!!.edit().putBoolean(context!!.packageName + "isNeedOpenSafe", rate).apply()
    }

    /**
     * The keyboard flags for the card and email fields read false until set.
     */
    fun getOpenKeyboardInCard(): Boolean {
        return preferences!!.getBoolean(context!!.packageName + "openKeyboardInCard", false)
    }

    fun setOpenKeyboardInCard(rate: Boolean){
        preferences!!.edit().putBoolean(context!!.packageName + "openKeyboardInCard", rate).apply()
    }

    fun getOpenKeyboardInEmail(): Boolean {
        return preferences!!.getBoolean(context!!.packageName + "openKeyboardInEmail", false)
    }

    fun setOpenKeyboardInEmail(rate: Boolean){
        preferences!!.edit().putBoolean(context!!.packageName + "openKeyboardInEmail", rate).apply()
    }


}
