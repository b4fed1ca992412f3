/*
 * Fixed catalogue of dialog contents that MyDialog renders. Each constant supplies the title,
 * body, button labels, whether the negative button shows, and an optional top icon. An icon of 0
 * means none, and MyDialog then hides the image view. btn_negative defaults to empty text, which
 * only matters for the single-button types.
 */
package com.lanvivan.mountee.dialogi

import android.support.annotation.DrawableRes
import com.lanvivan.mountee.R

enum class DialogType constructor(
    var twoButtons: Boolean,
    var title: String,
    var text: String,
    var btn_positive: String,
    var btn_negative: String = "",
    @param:DrawableRes @field: DrawableRes val icon: Int = 0
) {

    NO_INTERNET(false, "No Internet connection", "Check your connection\nand re-open the app", "Ok", icon = R.drawable.ic_wifi),

    /**
     * Here the positive label is "No" and the negative is "Yes", so the ok callback fires on No.
     */
    EXIT(true, "Exit ", " Do you really want\nto quit the app? ", "No", "Yes", icon = R.drawable.ic_exit),

    WITHDRAW(true, "Withdraw your Coins", "To the Bitcoin wallet address you entered at the settings", "Withdraw", "Cancel"),

    BOOST(true, "Boost the Timer", "Claim 150 Coins each 15 minutes during an hour", "Buy for 200", "No"),

    /**
     * MyDialog fills %s with Prefs.email.
     */
    CONGRATULATIONS(false, "CONGRATULATIONS! ", "You have sent the gift card withdrawal request to your email %s . It would take up to 10 days for us to send it. Note: you would only receive the gift card if you did not try to cheat the coins balance", "OK"),

    ADDRESS(true, "Your Coins address", "You haven't entered the Coins adress yet", "Enter now", "No, Thanks"),

    NO_COINS(true, "Not Enough Balance", "You should earn more Coins to redeem this gift card", "Earn Coins", "Back"),

    /**
     * The empty title is still assigned, leaving the title view blank.
     */
    NO_CREDIT_CARD(true, "", "You need to enter your Credit Card Number for the payout.", "Enter Credit Card Number", "Cancel"),
    NO_EMAIL(true, "", "You need to enter your valid Email address for the gift card payout", " Enter Email Address", "Cancel")


}
